/*
 * Every load succeeds: each posts one callback to the main looper with a new ad and never calls
 * onAdError, while unit ids, the app key and the banner and native activities go unused; init
 * stores values that nothing reads.
 */
package com.mopub.ads.common.special.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the ad SDK, which can't be had here: only the members the app calls. Each load is
 * answered on the main looper with a loaded ad; the ads are plain views (see MoPubAdBean).
 */
public class SnowAdMgr {
    public static final Companion Companion = new Companion();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private String appKey;

    public static class Companion {
        private SnowAdMgr instance;

        public synchronized SnowAdMgr getInstance() {
            if (instance == null) {
                instance = new SnowAdMgr();
            }
            return instance;
        }
    }

    public void init(Context context, String appKey) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
    }

    public void loadInterstitial(final Activity activity, String unitId, final InterstitialLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.InterstitialAd(activity, listener));
            }
        });
    }

    public void loadNative(final Activity activity, String unitId, final int layoutRes, final NativeLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.NativeAd(layoutRes));
            }
        });
    }

    public void loadBanner(final Activity activity, String unitId, final BannerLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.BannerAd());
            }
        });
    }

    public interface InterstitialLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.InterstitialAd interstitialAd);

        void onAdError(@NotNull String reason);

        void onAdClick();

        void onAdClose();
    }

    public interface NativeLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.NativeAd nativeAd);

        void onAdError(@NotNull String reason);

        void onAdClick();
    }

    public interface BannerLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd);

        void onAdError(@NotNull String reason);

        void onAdClick();
    }
}
