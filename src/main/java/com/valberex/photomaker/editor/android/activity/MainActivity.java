package com.valberex.photomaker.editor.android.activity;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.gallery.GalleryFragment;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the gallery tab layout, pager, permission state and a banner ad slot. Each accessor below
 * also overwrites the shared AppFlags fields on every call.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private List<String> titles;
    private ActivityHelper galleryLoader;
    private GalleryFragment allAlbumFragment;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts empty rather than null, so it can be added to before any fragments are set up.
     */
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Read and written through isShowing and setShowing.
     */
    private boolean permissionGranted;
    private TextView titleView;
    private TabPagerAdapter pagerAdapter;
    private AlertDialog permissionDialog;
    private FrameLayout adContainer;
    private android.support.v7.app.AlertDialog permissionDialog2;

    public boolean isShowing() {
        // None of the AppFlags writes change the value returned. On exit they leave phase at 2,
        // loaded false, and counter at 0 when ready is true or 1 otherwise.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // statusText mirrors counter only while ready is true; with counter 0 it becomes "0".
        // Otherwise it is the empty string.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        // loaded was set false just above, so this yields phase 1, which the next assignment
        // replaces with 2.
        AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Returns the permission flag, not whether any dialog is visible.
        return this.permissionGranted;
    }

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

        // Stored as given; none of the AppFlags writes around it depend on this value.
        this.permissionGranted = showing;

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

    public String[] getStoragePermissons() {
        // level is taken from active as it stands on entry, so it is 1 unless active was already
        // true. active is always false again on return.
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
        // The field array itself is returned, so a caller that edits it changes the permissions
        // this activity holds from then on.
        return this.permissions;
    }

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
        // Stored as given, null included, so getmGalleryTab can return null.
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
     * Shows a loaded banner in adContainer. The container is cleared first so only one banner view
     * sits in it at a time.
     */
    private SnowAdMgr.BannerLoadListener bannerListener = new SnowAdMgr.BannerLoadListener() {
        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd) {
            // A null banner or a container not yet set is ignored, and the container keeps its
            // current views.
            if(bannerAd != null) {
                if(adContainer!=null) {
                    adContainer.removeAllViews();
                    bannerAd.show(adContainer);
                }
            }
        }

        // Clicks need no handling here.
        @Override
        public void onAdClick() {
        }

        // Load errors are dropped without a retry, so the container keeps whatever it showed
        // before.
        @Override
        public void onAdError(@NotNull String s) {
        }
    };
}
