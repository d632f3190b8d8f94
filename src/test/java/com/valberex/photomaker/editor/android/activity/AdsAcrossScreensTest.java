/*
 * Walks from MainActivity into the editor through ScreenFlow. It checks that each screen's banner
 * container shows one view reported as "Ad". It also checks that back in the editor both finishes
 * it and adds exactly one interstitial.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.valberex.photo.master.android.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Banners through AdPreloader and the ad SDK stand-in: MainActivity's and the
 * editor's, and the interstitial when the editor is left. The native ads and interstitials of About
 * and save-complete are in their screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAcrossScreensTest {
    private final ScreenFlow flow = new ScreenFlow();

    @After
    public void tearDown() throws InterruptedException {
        // Runs even when an assertion fails, so the screens started here do not leak into later
        // tests.
        flow.finish();
    }

    @Test
    public void bannersShowOnMainAndInTheEditorAndLeavingTheEditorShowsAnInterstitial() throws Exception {
        MainActivity main = flow.startMain(40, 30);
        assertEquals(Collections.singletonList("Ad"), ScreenFlow.shown((ViewGroup) main.findViewById(R.id.fl_ad_container)));

        FilterProActivity editor = flow.openEditor();
        assertEquals(Collections.singletonList("Ad"), ScreenFlow.shown((ViewGroup) editor.findViewById(R.id.ad_layout)));

        // Read just before back, so interstitials counted earlier in the flow do not affect the
        // check.
        int interstitials = ScreenFlow.interstitialsShown();
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(interstitials + 1, ScreenFlow.interstitialsShown());
    }
}
