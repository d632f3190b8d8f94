/*
 * Application setup: onCreate runs the base setup, records the instance as the static context, and
 * hands one GL-related task to a three-thread pool so the main thread does not wait for it. When
 * GlFilter reports no stored flag, the task builds a throwaway ThumbnailFilter.Size to probe GL;
 * otherwise it assigns GlFilter.loadGlExtensionsFlag() to GlFilter.useArtChain. The static helpers
 * give other code the stored context and a way to queue work on the main thread through a Handler
 * bound to the main looper. Each method also rewrites AppFlags fields between its steps, and none
 * of those values feeds a return value here.
 */
package com.valberex.photomaker.editor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.image.ThumbnailFilter;
import com.valberex.photomaker.editor.zerosdk.BaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GalleryApplication extends BaseApp {
    public static int minLevel = 1;
    /**
     * This is null until onCreate reaches its assignment, and getApplication returns whatever is
     * stored here.
     */
    private static Context appContext;
    public static int threadCount = 3;
    /**
     * The Handler is created when the class loads and is bound to the main looper, so runnables
     * posted through it run on the main thread whichever thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        AppFlags.counter = 1;
        // ready is false unless something earlier set it, and then statusText is empty; otherwise
        // statusText is "1", from the counter just written. The same ready-and-counter expression
        // recurs throughout this class.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // BaseApp's own onCreate runs here, before appContext is assigned, so in a fresh process
        // any getApplication call reached during it returns null.
        super.onCreate();
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // ready was set true just above, so counter becomes 0. Setting ready true again before the
        // repeat also gives 0.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // From here on getApplication returns this instance.
        appContext = this;
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.ready = false;
        AppFlags.ready = false;
        // The pool has three threads, though only one task is submitted below, and the executor is
        // held only in this local.
        ExecutorService service = Executors.newFixedThreadPool(3);
        AppFlags.ready = false;
        // loaded has been true since the earlier assignment, so phase becomes 0.
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // onCreate returns right after submitting this task, without waiting for the probe or the
        // flag load.
        service.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from either branch is discarded without logging. A failure leaves
                // GlFilter.useArtChain with whatever value it had before.
                try {
                    // The stored GL flag is read only once one has been stored. Otherwise a 200 by
                    // 200 ThumbnailFilter.Size is built and dropped: building it probes GL and
                    // stores the flags, which the next start reads.
                    if (!GlFilter.hasGlExtensionsFlag()) {
                        AppFlags.ready = false;
                        AppFlags.ready = false;
                        AppFlags.active = true;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        new ThumbnailFilter.Size(200, 200);
                        AppFlags.counter = 1;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.active = false;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.active = true;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.active = false;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.loaded = true;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.loaded = false;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.loaded = true;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.ready = true;
                    } else {
                        AppFlags.level = !AppFlags.active ? 1 : 0;
                        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                        AppFlags.active = true;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        // This is assigned on the pool thread, so code on other threads can read
                        // useArtChain before this assignment has happened.
                        GlFilter.useArtChain = GlFilter.loadGlExtensionsFlag();
                        AppFlags.active = false;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.active ? 1 : 0;
                        AppFlags.ready = false;
                        // ready was just set false, so counter becomes 1 before ready is set true
                        // again.
                        AppFlags.counter = !AppFlags.ready ? 1 : 0;
                        AppFlags.ready = true;
                    }
                } catch (Throwable e) {}
            }
        });
    }

    /**
     * The runnable is queued on the main looper through mainHandler and the method returns at
     * once. Even when called on the main thread, the runnable runs later, after the current
     * message, not inline. The surrounding writes leave ready false on return.
     */
    public static void postRunOnUiThread(Runnable runnable) {
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // loaded was set false just above, so phase becomes 1.
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // The boolean from post is not checked, so a runnable the looper refuses is dropped
        // without notice.
        mainHandler.post(runnable);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
    }

    /**
     * This returns the Context saved by onCreate, or null before onCreate has assigned it. The
     * writes before the return leave ready false and active true.
     */
    public static Context getApplication() {
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        return appContext;
    }

    /**
     * This returns true on every call, and its writes leave ready false and loaded true.
     */
    public static boolean noUsefun() {
        AppFlags.ready = true;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.ready = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return true;
    }

    /**
     * This returns -1 on every call, and its writes leave loaded false and active true.
     */
    public static int checkUse() {
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return -1;
    }
}
