/*
 * Tests AdPreloader's interstitial pool after start(activity, false, false): when showInterstitial
 * shows a dialog, when the pool refills, and when an entry is too old to show. Every test gets a
 * new instance because the singleton field is cleared by reflection. Shown interstitials are
 * counted as dialogs through ShadowDialog.
 */
package com.valberex.photomaker.editor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interstitial pool in the mode the app starts it in: start(activity, false, false). Its
 * package is instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.valberex.photomaker.editor.android.utils")
public class AdPreloaderTest {
    private AdPreloader preloader;

    @Before
    public void setUp() throws Exception {
        preloader = fresh();
        // The pool is started on a plain Activity that has been through setup().
        preloader.start(Robolectric.buildActivity(Activity.class).setup().get(), false, false);
    }

    private static AdPreloader fresh() throws Exception {
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static instance nulled, getInstance builds a new preloader, so no state carries
        // over from an earlier test.
        instance.set(null, null);
        return AdPreloader.getInstance();
    }

    private static int shown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void anEmptyPoolShowsNothingAndRefillsForTheNextCall() {
        // Right after start the pool is still empty, so nothing shows; the refill this call leads
        // to becomes due on the next idle.
        preloader.showInterstitial();
        assertEquals(0, shown());

        shadowOf(Looper.getMainLooper()).idle();
        preloader.showInterstitial();
        assertEquals(1, shown());
    }

    @Test
    public void theStartFillsThePoolAndEntriesOlderThan45MinutesAreNotShown() {
        // The fill that start schedules is due after 1990 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        preloader.showInterstitial();
        assertEquals(1, shown());
        // Idling runs the refill that followed the show, so the pool holds a new entry before the
        // clock jumps.
        shadowOf(Looper.getMainLooper()).idle();

        // After 46 minutes the entry is past the 45-minute limit, so it is not shown and the count
        // stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));
        preloader.showInterstitial();
        assertEquals(1, shown());
    }

    @Test
    public void aCallBeforeTheStartDoesNotHoldBackTheRefillsAfterIt() throws Exception {
        // The early call, made before start, must not block the refill that comes after start: one
        // idle later, the call shows exactly one dialog.
        AdPreloader early = fresh();
        early.showInterstitial();
        early.start(Robolectric.buildActivity(Activity.class).setup().get(), false, false);
        early.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        early.showInterstitial();
        assertEquals(1, shown());
    }
}
