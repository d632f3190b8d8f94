package com.valberex.photomaker.editor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static class BannerCatcher implements SnowAdMgr.BannerLoadListener {
        MoPubAdBean.BannerAd ad;
        public void onAdLoaded(MoPubAdBean.BannerAd bannerAd) { ad = bannerAd; }
        public void onAdError(String reason) { }
        public void onAdClick() { }
    }

    static class NativeCatcher implements SnowAdMgr.NativeLoadListener {
        MoPubAdBean.NativeAd ad;
        public void onAdLoaded(MoPubAdBean.NativeAd nativeAd) { ad = nativeAd; }
        public void onAdError(String reason) { }
        public void onAdClick() { }
    }

    @Test
    public void preloadedBannerAndNativeAdShowInContainers() {
        AdPreloader.getInstance().start(activity, false, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));

        BannerCatcher banner = new BannerCatcher();
        AdLoader.loadBannerAd(banner);
        assertNotNull("a pooled banner is handed over at once", banner.ad);

        NativeCatcher nativeAd = new NativeCatcher();
        AdLoader.loadNativeAd(nativeAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(nativeAd.ad);

        FrameLayout bannerBox = new FrameLayout(activity);
        banner.ad.show(bannerBox);
        assertEquals(1, bannerBox.getChildCount());
        FrameLayout nativeBox = new FrameLayout(activity);
        nativeAd.ad.show(nativeBox);
        assertEquals(1, nativeBox.getChildCount());
    }

    @Test
    public void bannerRequestedBeforeAnyIsCachedWaitsForTheNextOne() {
        AdPreloader.getInstance().start(activity, false, true);
        BannerCatcher banner = new BannerCatcher();
        AdLoader.loadBannerAd(banner);
        assertNull(banner.ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(banner.ad);
    }
}
