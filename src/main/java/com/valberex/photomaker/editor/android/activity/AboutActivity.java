/*
 * Shows an about screen that displays the installed app's version name, opens a privacy page in an
 * outside viewer and fills a container with a native ad. onCreate inflates the layout and finds
 * the views. It writes the version through packageCode, then requests an ad whose listener swaps
 * it into adContainer. AdLoader.preloadAds runs at creation and again after finish. Around nearly
 * every step the code writes AppFlags' shared static fields and then recomputes AppFlags.readyText
 * from ready and notReady: the number in notReady as text when ready is true, empty text
 * otherwise.
 */
package com.valberex.photomaker.editor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own click listener; onClick tells the back and privacy views apart by their ids.
 */
public class AboutActivity extends BaseAll.MyBaseActivity implements
		View.OnClickListener {

	/**
	 * Assigned in onCreate; the ad listener reads it and does nothing while it is still null.
	 */
	private ViewGroup adContainer;
	/**
	 * Must be found before packageCode runs, because packageCode writes the version into it.
	 */
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each flag write in this class is followed by a readyText recompute; for example, with
		// ready false readyText becomes empty, and with ready true and notReady 1 it becomes "1".
		AppFlags.active = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		AdLoader.preloadAds();

		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		setContentView(R.layout.activity_about);
		AppFlags.active = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		findViewById(R.id.privacy).setOnClickListener(this);

		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		findViewById(R.id.back).setOnClickListener(this);
		// notReady stores the inverse of ready as 1 or 0; ready was set to false above and nothing
		// since has set it back, so this stores 1.
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		adContainer = findViewById(R.id.ad_container);
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		// This lookup has to come before packageCode below, which calls setText on versionText.
		versionText = findViewById(R.id.tv_version);
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		// The returned value is ignored; the call only fills in the version label.
		packageCode(this);

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		// Requested after adContainer is assigned, so a completed load has a container to fill.
		AdLoader.loadNativeAd(nativeAdListener);

		// ready turns true only here at the end of onCreate, so from now on readyText holds
		// notReady as text; the last write left notReady at 1, giving "1".
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
	}

	/**
	 * Plain fields reached through the getter and setter pairs below, each of which also does the
	 * same notLoaded and readyText writes before and after the access.
	 */
	int selectedIndex;
	int codeDuplication2;
	int codeDuplication3;

	/**
	 * Before returning, sets notLoaded to 1 when loaded is false and 0 otherwise, then refreshes
	 * readyText, twice over.
	 */
	public int getSelectedIndex() {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		this.selectedIndex = selectedIndex;

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
	}

	public int getCodeDuplication2() {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		return codeDuplication2;
	}

	public void setCodeDuplication2(int codeDuplication2) {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		this.codeDuplication2 = codeDuplication2;

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
	}

	public int getCodeDuplication3() {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		return codeDuplication3;
	}

	public void setCodeDuplication3(int codeDuplication3) {

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		this.codeDuplication3 = codeDuplication3;

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
	}

	/**
	 * On a successful load, clears whatever the container held and lets the ad render into it; the
	 * click and error callbacks do nothing, so a failed load leaves the container as the layout
	 * defined it.
	 */
	SnowAdMgr.NativeLoadListener nativeAdListener = new SnowAdMgr.NativeLoadListener() {
		@Override
		public void onAdLoaded(@Nullable MoPubAdBean.NativeAd mNativeAd) {
			if (adContainer == null) {
				return;
			}
			adContainer.removeAllViews();
			mNativeAd.show(adContainer);

		}

		@Override
		public void onAdClick() {

		}

		@Override
		public void onAdError(@NotNull String msg) {

		}
	};

	/**
	 * Builds an explicit intent for this screen and launches it from the given context; loaded is
	 * set to true first, so the later writes leave notLoaded at 0.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);

		AppFlags.loaded = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		context.startActivity(intent);

		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
	}

	@Override
	public void onClick(View view) {

		// Only the back and privacy ids reach this switch, because onCreate registers this
		// listener on just those two views.
		switch (view.getId()) {
			case R.id.back:

				// This calls the overridden finish below, which also preloads ads after the screen
				// closes.
				finish();
				AppFlags.notActive = !AppFlags.active ? 1 : 0;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

				break;
			case R.id.privacy:
				// Any Throwable is caught, so a missing viewer, for example
				// ActivityNotFoundException when no app handles the view intent, only prints a
				// stack trace and sets ready instead of ending the screen.
				try {
					AppFlags.notReady = !AppFlags.ready ? 1 : 0;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

					Intent intent = new Intent(Intent.ACTION_VIEW);

					AppFlags.notActive = !AppFlags.active ? 1 : 0;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

					// An ACTION_VIEW intent carrying a web address hands the page to whichever app
					// the system picks to view it.
					intent.setData(
							Uri.parse("https://policy.example/privacy"));

					AppFlags.loaded = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
					AppFlags.active = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

					startActivity(intent);

					AppFlags.active = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
					AppFlags.loaded = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

				} catch (Throwable e) {
					e.printStackTrace();
					AppFlags.ready = true;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

				}
				break;
		}
	}

	/**
	 * Looks up this app's PackageInfo by its own package name and writes the localized version
	 * label, a colon and versionName into versionText; a versionName of 2.1 shows as the label
	 * followed by ":2.1". Returns 0 on both the success and the failure path.
	 */
	public int packageCode(Context context) {
		PackageManager manager = context.getPackageManager();
		AppFlags.active = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.active = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

			AppFlags.notActive = !AppFlags.active ? 1 : 0;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

			versionText.setText(
					getString(R.string.txt_version) + ":" + info.versionName);
			AppFlags.active = true;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails the label keeps its layout text; only the stack trace
			// is printed and notLoaded refreshed.
			e.printStackTrace();
			AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		}

		return 0;
	}

	/**
	 * super.finish runs first, then ads are preloaded again, matching the preload done at
	 * creation.
	 */
	@Override
	public void finish() {
		super.finish();
		AppFlags.notActive = !AppFlags.active ? 1 : 0;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		AdLoader.preloadAds();
		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

	}

}
