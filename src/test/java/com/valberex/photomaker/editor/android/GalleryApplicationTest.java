/*
 * Checks what the application does at start-up under Robolectric. It sets up the ad manager
 * singleton with the app's key and context. It also runs a GL-extension check on a thread-pool
 * worker, and that check stores a boolean in the default shared preferences. Two EGL shadows
 * replace eglGetDisplay: one records which thread opened the display, the other makes opening it
 * throw. The first test reruns onCreate with the flag already stored and expects the filters'
 * static switch to be set without any display being opened. Both tests poll with waitFor because
 * the work runs off the main thread.
 */
package com.valberex.photomaker.editor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mopub.ads.common.special.internal.SnowAdMgr;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.zerosdk.AdKeys;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

/**
 * Start-up: Robolectric creates the manifest's application as the system does
 * (attachBaseContext, then onCreate) before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryApplicationTest {
    /**
     * Preference key the start-up GL check writes; once it is present, a start skips the probe.
     */
    private static final String GL_FLAG = "pre_key_gl_extensions";

    /** EGL as Robolectric gives it, noting which thread the GL check opens its display on. */
    @Implements(EGL14.class)
    public static class WatchedEgl extends ShadowEGL14 {
        /**
         * Written on the pool thread and read on the test thread, hence volatile; null means
         * eglGetDisplay has not run since the field was last cleared.
         */
        static volatile Thread caller;

        @Implementation
        protected static EGLDisplay eglGetDisplay(int displayId) {
            caller = Thread.currentThread();
            // Delegates to Robolectric's own implementation, so the check gets a normal display.
            return ShadowEGL14.eglGetDisplay(displayId);
        }
    }

    /** A device without EGL: opening the display throws. */
    @Implements(EGL14.class)
    public static class BrokenEgl extends ShadowEGL14 {
        /**
         * Set before throwing, so the test can find the worker thread even though the check
         * failed.
         */
        static volatile Thread caller;

        @Implementation
        protected static EGLDisplay eglGetDisplay(int displayId) {
            caller = Thread.currentThread();
            throw new UnsupportedOperationException("no EGL on this device");
        }
    }

    /**
     * Reading appKey and appContext by reflection shows that start-up set up the ad manager
     * singleton. The pool-thread assertions rely on the default thread names of
     * java.util.concurrent.Executors, which begin with "pool-".
     */
    @Test
    @Config(shadows = WatchedEgl.class)
    public void startInitialisesTheAdSdkProbesGlOnItsPoolThreadAndTheNextStartReadsTheStoredFlag()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SnowAdMgr sdk = SnowAdMgr.Companion.getInstance();
        assertEquals(AdKeys.adKey, field(sdk, "appKey"));
        assertSame(app, field(sdk, "appContext"));

        // The first start finds no stored GL flag, so the check probes GL and stores it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The check runs asynchronously, so the test waits until the key exists instead of
        // asserting at once.
        waitFor("the GL check stores its flag", () -> preferences.contains(GL_FLAG));
        assertNotNull(WatchedEgl.caller);
        // Shows the probe did not run on, and so did not block, the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), WatchedEgl.caller);
        assertTrue(WatchedEgl.caller.getName().startsWith("pool-"));

        // The next start reads the stored flag into the filters instead of probing again.
        preferences.edit().putBoolean(GL_FLAG, true).commit();
        // Cleared so that any later non-null value can only come from a second probe.
        WatchedEgl.caller = null;
        try {
            // Calling onCreate again acts as the next start on the same preferences.
            app.onCreate();
            waitFor("the stored flag is read", () -> GlFilter.useArtChain);
            // Null here means the stored flag was used and no display was opened.
            assertNull(WatchedEgl.caller);
        } finally {
            // useArtChain is static and outlives this test, so it is reset for the tests that
            // follow.
            GlFilter.useArtChain = false;
        }
    }

    /**
     * The wait ends either when the worker is idle in its pool or when it has died. If the failure
     * escapes, the test therefore fails on the isAlive assertion instead of timing out.
     */
    @Test
    @Config(shadows = BrokenEgl.class)
    public void aFailingGlCheckIsSwallowedAndItsPoolThreadLivesOn() throws Exception {
        // Once the check is over its worker goes back to wait for work; had the failure escaped,
        // the worker would have died instead.
        waitFor("the GL check runs",
                () -> BrokenEgl.caller != null && (waitsForWork(BrokenEgl.caller) || !BrokenEgl.caller.isAlive()));
        assertTrue("the failure is swallowed on the pool thread", BrokenEgl.caller.isAlive());
        assertNotSame(Looper.getMainLooper().getThread(), BrokenEgl.caller);
    }

    /**
     * Polls every 10 ms and fails with the given message once 20 seconds have passed; a condition
     * that never holds fails after about 2000 polls.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail(what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * An idle ThreadPoolExecutor worker blocks inside getTask, so that frame in its stack shows
     * the worker finished its task and went back for more.
     */
    private static boolean waitsForWork(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            if ("getTask".equals(frame.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a private field declared on the runtime class itself; getDeclaredField does not see
     * inherited fields and throws NoSuchFieldException for them.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
