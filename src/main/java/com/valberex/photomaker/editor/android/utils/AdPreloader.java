/*
 * Keeps small pools of preloaded interstitial, native and banner ads behind a lazily created
 * singleton, so callers can get an ad without waiting for a network load. start stores the
 * activity and pool flags and, after a delay, asks the ad manager for two ads of each kind. Load
 * results are posted to the main thread, where native and banner ads go first to any caller
 * waiting in a listener queue and otherwise into a cache queue. Each cached entry is taken at most
 * once and is treated as stale after 45 minutes, and taking one starts a single reload to refill
 * the pool. Counters of loads in flight keep an empty pool from starting a second batch while one
 * is pending.
 */
package com.valberex.photomaker.editor.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告预加载池，包括 自渲染 AD/BANNER/插屏 加载池。
 */
public class AdPreloader {
    /**
     * Created on the first getInstance call with no locking, and held statically with nothing here
     * clearing it.
     */
    private static AdPreloader instance;
    /**
     * Set by start. While it is null, every load helper returns without calling the ad manager, so
     * no load callback fires.
     */
    private Activity activity;

    /**
     * Bound to the main looper, so the delayed first preload and every queue and counter update
     * from load callbacks run on the main thread.
     */
    private Handler mainHandler;

    /**
     * Loads started but not yet answered. Each is raised before a load and lowered in the posted
     * success or error callback, and the request methods start a new batch of two only when the
     * matching count is zero.
     */
    private int pendingInterstitialLoads = 0;
    private int pendingNativeLoads = 0;
    private int pendingBannerLoads = 0;

    /**
     * Loaded ads in arrival order. Request methods poll from the head and drop entries that are
     * used or expired.
     */
    private Queue<InterstitialCacheEntry> interstitialQueue;
    private Queue<NativeCacheEntry> nativeQueue;
    private Queue<BannerCacheEntry> bannerQueue;
    /**
     * Callers that asked while their pool was empty. Each is held through a weak wrapper and
     * served first-come first-served by the next successful load.
     */
    private Queue<WeakNativeListener> nativeListenerQueue;
    private Queue<WeakBannerListener> bannerListenerQueue;

    /**
     * These defaults apply until start overrides them. When a flag is false, the matching request
     * method loads directly for the caller and skips the pool.
     */
    private boolean nativePooled = false;
    private boolean bannerPooled = true;

    private AdPreloader() {
        interstitialQueue = new LinkedList<>();
        nativeQueue = new LinkedList<>();
        AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        bannerQueue = new LinkedList<>();

        nativeListenerQueue = new LinkedList<>();
        AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        bannerListenerQueue = new LinkedList<>();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AdPreloader getInstance() {
        if (instance == null) {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            instance = new AdPreloader();
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        }
        return instance;
    }

    /**
     * Must run before any ad can load, since it supplies the activity. The first preload is
     * deferred by 1980 + 10 = 1990 ms, and calling start again replaces the activity and flags and
     * schedules another full preload.
     */
    public void start(@NonNull Activity activity, boolean nativePooled, boolean bannerPooled) {
        this.activity = activity;
        this.nativePooled = nativePooled;
        this.bannerPooled = bannerPooled;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAll();
            }
        }, 1980 + 10);
    }

    /**
     * The argument is the number of loads to start, not a cap on pool size, so each call adds two
     * more requests per kind.
     */
    private void preloadAll() {
        preloadInterstitials(2);
        AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        preloadNatives(2);
        AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        preloadBanners(2);
    }

    private void preloadInterstitials(int maxCache) {
        if (activity == null) {
            return;
        }
        // Each iteration is a separate request with its own listener. With maxCache = 2 the
        // counter rises by 2 at once and falls back as the two answers arrive.
        for (int i = 0; i < maxCache; i++) {
            pendingInterstitialLoads++;
            loadInterstitial(activity, new SnowAdMgr.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.InterstitialAd interstitialAd) {
                    // Posting keeps queue and counter changes on the main thread whichever thread
                    // the ad manager calls back on.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Interstitials have no waiting-caller queue, so every successful load
                            // is cached.
                            interstitialQueue.add(new InterstitialCacheEntry(interstitialAd));
                            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                            pendingInterstitialLoads--;
                        }
                    });

                }

                @Override
                public void onAdError(@NotNull String reason) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure only lowers the counter. Nothing retries until
                            // showInterstitial finds the pool empty with no load pending.
                            pendingInterstitialLoads--;
                            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                }

                @Override
                public void onAdClose() {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                }
            });
        }

    }

    private void preloadNatives(int maxCache) {
        for (int i = 0; i < maxCache; i++) {
            pendingNativeLoads++;
            loadNative(activity, new SnowAdMgr.NativeLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.NativeAd nativeAd) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingNativeLoads--;

                            // A waiting caller takes priority over the cache. The fresh ad goes
                            // straight to the oldest waiting listener and one more load starts, so
                            // the pool still refills; with nobody waiting, the ad is cached.
                            SnowAdMgr.NativeLoadListener listener = nativeListenerQueue.poll();
                            if (listener != null) {
                                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                                // If the caller's listener has already been garbage collected, the
                                // weak wrapper drops this call, and the ad is neither delivered
                                // nor cached.
                                listener.onAdLoaded(nativeAd);

                                // 主动给pool中补充1次加载。
                                preloadNatives(1);
                                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                            } else {
                                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                                nativeQueue.add(new NativeCacheEntry(nativeAd));
                            }
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String reason) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Waiting listeners are not told about failures. They stay queued for
                            // the next successful load.
                            pendingNativeLoads--;
                            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                }
            }, false);
        }

    }

    private void preloadBanners(int maxCache) {
        if (activity == null) {
            return;
        }
        for (int i = 0; i < maxCache; i++) {
            pendingBannerLoads++;
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            loadBanner(activity, new SnowAdMgr.BannerLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingBannerLoads--;
                            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                            // Same hand-off as for natives: the oldest waiting banner listener
                            // receives the ad and a single refill load starts; otherwise the ad
                            // joins the cache.
                            SnowAdMgr.BannerLoadListener listener = bannerListenerQueue.poll();
                            if (listener != null) {
                                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                                listener.onAdLoaded(bannerAd);
                                // 主动给pool中补充1次加载。
                                preloadBanners(1);
                                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                            } else {
                                bannerQueue.add(new BannerCacheEntry(bannerAd));
                            }
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String reason) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // As with natives, a failure lowers the counter and leaves waiting
                            // banner listeners queued.
                            pendingBannerLoads--;
                            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                }
            }, false);
        }

    }

    /**
     * 展示一个插屏，如果有缓存插屏广告，则立刻展示。
     * 展示后将会触发1次预加载，以补充池。
     */
    public void showInterstitial() {
        // With an empty pool the show request is dropped rather than queued. A batch of two starts
        // only if no load is in flight, so repeated calls during loading do not multiply requests.
        if (interstitialQueue.isEmpty()) {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            if (pendingInterstitialLoads == 0) {
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                preloadInterstitials(2);
            }
            return;
        }
        // Stale or already used entries are discarded until one shows. Example: for a queue
        // holding an entry 50 minutes old and then one 5 minutes old, the first is dropped, the
        // second is shown, and one refill load starts. If every entry is stale, the queue empties
        // and the method returns without any reload.
        do {
            InterstitialCacheEntry entry = interstitialQueue.poll();
            if (entry == null) {
                return;
            }
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            if (entry.tryShow()) {
                break;
            }
        } while (true);
        AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        preloadInterstitials(1);
    }

    /**
     * 请求自渲染 ad：有缓存则同步回调，否则在加载成功后异步回调。
     * 取到缓存后将会触发1次预加载，以补充池。
     */
    public void requestNativeAd(SnowAdMgr.NativeLoadListener listener) {
        // When pooled, the listener is called synchronously from the cache if a valid entry
        // exists. Otherwise it is queued and called later from a load callback on the main thread.
        if (nativePooled) {
            if (nativeQueue.isEmpty()) {
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                nativeListenerQueue.add(new WeakNativeListener(listener));
                if (pendingNativeLoads == 0) {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                    preloadNatives(2);
                }
                return;
            }
            NativeCacheEntry entry;
            do {
                entry = nativeQueue.poll();
                // Every cached entry was stale, so the listener is neither called nor queued, and
                // no load starts.
                if (entry == null) {
                    return;
                }
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                if (entry.tryConsume()) {
                    break;
                }
            } while (true);
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            // One refill load replaces the entry just taken, assuming that load succeeds.
            listener.onAdLoaded(entry.nativeAd);
            preloadNatives(1);
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        } else {
            // The unpooled path passes the caller's own listener, strongly referenced, straight to
            // the ad manager and leaves the counters and queues alone.
            loadNative(activity, listener, true);
        }
    }

    /**
     * 请求 Banner：有缓存则同步回调，否则在加载成功后异步回调。
     * 取到缓存后将会触发1次预加载，以补充池。
     */
    public void requestBannerAd(SnowAdMgr.BannerLoadListener listener) {

        // Mirrors requestNativeAd: serve from the cache synchronously, or queue a weak wrapper and
        // start two loads if none are pending.
        if (bannerPooled) {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            if (bannerQueue.isEmpty()) {
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                bannerListenerQueue.add(new WeakBannerListener(listener));
                if (pendingBannerLoads == 0) {
                    AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                    preloadBanners(2);
                }
                return;

            }
            BannerCacheEntry entry;
            do {
                entry = bannerQueue.poll();
                // If every cached banner was used or expired, the request ends with no callback
                // and no new load.
                if (entry == null) {
                    return;
                }
                if (entry.tryConsume()) {
                    break;
                }
            } while (true);
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            listener.onAdLoaded(entry.bannerAd);
            preloadBanners(1);
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
        } else {
            loadBanner(activity, listener, true);
        }
    }

    /**
     * Each load helper skips the request when the activity is null, and each ad kind uses its own
     * fixed unit id string.
     */
    private static void loadInterstitial(Activity activity, SnowAdMgr.InterstitialLoadListener listener) {
        if (activity != null) {
            SnowAdMgr.Companion.getInstance().loadInterstitial(activity, "710001", listener);
        }
    }

    /**
     * The native ad is requested with the layout_native_ad resource for rendering.
     */
    private static void loadNative(Activity activity, SnowAdMgr.NativeLoadListener listener, boolean showProgress) {
        if (activity != null) {
            SnowAdMgr.Companion.getInstance().loadNative(activity, "720001", R.layout.layout_native_ad, listener);
        }
    }

    private static void loadBanner(Activity activity, SnowAdMgr.BannerLoadListener listener, boolean showProgress) {
        if (activity != null) {
            SnowAdMgr.Companion.getInstance().loadBanner(activity, "730001", listener);
        }
    }


    /**
     * 为了避免外部 listener 没有及时注销，导致内存泄露。
     */
    public static class WeakNativeListener implements SnowAdMgr.NativeLoadListener {
        /**
         * Only a weak reference is held, so a queued request does not keep the caller's activity
         * or views alive. Once the referent is collected, every callback becomes a no-op.
         */
        private WeakReference<SnowAdMgr.NativeLoadListener> listenerRef;

        public WeakNativeListener(SnowAdMgr.NativeLoadListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdClick() {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdLoaded(MoPubAdBean.NativeAd nativeAd) {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(nativeAd);
            }
        }

        @Override
        public void onAdError(@NotNull String reason) {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(reason);
            }
        }
    }

    /**
     * Banner counterpart of WeakNativeListener, with the same rule of dropping callbacks once the
     * listener is collected.
     */
    public static class WeakBannerListener implements SnowAdMgr.BannerLoadListener {
        private WeakReference<SnowAdMgr.BannerLoadListener> listenerRef;

        public WeakBannerListener(SnowAdMgr.BannerLoadListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd bannerAd) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(bannerAd);
            }
        }

        @Override
        public void onAdError(@NotNull String reason) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(reason);
            }
        }

        @Override
        public void onAdClick() {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }
    }

    /**
     * Wraps one loaded interstitial with a used flag and its load time. tryShow is the only path
     * by which a pooled interstitial is shown.
     */
    public static class InterstitialCacheEntry {
        private MoPubAdBean.InterstitialAd interstitialAd;
        private boolean used;
        /**
         * Wall-clock milliseconds from System.currentTimeMillis, so a change to the device clock
         * shifts the expiry.
         */
        private long createdAt;

        public InterstitialCacheEntry(MoPubAdBean.InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.used = false;
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.createdAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        /**
         * Shows the ad and then marks the entry used, so a second tryShow on the same entry
         * returns false.
         */
        public boolean tryShow() {
            if (isValid()) {
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                interstitialAd.show();
                setUsed(true);
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.used = used;
        }

        public boolean isExpired() {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            // Converts age from ms to minutes and compares it with 22.5 * 2 = 45. Example:
            // 2,760,000 ms is 46 minutes, which is expired; exactly 45 minutes is not, because the
            // test is strictly greater.
            return (System.currentTimeMillis() - createdAt) * 1.0f / 1000 / 60 > 22.5f * 2;
        }
    }


    /**
     * Follows the same used and expiry rules as the interstitial entry, but only marks itself as
     * taken; the caller receives nativeAd and renders it.
     */
    public static class NativeCacheEntry {
        private MoPubAdBean.NativeAd nativeAd;
        private boolean used;
        private long createdAt;

        public NativeCacheEntry(MoPubAdBean.NativeAd nativeAd) {
            this.nativeAd = nativeAd;
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.used = false;
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.createdAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            return !isUsed() && !isExpired();
        }

        /**
         * Returns true at most once per entry, and only while the entry is no more than 45 minutes
         * old.
         */
        public boolean tryConsume() {
            if (isValid()) {
                AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            return used;
        }

        public void setUsed(boolean used) {
            AppFlags.traceText = AppFlags.traceEnabled ? "" + AppFlags.traceCode : "";
            this.used = used;
        }

        public boolean isExpired() {
            return (System.currentTimeMillis() - createdAt) * 1.0f / 1000 / 60 > 22.5f * 2;
        }
    }

    /**
     * Banner version of the cache entry, with the same single-use rule and 45-minute expiry.
     */
    public static class BannerCacheEntry {
        private MoPubAdBean.BannerAd bannerAd;
        private boolean used;
        private long createdAt;

        public BannerCacheEntry(MoPubAdBean.BannerAd bannerAd) {
            this.bannerAd = bannerAd;
            this.used = false;
            this.createdAt = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        public boolean tryConsume() {
            if (isValid()) {
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        /**
         * Float division by 1000 and then by 60. For example, 1,800,000 ms gives 30.0 minutes,
         * which is still valid.
         */
        public boolean isExpired() {
            return (System.currentTimeMillis() - createdAt) * 1.0f / 1000 / 60 > 22.5f * 2;
        }
    }
}
