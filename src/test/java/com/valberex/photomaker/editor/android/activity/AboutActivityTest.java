/*
 * Opens the About screen the way the app does, from MainActivity's privacy icon through a
 * ScreenFlow. It then checks the version label, the native ad in its container, the policy link
 * and that back finishes the screen with one interstitial.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberex.photo.master.android.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About screen, opened through MainActivity's privacy icon. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final ScreenFlow flow = new ScreenFlow();

    @After
    public void tearDown() throws InterruptedException {
        // Runs after every test, pass or fail, so the flow's screens do not carry into the next
        // test.
        flow.finish();
    }

    @Test
    public void showsTheVersionAndANativeAdOpensThePolicyAndBackFinishesWithAnInterstitial()
            throws Exception {
        MainActivity main = flow.startMain(40, 30);
        main.findViewById(R.id.home_icon_privacy).performClick();
        // Builds About from the intent MainActivity started on the icon click, so the test follows
        // the real navigation.
        AboutActivity about = flow.start(AboutActivity.class, ScreenFlow.startedBy(main, AboutActivity.class));

        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(Collections.singletonList("Ad"), ScreenFlow.shown((ViewGroup) about.findViewById(R.id.ad_container)));

        about.findViewById(R.id.privacy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy", policy.getDataString());
        // Opening the policy leaves About running; only back finishes it.
        assertFalse(about.isFinishing());

        // The interstitial count is cumulative, so it is read just before back; a rise of exactly
        // one shows that back shows one interstitial.
        int interstitials = ScreenFlow.interstitialsShown();
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
        assertEquals(interstitials + 1, ScreenFlow.interstitialsShown());
    }
}
