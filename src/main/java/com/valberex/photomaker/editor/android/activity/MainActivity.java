/*
 * Runs the main screen. onCreate starts ad preloading, finds the views, requests a banner ad and
 * then checks storage write access. setupTabs fills the pager with a GalleryFragment page and an
 * ActivityHelper page once access is known to be granted. A refusal leads to one of two dialogs:
 * showDialog asks again through the system request with code 1, and showPermissionDialog points
 * the user to the app's settings. onActivityResult builds the tabs later if they are still
 * missing. The nested adapters bind album and photo lists with Glide, and many methods also
 * overwrite static AppFlags, GlobalState or StaticFlags fields.
 */
package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.GlobalState;
import com.valberex.photomaker.editor.android.StaticFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.gallery.GalleryFragment;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the gallery tab layout, pager, permission state and a banner ad slot. Each accessor below
 * also overwrites the shared AppFlags fields on every call.
 * Main screen. Besides its own fields, its methods read and write the shared static AppFlags
 * state, so calling them changes what other code sees in AppFlags.
 * Screen with a tab strip, a pager and a title, and the click listener for the privacy icon.
 * Main screen. It owns the fragment list, the gallery fragment and the loader, which onDestroy
 * releases, and one reusable dialog that sends the user to the app's settings page.
 * Main screen that builds its tabs only once storage write access is confirmed, either checked at
 * run time or granted at install.
 * Activity that also serves as its own click listener; the nested adapter and holder classes are
 * static, so they hold no reference to an activity instance.
 * Screen activity that hosts the gallery tabs. It also holds the adapters for the photo grid and
 * the album list as nested classes.
 * Screen for the photo grid. It asks only for external storage write access, and keeps the page
 * list that backs its tabs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab captions, filled by setupTabs in the same order as items, so the title at position i
     * names the page at position i. The list is handed to TabPagerAdapter, which reads it by
     * position in getPageTitle.
     */
    private List<String> titles;
    /**
     * Second pager page. setupTabs creates it with a back reference to this activity, and
     * onDestroy sets it to null. Because the accessors below hand it out, a later setupTabs call
     * replaces it with a new instance while earlier callers still hold the old one.
     */
    private ActivityHelper myGalleryFragment;
    /**
     * First pager page, also built in setupTabs. onBackPressed offers the back key to it first,
     * and skips that step while it is null, which is the case before the tabs exist and after
     * onDestroy.
     */
    private GalleryFragment allAlbumFragment;
    /**
     * Found in initViews. setupTabs links it to viewPager, so it has to be set before setupTabs
     * runs; that is why onCreate calls initViews before checkStoragePermission.
     */
    private TabLayout tabLayout;
    /**
     * Pager holding the two page fragments. setupTabs gives it pagerAdapter, and the tab strip is
     * then linked to it.
     */
    private ViewPager viewPager;
    /**
     * Page list shared by reference with TabPagerAdapter. setupTabs clears and refills this same
     * instance, and onDestroy clears it. Both changes reach the adapter's pages, because the two
     * fields point at one list.
     */
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    /**
     * Permissions requested by default. setStoragePermissons replaces the whole array rather than
     * adding to it.
     * Permission names checked by this screen. Only write access to external storage is listed.
     * Holds only external storage write access, the permission whose absence the close-app button
     * is tied to.
     * Index 0 is what gets checked, and the whole array is what gets requested, so both refer to
     * the same permission.
     * The only permission requested is external storage write access.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Read and written through isShowing and setShowing.
     * Set true right after the settings dialog is shown and false when it is dismissed.
     */
    private boolean settingsDialogShowing;
    private TextView titleView;
    /**
     * Null until setupTabs runs. onActivityResult treats null here as the sign that the tabs were
     * never built, so that path does not build them a second time.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Platform AlertDialog built by showDialog. Each call that gets past the guard builds a new
     * dialog and stores it here, and the guard reads this field to skip the call while the
     * previous dialog is still on screen.
     */
    private AlertDialog permissionDialog;
    /**
     * Banner slot found in initViews. bannerListener empties it and shows each loaded banner
     * inside it, and does nothing while this field is still null.
     */
    private FrameLayout adContainer;
    /**
     * Support-library dialog, unlike the platform type used for permissionDialog.
     * showPermissionDialog creates it on first need and then reuses it, changing only its message
     * and cancelable flag before each show.
     */
    private android.support.v7.app.AlertDialog settingsDialog;


    /**
     * Each call runs the same fixed series of AppFlags writes before returning the flag. Traced
     * through, phase ends at 2 and loaded at false. When ready is false, counter ends at 1 and
     * statusText is empty; when ready is true, counter ends at 0 and statusText is "0".
     */
    public boolean isShowing() {
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Returns the settings dialog flag, not whether any dialog is visible.
        return this.settingsDialogShowing;
    }

    /**
     * Stores the flag that showPermissionDialog reads to avoid a second show. Setting it true from
     * outside suppresses that dialog until the dismiss listener, or another call here, makes it
     * false. The AppFlags writes around the store end with phase 2 and loaded false. counter ends
     * at 1 with statusText empty, or at 0 with statusText "0" when ready is true.
     */
    public void setShowing(boolean showing) {
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        this.settingsDialogShowing = showing;

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

    }

    /**
     * Returns the array field itself, not a copy. A caller that writes into it changes the name
     * that checkStoragePermission and onActivityResult check at index 0. The AppFlags writes leave
     * active false and phase 2. level becomes 1 if active was false on entry and 0 if it was true.
     */
    public String[] getStoragePermissons() {
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return this.permissions;
    }

    /**
     * Returns the strip found by initViews, or null before initViews has run. The AppFlags writes
     * follow the same pattern as getStoragePermissons and end with active false and phase 2.
     */
    public TabLayout getmGalleryTab() {
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return this.tabLayout;
    }

    /**
     * Replaces the tab strip reference only. setupWithViewPager is called only in setupTabs, so a
     * strip set here is not linked to viewPager by this call. The second block of AppFlags writes
     * always sets level to 1, because the first block has already left active false.
     */
    public void setmGalleryTab(TabLayout tabLayout) {
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.tabLayout = tabLayout;

        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * Returns the pager found by initViews; its adapter exists only after setupTabs. AppFlags ends
     * with active false and phase 2, as in the other accessors.
     */
    public ViewPager getmFragmentVp() {
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return this.viewPager;
    }

    /**
     * Receives the banner requested in onCreate. A banner is used only when it is non-null and
     * adContainer already exists.
     */
    private SnowAdMgr.BannerLoadListener bannerListener = new SnowAdMgr.BannerLoadListener() {
        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd) {
            if(bannerAd != null) {
                if(adContainer!=null) {
                    // Clears whatever the slot held before, so a second loaded banner replaces the
                    // first instead of being added beside it.
                    adContainer.removeAllViews();
                    bannerAd.show(adContainer);
                }
            }
        }

        @Override
        public void onAdClick() {
        }

        // A failed load leaves adContainer as it was: empty, or still holding an earlier banner.
        @Override
        public void onAdError(@NotNull String s) {
        }
    };

    /**
     * The order of steps matters. setContentView must come before initViews, or its findViewById
     * calls find nothing. initViews must come before checkStoragePermission, because setupTabs
     * uses viewPager and tabLayout. adContainer is also found before the banner is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preloading starts first, ahead of any view work, with this activity as its context.
        AdPreloader.getInstance().start(this, false, false);
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // From here on, findViewById can resolve the ids used in initViews. The writes above have
        // left visible false and mode 2. label holds phase as text only while initialized is true.
        setContentView(R.layout.activity_main);
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";

        initViews();
        // The banner slot exists once initViews has run; the loaded banner is shown in it.
        AdLoader.loadBannerAd(bannerListener);
        // initialized is set true here and again further down. Between the two, phase is
        // recomputed as not-initialized, which now gives 0, so the next label write produces "0".
        AppFlags.initialized = true;
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = true;
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.initialized = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // May build the tabs at once, or leave them to a later permission result. Whatever
        // AppFlags state it leaves, the writes after it end onCreate with initialized false, label
        // empty, mode 2 and ready true.
        checkStoragePermission();
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.initialized = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = true;
    }

    /**
     * Replaces the array used for both the run-time check and the request, so it affects only
     * checks made after the call: onActivityResult, and the names onRequestPermissionsResult uses
     * for an empty answer. checkStoragePermission reads index 0, so an empty array there throws
     * ArrayIndexOutOfBoundsException. The AppFlags writes leave visible false, mode 2 and level 1.
     */
    public void setStoragePermissons(String[] permissions) {
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        this.permissions = permissions;
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
    }

    /**
     * Returns the page set by setupTabs or setmMyGalleryFragment, or null before either call and
     * after onDestroy. The AppFlags writes end with ready false and mode 1, because ready was
     * cleared before mode was computed from it. phase ends at 1 when initialized is false and at 0
     * when it is true.
     */
    public ActivityHelper getmMyGalleryFragment() {
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        return myGalleryFragment;
    }

    /**
     * Replaces the reference only. items is not touched, so the pager keeps whatever fragment it
     * already holds for that page.
     */
    public void setmMyGalleryFragment(ActivityHelper mMyGalleryFragment) {
        this.myGalleryFragment = mMyGalleryFragment;
    }

    /**
     * Returns the last dialog built by showDialog or stored by the setter, or null before either;
     * that dialog may already have been dismissed.
     */
    public AlertDialog getmPermissionTipDialog() {
        return permissionDialog;
    }

    /**
     * Replaces the stored dialog, and showDialog's guard then checks this one instead. A dialog
     * that was already on screen stays open.
     */
    public void setmPermissionTipDialog(AlertDialog mPermissionTipDialog) {
        this.permissionDialog = mPermissionTipDialog;
    }

    // Looks up the main views; the shared AppFlags state is updated in between.
    private void initViews() {
        // ready is set true early here and stays true, so each readyState write in this method
        // gives 0. enabled is cleared midway and set true only at the very end, after the last
        // label write, so label is left empty.
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // tab_gall must exist in activity_main. If this lookup returned null, setupTabs would
        // throw when it calls setupWithViewPager.
        this.tabLayout = findViewById(R.id.tab_gall);
        AppFlags.ready = true;
        AppFlags.enabled = true;
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.enabled = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        this.viewPager = findViewById(R.id.vp_gall);
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // The activity itself is the listener; onClick below picks out the privacy icon by its id.
        findViewById(R.id.home_icon_privacy).setOnClickListener(this);
        AppFlags.active = true;
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        this.titleView = findViewById(R.id.tv_title);
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.enabled = true;
        // Looked up last. onCreate requests the banner only after this method returns, so
        // bannerListener finds the container already set.
        this.adContainer = findViewById(R.id.fl_ad_container);
    }

    // Updates the shared AppFlags state around the superclass call.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs when any activity started for a result returns, whatever its request code. The
        // check below ignores requestCode and resultCode and reads the current permission state
        // instead, so a return after access was granted elsewhere builds the missing tabs here.
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // super runs before the check, so fragments that started activities for a result still get
        // their callbacks through the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // A null pagerAdapter means setupTabs has not run yet, so this path never builds the tabs
        // twice. Example: tabs missing and write access now granted leads to setupTabs; tabs
        // already built, or access still denied, leads to nothing.
        if (pagerAdapter == null
                && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            setupTabs();
        }
        // Leaves ready true and active false on return, whichever branch ran above.
        AppFlags.ready = true;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * super.onDestroy runs first, and the references are dropped after it. Clearing items also
     * empties the adapter's page list if setupTabs ran, because TabPagerAdapter holds the same
     * list; its getCount then reports 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        // After the clear, phase becomes 1 because loaded was set false just above, and counter
        // becomes 0 or 1 depending on whether ready is true or false.
        if (this.items != null) {
            this.items.clear();
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        // Once this reference is null, onBackPressed skips the fragment and hands the back key
        // straight to the activity.
        if (this.allAlbumFragment != null) {
            this.allAlbumFragment = null;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        if (this.myGalleryFragment != null) {
            this.myGalleryFragment = null;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
    }

    /**
     * Shown when a refused permission can no longer be requested through the system dialog. The
     * dialog is built once and reused, and settingsDialogShowing stops a second call from showing
     * it while it is still up. A message is set only in the WRITE_EXTERNAL_STORAGE case; for any
     * other list, the dialog keeps whatever message an earlier call gave it.
     */
    private void showPermissionDialog(List<String> permission) {
        
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.counter = AppFlags.ready ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        // By Java precedence, this reads as (dialog non-null and showing) or finishing. In both
        // cases the method returns before building anything, so a finishing activity gets no new
        // dialog from here.
        if (this.settingsDialog != null && this.settingsDialog.isShowing() || isFinishing()) {
            return;
        }
        // The dialog is built only on the first call. Later calls go straight to the show step and
        // reuse the same instance with its listeners.
        if (this.settingsDialog == null) {
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = true;
            // The builder uses this activity as context, so the dialog belongs to this activity's
            // window; the finishing check above keeps it from being built for an activity that is
            // going away.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            
            AppFlags.ready = true;
            AppFlags.loaded = true;
            // The buttons and the dismiss listener are attached once, here, and serve every later
            // show of this dialog.
            this.settingsDialog = builder.setPositiveButton(getResources().getString(R.string.open_permission), new DialogInterface.OnClickListener() {
                // The dismiss called in this handler runs the dismiss listener, which sets ready
                // true; this handler then sets ready false again, so ready ends false after a tap
                // on this button.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = true;
                    AppFlags.ready = true;
                    // Settings are opened before dismiss. Dismissing then runs the dismiss
                    // listener, which clears settingsDialogShowing.
                    AllUtils.PermissionUtils.openAppSettings(MainActivity.this);
                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    dialog.dismiss();
                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                // Only dismisses the dialog; no tabs are built here. The dismiss listener then
                // clears settingsDialogShowing, so the next refusal can show the dialog again.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    dialog.dismiss();
                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Both buttons call dismiss, so this runs after either of them. It is the only
                // place that clears settingsDialogShowing; without it the flag would stay true and
                // later calls would never show the dialog again.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.ready = true;
                    MainActivity.this.settingsDialogShowing = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.level = AppFlags.active ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = AppFlags.loaded ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).create();
            
            AppFlags.ready = true;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        // The flag is set after show and cleared on dismiss. While it is true, nothing below runs,
        // so the message and cancelable setting are not changed under an open dialog.
        if (!this.settingsDialogShowing) {
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.active = true;
            // The list is matched through its toString form. A list holding
            // android.permission.WRITE_EXTERNAL_STORAGE prints as
            // [android.permission.WRITE_EXTERNAL_STORAGE], which contains the searched name. The
            // test is by substring, so any entry whose name contains it also matches.
            if (permission.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.level = AppFlags.active ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                // Sets the text on the existing dialog, so each call replaces the message instead
                // of building a new dialog.
                this.settingsDialog.setMessage(getResources().getString(R.string.home_open_setting));
                
                AppFlags.loaded = true;
            }
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Not cancelable, so the back key and taps outside do not close it. Only the two
            // buttons end it, and both of them dismiss.
            this.settingsDialog.setCancelable(false);
            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = true;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // The flag is raised only after show returns. The dismiss listener lowers it again,
            // which re-opens the path for the next call.
            this.settingsDialog.show();
            
            AppFlags.active = true;
            this.settingsDialogShowing = true;
            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
    }

    // Asks the user to grant the missing permissions; without storage access the app can only be closed.
    public void showDialog(final List<String> permissionList) {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

        // Skips the call while the previous permission dialog is still on screen or the activity
        // is finishing. Otherwise a new dialog replaces the stored one; unlike
        // showPermissionDialog, this method rebuilds its dialog on every call.
        if (permissionDialog != null && permissionDialog.isShowing()
                || isFinishing()) {
            return;
        }

        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.visible = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

        // Platform AlertDialog builder, matching the type of the permissionDialog field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AppFlags.active = true;

        // Text comes from the application object through GalleryApplication, not from this
        // activity's resources.
        builder.setMessage(GalleryApplication
                .getApplication().getText(R.string.home_check_app_per));
        AppFlags.ready = true;

        // The positive button uses permissionList, captured as final, so it asks again for exactly
        // the names this dialog was shown for.
        builder.setPositiveButton(GalleryApplication.getApplication().getText(R.string.home_open_per), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.level = 2;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.visible ? 1 : 0;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.level = 2;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.ready = true;
                // Asks again for the refused names under request code 1, so the answer comes back
                // to onRequestPermissionsResult, which may show this dialog again. AlertDialog
                // buttons close the dialog after their click handler runs, so no dismiss call is
                // needed here.
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionList.toArray(new String[permissionList.size()]),
                        1);
                AppFlags.level = 1 ^ (AppFlags.ready ? 1 : 0);
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            }
        });

        // When write access is among the refused names, the second button closes the activity; for
        // any other list it only closes the dialog. Example:
        // [android.permission.WRITE_EXTERNAL_STORAGE] gets the close-app button, and a list
        // without that name gets the back button.
        if (permissionList.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.level = 2;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.visible ? 1 : 0;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            builder.setNegativeButton(GalleryApplication.getApplication().getText(R.string.home_close_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    // finish returns at once and the activity ends afterwards, so the AppFlags
                    // writes after it still run.
                    finish();
                    AppFlags.count = 1 ^ (AppFlags.visible ? 1 : 0);
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                }
            });
        } else {
            builder.setNegativeButton(GalleryApplication.getApplication()
                    .getText(R.string.back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    AppFlags.ready = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    // Only closes the dialog; no tabs are built here. A later onActivityResult
                    // with access granted would build them.
                    dialog.dismiss();
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.state = !AppFlags.active ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.state = !AppFlags.active ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = !AppFlags.ready ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = true;
                }
            });
        }

        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = true;
        // create captures the message and buttons set on the builder so far; changing the builder
        // after this line would not change this dialog.
        permissionDialog = builder.create();
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        // Not cancelable, so the user has to pick a button: either a new request, or closing the
        // app or the dialog.
        permissionDialog.setCancelable(false);
        AppFlags.active = true;
        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        // permissionDialog now refers to the dialog on screen, which the guard at the top checks
        // on the next call.
        permissionDialog.show();
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

    }

    // Requests storage permission on API 23+ when missing; otherwise sets up the tabs directly.
    private void checkStoragePermission() {
        AppFlags.counter = 1;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.state = 2;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.state = 2;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        // Below API level 23, access declared in the manifest is granted at install time, which is
        // why that branch makes no check.
        if (Build.VERSION.SDK_INT >= 23) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.showCounter = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, permissions[0]);
            // status becomes 1 if pending was false on entry and 0 if it was true; both branches
            // below then overwrite pending.
            AppFlags.status = !AppFlags.pending ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            // This branch runs when access is missing.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.pending = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                // Request code 1 is the code onRequestPermissionsResult handles, and the tabs are
                // built there once the answer arrives. The call returns at once, before the user
                // has answered.
                ActivityCompat.requestPermissions(this, permissions, 1);
                AppFlags.state = !AppFlags.active ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.pending = true;
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            } else {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.pending = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.state = !AppFlags.active ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                // Access is already granted, so the tabs are built now. After this call active is
                // cleared again, so the last state write gives 1 ^ 0 = 1, and pending ends true.
                setupTabs();
                AppFlags.pending = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.pending = true;
                AppFlags.state = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.state = 1 ^ (AppFlags.active ? 1 : 0);
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            }
        } else {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // On this path the tabs are always built. On return, active is true and state is 2.
            // counter is 1 ^ 1 = 0 when showCounter is true, and 1 when it is false.
            setupTabs();
            AppFlags.active = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.state = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.counter = 1 ^ (AppFlags.showCounter ? 1 : 0);
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Builds the two pages, the device's albums and the app's own works, into the pager under the
     * tab strip, each tab titled from the titles list.
     */
    private void setupTabs() {
        // Each call makes new fragment instances and a new adapter. Each fragment gets its back
        // reference to this activity before the pager is given the adapter.
        allAlbumFragment = new GalleryFragment();
        allAlbumFragment.setMainActivity(this);
        myGalleryFragment = new ActivityHelper();
        myGalleryFragment.setMainActivity(this);
        // Clearing first keeps the list at exactly two pages even when setupTabs runs more than
        // once on the same activity.
        items.clear();
        items.add(allAlbumFragment);
        items.add(myGalleryFragment);
        // Titles are added in the same order as items, so position 0 is titled tab_all_gallery and
        // position 1 tab_my_gallery.
        titles = new ArrayList<>();
        titles.add(getString(R.string.tab_all_gallery));
        titles.add(getString(R.string.tab_my_gallery));
        // The adapter gets this activity's support FragmentManager and the same items and titles
        // lists, not copies of them.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), items, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager reads the page count and page titles from the pager's adapter, which
        // is why the adapter is set on the line before.
        tabLayout.setupWithViewPager(viewPager);
    }

    // The privacy icon is the only view that reports its clicks here.
    @Override
    public void onClick(View v) {
        // A click from a view with any other id does nothing.
        if (v.getId() == R.id.home_icon_privacy) {
            AboutActivity.start(this);
        }
    }

    /**
     * Answers the request made with code 1: with every permission granted the tabs are set up.
     * Otherwise showDialog asks again while the system still lets the app ask, and
     * showPermissionDialog sends the user to the app's settings once it does not ("don't ask
     * again"). A request cut off with no results counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionNames, @NonNull int[] grantResults) {
        // super runs first, so the base class sees every result, including results for other
        // request codes.
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults);
        // Only code 1 is handled here; checkStoragePermission and showDialog both make their
        // requests with it.
        if (requestCode != 1) {
            return;
        }
        // Collects the names that were not granted, in the order the system reported them.
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissionNames.length; i++) {
            // A missing grant entry counts as refused, so grantResults shorter than
            // permissionNames cannot cause an index error. Example: names [WRITE_EXTERNAL_STORAGE]
            // with results [PERMISSION_DENIED] give refused [WRITE_EXTERNAL_STORAGE]; with results
            // [PERMISSION_GRANTED] the refused list stays empty.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissionNames[i]);
            }
        }
        // The length test stops an answer with no names at all from passing as all granted.
        if (permissionNames.length > 0 && refused.isEmpty()) {
            setupTabs();
            return;
        }
        // Reached only when permissionNames was empty. The names are then taken from this class's
        // own permission array, so the dialogs still have names to show and to request.
        if (refused.isEmpty()) {
            for (String permission : permissions) {
                refused.add(permission);
            }
        }
        // A single refused name with a rationale is enough to ask again. The loop goes on after
        // finding one, which changes nothing but the number of calls.
        boolean canAskAgain = false;
        for (String permission : refused) {
            // This returns true after an earlier refusal made without don't-ask-again, and false
            // once don't-ask-again was chosen or a device policy blocks the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                canAskAgain = true;
            }
        }
        // Example: refused [WRITE_EXTERNAL_STORAGE] with a rationale opens showDialog with the
        // close-app button; without a rationale, it opens showPermissionDialog with the settings
        // message.
        if (canAskAgain) {
            showDialog(refused);
        } else {
            showPermissionDialog(refused);
        }
    }

    // Back first closes an open album back to the album list; only then does it leave the screen.
    @Override
    public void onBackPressed() {
        if (allAlbumFragment != null && allAlbumFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    // Main activity: the item view holder binds album summaries and their thumbnails,
    // and updates the shared state flags in AppFlags as it goes.
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Album cover, iv_gall in the all_list_item layout. AlbumListAdapter makes it square
         * before creating this holder, and sets the cover's click listener on it during binding.
         */
        private final ImageView imageView;
        /**
         * Shows the caption built in bind from the album's key and count.
         */
        private final TextView titleView;

        /**
         * The lookups happen once per holder, so bind only sets data. At the end, ready and active
         * are true; state is 1 if ready was false at that point and 0 if it was true.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = true;
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            imageView = itemView.findViewById(R.id.iv_gall);
            AppFlags.counterShown = true;
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.state = !AppFlags.ready ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            titleView = itemView.findViewById(R.id.tv_gall_name);
            AppFlags.ready = true;
            AppFlags.active = true;
        }

        /**
         * Called by AlbumListAdapter.onBindViewHolder for each bound position, with the adapter's
         * stored context for Glide.
         */
        public void bind(final Context context, AllBean.PhotoSummary photoSummary) {
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = true;
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // The corner radius is 6 dp converted to pixels through AllUtils.DimensionUtils with
            // the application context, so every holder gets the same radius.
            RoundedCorners transformation = new RoundedCorners(AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(), 6.0F));
            AppFlags.active = true;
            AppFlags.counterShown = true;
            // bitmapTransform makes the rounded corners the request's transformation, and bg_color
            // is drawn in the view until the image arrives.
            RequestOptions options = RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.bg_color);
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.state = !AppFlags.ready ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // asBitmap decodes a still image, and thumbnail(0.1f) first shows a copy at a tenth of
            // the target size; for example, a 360-pixel cell gets a 36-pixel preview before the
            // full load. into also cancels an earlier request for the same view, so a recycled
            // holder does not show the album it was bound to before.
            Glide.with(context).asBitmap().apply(options).thumbnail(0.1f)
                .load(photoSummary.getSummary())
                    .into(imageView);
            AppFlags.counterShown = true;
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // The caption is the key followed by the photo count in brackets: key Camera with
            // count 12 gives Camera(12).
            titleView.setText(photoSummary.key + "(" + photoSummary.count + ")");
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
        }

        /**
         * Section header holder. GalleryAdapter.onCreateHeaderViewHolder creates it from
         * bum_list_header_item. Being a static nested class, it holds no reference to an
         * ItemViewHolder.
         */
        public static class GroupViewHolder extends RecyclerView.ViewHolder {
            private final TextView groupNameView;

            /**
             * This constructor writes GlobalState, not AppFlags. After the lookup, loaded ends
             * true and phase ends at 2.
             */
            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                // Updates the shared state flags around the view lookup
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // tv_group_name from bum_list_header_item holds the section's name.
                groupNameView = itemView.findViewById(R.id.tv_group_name);
                GlobalState.active = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = true;
            }

            public void bind(Context context, int position, AllBean.PhotoGroup item) {
                // Updates the shared state flags around showing the group name
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.ready = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = true;
                // Only the group's name reaches the view; context and position do not change what
                // is shown. Around the call, ready and active both end true, and the last counter
                // write gives 1 ^ 1 = 0.
                groupNameView.setText(item.getName());
                GlobalState.ready = true;
                GlobalState.level = !GlobalState.active ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.ready = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1 ^ (GlobalState.ready ? 1 : 0);
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
            }
        }

        /**
         * Holder for one photo cell in GalleryAdapter. onCreateItemViewHolder makes its image view
         * square before this holder is built.
         */
        public static class PhotoViewHolder extends RecyclerView.ViewHolder {
            private final ImageView photoView;

            /**
             * Finds the image once. mode always ends at 1, because active was set false earlier in
             * this constructor and is not changed before mode is computed from it.
             */
            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
                // Updates the shared state flags
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                photoView = itemView.findViewById(R.id.iv_gall);
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            }

            /**
             * Called from GalleryAdapter.onBindItemViewHolder with the adapter's activity as
             * context. It loads item.getPath() with the same rounded corners and bg_color
             * placeholder as the album covers, showing a tenth-size thumbnail first. into replaces
             * any request still running for this recycled view.
             */
            public void bindPhoto(Context context, AllBean.GalleryPhotoBean item) {
                // Updates the shared state flags
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.active = true;

                final int cornerRadius = AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(), 6.0F);
                RoundedCorners transformation = new RoundedCorners(cornerRadius);
                AppFlags.ready = true;
                RequestOptions options = RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.bg_color);
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.enabled = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.ready = true;
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.level = !AppFlags.ready ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                Glide.with(context)
                        .asBitmap().apply(options).load(item.getPath())
                        .thumbnail(0.1f)
                        .into(photoView);
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            }
        }
    }

    /**
     * Adapter for the viewpager.
     * Pager adapter whose pages and titles are read by the same position, so titles needs at least
     * as many entries as pages. Being static, it holds no reference to the activity.
     * Pager adapter holding the page list and a parallel list of tab titles. It is static, so it
     * holds no reference to the activity.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Held by reference: this is the activity's items list, so setupTabs's refill and
         * onDestroy's clear act on this same list.
         */
        private List<BaseAll.BaseFragment> pages;
        /**
         * Read by position, in getPageTitle only.
         */
        private List<String> titles;
        /**
         * Kept for the show and hide transactions in instantiateItem and destroyItem; the same
         * manager is also passed to super in the constructor.
         */
        private FragmentManager fragmentManager;

        /**
         * The AppFlags writes leave enabled and ready false and label empty. level is 1 because
         * ready was cleared before level was computed, and mode is 1 because active was cleared
         * just before mode was computed.
         */
        public TabPagerAdapter(FragmentManager fragmentManager, List<BaseAll.BaseFragment> pages, List<String> titles) {
            super(fragmentManager);
            // Updates the shared state flags
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.enabled = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.level = !AppFlags.ready ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.pages = pages;
            AppFlags.active = true;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.enabled = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.titles = titles;
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.fragmentManager = fragmentManager;
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
        }

        /**
         * FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
         * The fragment returned is the list's own instance, not a new one.
         */
        @Override
        public Fragment getItem(int position) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A position outside pages throws IndexOutOfBoundsException; the pager asks only for
            // positions below getCount.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A null page list counts as no pages.
            return pages != null ? pages.size() : 0;
        }

        /**
         * super adds or reattaches the fragment. The show below undoes the hide that destroyItem
         * may have left, since a hidden fragment would otherwise come back invisible when its page
         * is shown again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, where commit would throw IllegalStateException; in that case the show can
            // be lost when state is restored.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return fragment;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return titles.get(position);
        }

        // Pages are only hidden, not destroyed, so their state is kept.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The fragment to hide is taken from pages by position, not from object.
            // super.destroyItem is not called, so the fragment stays attached and only its view is
            // hidden.
            Fragment fragment = pages.get(position);
            AppFlags.loaded = true;
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            AppFlags.ready = true;
        }

        /**
         * Sectioned gallery list with one section per PhotoGroup and one item per photo in that
         * group.
         * Sectioned photo grid. Each entry of sections becomes one header, and that entry's photos
         * become the items under it. Binding reads both sections and activity, so both must be set
         * before the first bind.
         */
        public static class GalleryAdapter extends BaseAll.SectionedAdapter {
            /**
             * Each entry becomes one header; a null entry counts as 0 items in
             * getItemCountInSection.
             */
            private ArrayList<AllBean.PhotoGroup> sections;
            /**
             * Taken from the constructor's context by a cast. Headers are bound with it, and a tap
             * on a photo starts FilterProActivity from it.
             */
            private MainActivity activity;

            /**
             * The context must be a MainActivity, or the cast below throws ClassCastException. The
             * AppFlags writes end with ready and active false, and phase 1, since loaded was
             * cleared before phase was computed from it.
             */
            public GalleryAdapter(ArrayList<AllBean.PhotoGroup> sections, Context context) {

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = AppFlags.active ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = AppFlags.loaded ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                activity = (MainActivity) context;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.sections = sections;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }

            /**
             * Replaces the whole list and rebinds every header and item; no diff is made between
             * the old and new sections. ready is left true before the notify, so the counter write
             * just before it gives 0.
             */
            public void setSections(ArrayList<AllBean.PhotoGroup> sections) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                this.sections = sections;
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                notifyDataSetChanged();
                AppFlags.phase = AppFlags.loaded ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }

            @Override
            public int getSectionCount() {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // A null list counts as no sections.
                return sections != null ? sections.size() : 0;
            }

            @Override
            public int getItemCountInSection(int section) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = AppFlags.active ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                // section must be a valid index into sections, or get throws
                // IndexOutOfBoundsException. Example: sections [A with 5 photos, null, B with 2
                // photos] give item counts 5, 0 and 2.
                return sections.get(section) != null ? sections.get(section).getPhotos().size() : 0;
            }

            /**
             * Each photo cell is inflated from bum_list_content_item, and its image is made square
             * before PhotoViewHolder wraps it.
             */
            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // attachToRoot is false, so RecyclerView adds the view itself; parent only
                // supplies the layout parameters.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bum_list_content_item, parent, false);
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // iv_gall is the same id the album layout uses; PhotoViewHolder looks it up again
                // in its constructor.
                final ImageView imageView = view.findViewById(R.id.iv_gall);
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // Four thumbnails per screen width
                int size = Math.round(AllUtils.ScreenSize.width / 4.0F);
                StaticFlags.enabled = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

                // The cast requires the image's parent in bum_list_content_item to be a
                // RelativeLayout; otherwise it throws ClassCastException. Width and height both
                // take size: a screen width value of 1080 gives Math.round(270.0) = 270 for each
                // side.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                lp.width = size;
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                lp.height = size;
                StaticFlags.ready = true;

                // Passing the params object back through setLayoutParams is what applies the new
                // size and asks for a new layout pass.
                imageView.setLayoutParams(lp);
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = true;

                // Item cells always use PhotoViewHolder, which onBindItemViewHolder depends on
                // when it casts the holder.
                MainActivity.ItemViewHolder.PhotoViewHolder photoViewHolder = new MainActivity.ItemViewHolder.PhotoViewHolder(view);


                return photoViewHolder;
            }

            /**
             * Headers use bum_list_header_item and are wrapped in GroupViewHolder, the type
             * onBindHeaderViewHolder casts to.
             */
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.enabled = true;
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

                return new MainActivity.ItemViewHolder.GroupViewHolder(view);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
                // Binds the header through GroupViewHolder.bind, with the section's PhotoGroup and
                // the activity as context.
                if (sections.get(section) != null) {
                    StaticFlags.count = 1;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                }
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                ((MainActivity.ItemViewHolder.GroupViewHolder) holder).bind(activity, section, sections.get(section));
                StaticFlags.enabled = true;
            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
                // Finds the photo by section and position. Each entry of getPhotos must be an
                // AllBean.GalleryPhotoBean, because it is cast before use.
                final AllBean.GalleryPhotoBean photo = (AllBean.GalleryPhotoBean) this.sections.get(section).getPhotos().get(position);
                StaticFlags.ready = true;
                // A null photo gets no image and no click listener from this call.
                if (photo != null) {
                    StaticFlags.count = 1;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.level = 2;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.enabled = true;
                    StaticFlags.level = 2;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.active = true;
                    StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    final MainActivity.ItemViewHolder.PhotoViewHolder photoViewHolder = (MainActivity.ItemViewHolder.PhotoViewHolder) holder;
                    photoViewHolder.bindPhoto(activity, photo);
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    // photo is final and captured here, so a tap opens the filter screen for the
                    // photo bound at this time, with activity as the starting context.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FilterProActivity.startArtFilterActivity(activity, photo);
                            StaticFlags.active = true;
                        }
                    });
                }
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.enabled = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
            }
        }

        /**
         * Flat adapter over album summaries. It keeps a listener for photo selection.
         * Grid adapter, three album covers per row. It forwards taps on an album's cover to the
         * listener, if one is set.
         */
        public static class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            /**
             * Album summaries in display order; setItems replaces the list and rebinds every row.
             */
            private ArrayList<AllBean.PhotoSummary> items;
            /**
             * Context passed to ItemViewHolder.bind for the Glide loads.
             */
            private Context context;
            /**
             * Null until setListener is called; while it is null, taps on a cover do nothing.
             */
            private GalleryFragment.OnPhotoSelectedListener listener;

            /**
             * Stores both references as given. The list is not copied, so changes made to it
             * elsewhere are shown only after a notify call.
             */
            public AlbumListAdapter(Context ctx, ArrayList<AllBean.PhotoSummary> summaries) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = !StaticFlags.ready ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.items = summaries;
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.context = ctx;
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

            }

            /**
             * Replacing the listener affects every bound row, because each click handler reads
             * this field when it is tapped, not when the row is bound.
             */
            public void setListener(GalleryFragment.OnPhotoSelectedListener listener) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = !StaticFlags.ready ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = 1 ^ (StaticFlags.active ? 1 : 0);
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.listener = listener;
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
            }
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = true;
                // Inflated with attachToRoot false, so RecyclerView adds the view itself; parent
                // only supplies the layout parameters.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_list_item, parent, false);
                AppFlags.ready = true;
                AppFlags.ready = true;
                ImageView imageView = itemView.findViewById(R.id.iv_gall);
                AppFlags.ready = true;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // square cells, three per screen width
                int calculatedHeight = Math.round(AllUtils.ScreenSize.width / 3.0F);
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // New params replace any the layout gave the image, including margins and layout
                // rules. Both sides take calculatedHeight: a width value of 1080 gives
                // Math.round(360.0) = 360.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(calculatedHeight, calculatedHeight);
                AppFlags.stage = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                imageView.setLayoutParams(lp);
                AppFlags.loaded = true;
                AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                return new ItemViewHolder(itemView);
            }
            /**
             * Binds the summary at position through ItemViewHolder.bind, then puts a click
             * listener on the cover image only, so a tap on the caption does not reach the
             * listener.
             */
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // Binding only happens while getItemCount is above zero, so items is non-null here
                // and position is within its range.
                AllBean.PhotoSummary photoSummary = items.get(position);
                AppFlags.stage = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                holder.bind(context, photoSummary);
                AppFlags.active = true;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // Each bind sets a new listener, replacing the one from the holder's previous
                // position, so a recycled cell never reports its old album.
                holder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            AppFlags.phase = !AppFlags.active ? 1 : 0;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.phase = 1;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 2;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.phase = !AppFlags.active ? 1 : 0;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 2;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            // photoSummary is the item captured at bind time. If the list changes
                            // without a notify call, this can differ from items.get(position).
                            listener.onPhotoSelected(photoSummary);
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                        }
                    }
                });
            }
            /**
             * A null list counts as no rows.
             */
            @Override
            public int getItemCount() {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                return items != null ? items.size() : 0;
            }
            /**
             * Replaces the list reference and rebinds every row through notifyDataSetChanged; the
             * old list itself is left unchanged.
             */
            public void setItems(ArrayList<AllBean.PhotoSummary> items) {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                this.items = items;
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                notifyDataSetChanged();
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
            }
        }
    }
}
