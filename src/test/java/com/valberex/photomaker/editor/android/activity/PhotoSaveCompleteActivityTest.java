/*
 * Reaches the save-complete screen the way a user does: MainActivity, then the editor, then the
 * intent the editor's save starts. The test reuses that intent to open the screen twice. It checks
 * that the saved image and a native ad appear. It also checks that back adds one interstitial and
 * continue adds two.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberex.photo.master.android.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The save-complete screen, opened by the editor's save. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSaveCompleteActivityTest {
    private final ScreenFlow flow = new ScreenFlow();

    @After
    public void tearDown() throws InterruptedException {
        // Runs after every test, pass or fail, so the screens started here do not carry into later
        // tests.
        flow.finish();
    }

    @Test
    public void showsTheSavedImageAndANativeAdAndBackOrContinueFinishWithInterstitials() throws Exception {
        flow.startMain(40, 30);
        // saveInEditor returns the intent the save started; the same intent opens both instances
        // below.
        Intent saved = ScreenFlow.saveInEditor(flow.openEditor());
        PhotoSaveCompleteActivity done = flow.start(PhotoSaveCompleteActivity.class, saved);

        // Which pixels show can't be told here: Robolectric's stand-in decoder gives every image
        // read through MediaStore the same size and no content.
        Drawable image = ((ImageView) done.findViewById(R.id.img)).getDrawable();
        assertTrue(image instanceof BitmapDrawable);
        // Only that a bitmap was loaded is checked.
        assertNotNull(((BitmapDrawable) image).getBitmap());
        assertEquals(Collections.singletonList("Ad"), ScreenFlow.shown((ViewGroup) done.findViewById(R.id.ad_container)));

        int interstitials = ScreenFlow.interstitialsShown();
        done.findViewById(R.id.back).performClick();
        assertTrue(done.isFinishing());
        assertEquals(interstitials + 1, ScreenFlow.interstitialsShown());

        // Continue asks for one more after the one finishing asks for.
        PhotoSaveCompleteActivity again = flow.start(PhotoSaveCompleteActivity.class, saved);
        // The baseline is taken again after the first screen's back, so only the continue click is
        // counted.
        interstitials = ScreenFlow.interstitialsShown();
        again.findViewById(R.id.but_contune).performClick();
        assertTrue(again.isFinishing());
        assertEquals(interstitials + 2, ScreenFlow.interstitialsShown());
    }
}
