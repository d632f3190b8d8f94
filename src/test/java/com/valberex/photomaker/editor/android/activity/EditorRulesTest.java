/*
 * Pins two editor rules on their own, away from a running editor. The first is the HIGH sampler's
 * scale factor for a photo, given a screen size and heap class. The second is the editor's mapping
 * from a filter value to a seek-bar step. Both reach private or static state through Robolectric's
 * ReflectionHelpers.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;

import com.valberex.photomaker.editor.android.sampling.SamplerLoader;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The rules the editor's jobs rest on: how far a photo is scaled down, and where the bars stand. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /**
     * Sets the static screen size and the sampler's private isLargeHeap flag, then computes the
     * HIGH sampler's scale for the photo. All three globals are restored in finally, so no other
     * test sees the changed values.
     */
    private static float scale(int screenWidth, int screenHeight, boolean largeHeap, int width, int height) {
        int savedWidth = AllUtils.ScreenSize.width;
        int savedHeight = AllUtils.ScreenSize.height;
        boolean savedHeap = ReflectionHelpers.getStaticField(SamplerLoader.SizeSampler.class, "isLargeHeap");
        try {
            AllUtils.ScreenSize.width = screenWidth;
            AllUtils.ScreenSize.height = screenHeight;
            ReflectionHelpers.setStaticField(SamplerLoader.SizeSampler.class, "isLargeHeap", largeHeap);
            return SamplerLoader.createSampler(SamplerLoader.SamplerType.HIGH).computeScale(width, height);
        } finally {
            AllUtils.ScreenSize.width = savedWidth;
            AllUtils.ScreenSize.height = savedHeight;
            ReflectionHelpers.setStaticField(SamplerLoader.SizeSampler.class, "isLargeHeap", savedHeap);
        }
    }

    @Test
    public void aPhotoWithinTheDevicesBudgetKeepsItsSizeALargerOneShrinksByHowFarItIsOver() {
        // A 1080x1920 screen with a large heap: 1920*1080*4*1.5 bytes; with a small one two thirds of that.
        assertEquals(1f, scale(1080, 1920, true, 1920, 1080), 0f);
        // 4000x3000 at 4 bytes is 48,000,000 bytes against a budget of 1920*1080*4*1.5 =
        // 12,441,600, giving a scale of about 3.86. With a small heap the budget is 8,294,400 and
        // the scale about 5.79.
        assertEquals(4000 * 3000 * 4 / 12441600f, scale(1080, 1920, true, 4000, 3000), 1e-6f);
        assertEquals(4000 * 3000 * 4 / 8294400f, scale(1080, 1920, false, 4000, 3000), 1e-6f);
        // A 1280x720 screen: 1280*720*4*3 bytes (large heap).
        assertEquals(1f, scale(720, 1280, true, 1600, 1600), 0f);
        // 3000x2000x4 = 24,000,000 bytes over 11,059,200 gives about 2.17. The 1600x1600 photo
        // above is 10,240,000 bytes, which fits the budget and so keeps scale 1.
        assertEquals(3000 * 2000 * 4 / 11059200f, scale(720, 1280, true, 3000, 2000), 1e-6f);
        // A 320x470 screen: four screens' worth of pixels (large heap), two with a small heap.
        assertEquals(1f, scale(320, 470, true, 700, 800), 0f);
        // The large-heap budget is 320*470*16 = 2,406,400 bytes, so 1200x800x4 = 3,840,000 gives
        // about 1.60. The small heap halves the budget and doubles that to about 3.19. The 700x800
        // photo above needs 2,240,000 bytes and fits.
        assertEquals(1200 * 800 * 4 / (320 * 470 * 16f), scale(320, 470, true, 1200, 800), 1e-6f);
        assertEquals(1200 * 800 * 4 / (320 * 470 * 8f), scale(320, 470, false, 1200, 800), 1e-6f);
    }

    /**
     * Calls the private progressFromValue(float, boolean); true selects the saturation range and
     * false the contrast range.
     */
    private static int progress(FilterProActivity editor, float value, boolean saturation) {
        return ReflectionHelpers.callInstanceMethod(editor, "progressFromValue",
                ClassParameter.from(float.class, value), ClassParameter.from(boolean.class, saturation));
    }

    @Test
    public void barsMapSaturationFrom0To2AndContrastFrom04To16OntoTheirHundredSteps() {
        // The activity is only constructed, never created, and the mapping is called on it
        // directly.
        FilterProActivity editor = Robolectric.buildActivity(FilterProActivity.class).get();
        // Saturation spans 0..2 over 100 steps, so 1.4 / 2 * 100 = 70. Contrast spans 0.4..1.6, so
        // (1.0 - 0.4) / 1.2 * 100 = 50.
        assertEquals(70, progress(editor, 1.4f, true));
        assertEquals(50, progress(editor, 1f, false));
        // A value between two steps stands at the lower one.
        assertEquals(49, progress(editor, 0.999f, false));
    }
}
