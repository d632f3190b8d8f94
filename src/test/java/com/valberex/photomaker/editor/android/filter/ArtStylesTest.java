/*
 * Runs each of the 15 positions MultiPassFilter2 accepts through init, setOutputSize, onDraw and
 * destroy, drawing a 64x48 bitmap. After init the filter must report itself initialized, and after
 * destroy it must not. It must keep the output size it is given, and it must log nothing at WARN
 * or above during its life. Position 3 is also checked for a lookup texture set by its first draw.
 */
package com.valberex.photomaker.editor.android.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter2;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The 15 art styles, built as the editor builds them, through a whole GL life on Robolectric's
 * renderer (its GL calls do nothing, so what counts is that every chain gets through it cleanly).
 */
@RunWith(RobolectricTestRunner.class)
public class ArtStylesTest {

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from a direct buffer in native byte order. Each float takes 4
        // bytes, and the position is reset to 0 so readers start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Test
    public void everyStyleBuildsInitsTakesASizeDrawsAndIsDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FloatBuffer cube = buffer(BaseAll.FilterRenderer.VERTEX_COORDS);
        FloatBuffer coords = buffer(AllUtils.ShaderUtils.TextureCoords.TEXTURE_NO_ROTATION);
        for (int position = 0; position < 15; position++) {
            String style = "style " + position;
            // Logs are cleared for each style, so a warning is charged to the style that produced
            // it.
            ShadowLog.clear();
            MultiPassFilter2 filter = new MultiPassFilter2(context, position);
            filter.init();
            assertTrue(style, filter.isInitialized());
            filter.setOutputSize(1080, 720);
            assertEquals(style, 1080, filter.getOutputWidth());
            assertEquals(style, 720, filter.getOutputHeight());
            filter.onDraw(AllUtils.ShaderUtils.loadTexture(image, -1, false), cube, coords);
            if (position == 3) {
                // Reads effectFilter.lookupFilter2.lookupTexture by reflection; the test treats -1
                // as not yet uploaded.
                Object table = ReflectionHelpers.getField(ReflectionHelpers.getField(filter, "effectFilter"), "lookupFilter2");
                assertNotEquals("the water style's colour table is uploaded by the first draw", -1,
                        (int) ReflectionHelpers.getField(table, "lookupTexture"));
            }
            filter.destroy();
            assertFalse(style, filter.isInitialized());
            // A shader asset that can't be read or a program that doesn't build is logged, not thrown.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // VERBOSE, DEBUG and INFO are below WARN, so any warning or error fails the test,
                // with its tag and message in the assertion text.
                assertTrue(style + ": " + item.tag + " " + item.msg, item.type < Log.WARN);
            }
        }
    }
}
