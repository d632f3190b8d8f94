/*
 * Static helpers that pass ad requests to the shared AdPreloader instance, handing caller
 * listeners through unchanged for native and banner loads.
 */
package com.valberex.photomaker.editor.zerosdk;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.mopub.ads.common.special.internal.SnowAdMgr;

public class AdLoader {
    public static void preloadAds() {
        AdPreloader.getInstance().showInterstitial();
    }

    public static void loadNativeAd(SnowAdMgr.NativeLoadListener listener) {
        // statusText becomes counter as text when ready is true, otherwise empty, before the
        // native request.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AdPreloader.getInstance().requestNativeAd(listener);
    }

    public static void loadBannerAd(SnowAdMgr.BannerLoadListener listener) {
        AdPreloader.getInstance().requestBannerAd(listener);
    }
}
