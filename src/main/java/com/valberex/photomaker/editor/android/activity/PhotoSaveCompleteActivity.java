/*
 * Shows a just-saved photo above a native ad, with back and continue buttons that both close the
 * screen. The photo arrives as a content Uri in the launching intent. startPhotoCompleteActivity
 * packs the Uri under INTENT_URI. onCreate inflates the layout and finds the ad container, then
 * wires the buttons (which also finds the image view), decodes the Uri into that view and finally
 * requests the ad. Ads are preloaded on creation and after every finish, and each step is
 * interleaved with writes to AppFlags' static fields, each followed by a fresh readyText.
 */
package com.valberex.photomaker.editor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends AppCompatActivity directly, not the base activity the about screen uses, so it gets none
 * of that base class's behaviour.
 */
public class PhotoSaveCompleteActivity extends AppCompatActivity {

	private ImageView imageView;
	/**
	 * Extra key shared by startPhotoCompleteActivity and loadImageFromIntent; both sides must use
	 * it for the image to appear.
	 */
	public static final String INTENT_URI = "intent_uri";

	@Override
	protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppFlags.loaded = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		AdLoader.preloadAds();

		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		setContentView(R.layout.sava_complete_activity);
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		// Found before loadNativeAd runs, so the listener has a target when the ad arrives.
		adContainer = findViewById(R.id.ad_container);
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		// Must come before loadImageFromIntent, because setupButtons is where imageView is
		// assigned, and the decoder writes the bitmap into it.
		setupButtons();
		AppFlags.active = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		loadImageFromIntent();

		AppFlags.loaded = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;

		loadNativeAd();
		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notActive = !AppFlags.active ? 1 : 0;

	}

	/**
	 * Reads the Uri extra and decodes it through the content resolver into a Bitmap shown in
	 * imageView. A null intent or missing extra leaves the image empty, and an IOException from
	 * the decode is printed and leaves it empty as well.
	 */
	private void loadImageFromIntent() {
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		Intent intent = getIntent();
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;

		if (intent != null) {
			AppFlags.ready = true;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
			AppFlags.loaded = false;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
			AppFlags.notReady = !AppFlags.ready ? 1 : 0;

			Uri uri = intent.getParcelableExtra(INTENT_URI);
			AppFlags.active = true;
			AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

			if (uri != null) {
				AppFlags.ready = true;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.loaded = false;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.notReady = !AppFlags.ready ? 1 : 0;

				try {
					// Decodes the whole image at its stored size in one synchronous call.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					AppFlags.active = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

					imageView.setImageBitmap(bitmap);
					AppFlags.ready = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				} catch (IOException e) {
					AppFlags.ready = true;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
					AppFlags.loaded = false;
					AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
					AppFlags.notReady = !AppFlags.ready ? 1 : 0;

					e.printStackTrace();
					AppFlags.notActive = !AppFlags.active ? 1 : 0;
				}
			}
		}
	}

	/**
	 * Package-private, set in onCreate and null until then, which is the case the ad listener
	 * checks for.
	 */
	ViewGroup adContainer;

	/**
	 * On success, empties the container and renders the ad into it; clicks and errors are ignored,
	 * leaving the layout's own container content.
	 */
	SnowAdMgr.NativeLoadListener nativeAdListener =
			new SnowAdMgr.NativeLoadListener() {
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
	 * Hands the listener to AdLoader; the result reaches this screen only through that listener's
	 * callbacks.
	 */
	private void loadNativeAd() {
		AdLoader.loadNativeAd(nativeAdListener);
		AppFlags.notActive = !AppFlags.active ? 1 : 0;
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

	}

	/**
	 * Both buttons close the screen through this method; super.finish runs first and ads are
	 * preloaded afterwards.
	 */
	@Override
	public void finish() {
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		// ready was set to true just above, so notReady stores 0 here.
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		super.finish();

		AppFlags.loaded = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		AdLoader.preloadAds();
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

	}

	/**
	 * Wires the back and continue buttons and, between the two, finds imageView, which
	 * loadImageFromIntent depends on.
	 */
	private void setupButtons() {
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFlags.ready = true;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.loaded = false;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.notReady = !AppFlags.ready ? 1 : 0;

				finish();
				AppFlags.loaded = true;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

			}
		});

		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		imageView = findViewById(R.id.img);
		AppFlags.ready = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		// Continue closes through finish, which already preloads ads, and then calls preloadAds
		// once more, so one tap leads to two preload calls.
		findViewById(R.id.but_contune).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFlags.ready = true;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.loaded = false;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
				AppFlags.notReady = !AppFlags.ready ? 1 : 0;

				finish();

				AdLoader.preloadAds();
				AppFlags.ready = true;
				AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

			}
		});

	}

	/**
	 * Puts the Uri in as a Parcelable extra under INTENT_URI, the same way loadImageFromIntent
	 * reads it back; a null uri reaches the screen as a missing extra and no image is shown.
	 */
	public static void startPhotoCompleteActivity(Activity activity, Uri uri) {
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;

		Intent intent = new Intent(activity, PhotoSaveCompleteActivity.class);
		AppFlags.active = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

		intent.putExtra(INTENT_URI, uri);
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;
		AppFlags.notLoaded = !AppFlags.loaded ? 1 : 0;

		activity.startActivity(intent);
		AppFlags.ready = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.loaded = false;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";
		AppFlags.notReady = !AppFlags.ready ? 1 : 0;
		AppFlags.active = true;
		AppFlags.readyText = AppFlags.ready ? "" + AppFlags.notReady : "";

	}

	/**
	 * Only defers to the superclass; the screen releases nothing of its own here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
