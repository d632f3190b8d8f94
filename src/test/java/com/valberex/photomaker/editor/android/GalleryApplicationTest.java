package com.valberex.photomaker.editor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.mopub.ads.common.special.internal.SnowAdMgr;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.valberex.photomaker.editor.zerosdk.AdKeys;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEGL14;

/**
 * Start-up (issue 6, job 1): Robolectric creates the manifest's application as the system does
 * (attachBaseContext, then onCreate) before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryApplicationTest {
    private static final String GL_FLAG = "pre_key_gl_extensions";

    /** EGL as Robolectric gives it, noting which thread the GL check opens its display on. */
    @Implements(EGL14.class)
    public static class WatchedEgl extends ShadowEGL14 {
        static volatile Thread caller;

        @Implementation
        protected static EGLDisplay eglGetDisplay(int displayId) {
            caller = Thread.currentThread();
            return ShadowEGL14.eglGetDisplay(displayId);
        }
    }

    /** A device without EGL: opening the display throws. */
    @Implements(EGL14.class)
    public static class BrokenEgl extends ShadowEGL14 {
        static volatile Thread caller;

        @Implementation
        protected static EGLDisplay eglGetDisplay(int displayId) {
            caller = Thread.currentThread();
            throw new UnsupportedOperationException("no EGL on this device");
        }
    }

    @Before
    public void resetAdPreloader() throws Exception {
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    @Config(shadows = WatchedEgl.class)
    public void startInitialisesTheAdSdkChecksGlOnItsPoolThreadAndMainActivityStartsTheAdPools()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GalleryApplication);
        SnowAdMgr sdk = SnowAdMgr.Companion.getInstance();
        assertEquals(AdKeys.adKey, field(sdk, "appKey"));
        assertSame(app, field(sdk, "appContext"));

        // The first start finds no stored GL flag, so the check probes GL and stores it.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!PreferenceManager.getDefaultSharedPreferences(app).contains(GL_FLAG)) {
            if (System.currentTimeMillis() > deadline) {
                fail("the GL check stores its flag");
            }
            Thread.sleep(10);
        }
        assertNotNull(WatchedEgl.caller);
        assertNotSame(Looper.getMainLooper().getThread(), WatchedEgl.caller);
        assertTrue(WatchedEgl.caller.getName().startsWith("pool-"));

        // MainActivity starts the ad pools: 1990 ms later an interstitial is there at the first ask.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        AdLoader.preloadAds();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = BrokenEgl.class)
    public void aFailingGlCheckIsSwallowedAndItsPoolThreadLivesOn() throws Exception {
        // Once the check is over its worker goes back to wait for work; had the failure escaped,
        // the worker would have died instead.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!(BrokenEgl.caller != null && (waitsForWork(BrokenEgl.caller) || !BrokenEgl.caller.isAlive()))) {
            if (System.currentTimeMillis() > deadline) {
                fail("the GL check runs");
            }
            Thread.sleep(10);
        }
        assertTrue("the failure is swallowed on the pool thread", BrokenEgl.caller.isAlive());
        assertNotSame(Looper.getMainLooper().getThread(), BrokenEgl.caller);
    }

    private static boolean waitsForWork(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            if ("getTask".equals(frame.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
