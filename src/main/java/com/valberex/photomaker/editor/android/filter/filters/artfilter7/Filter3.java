/*
 * Runs a fragment shader loaded once from an asset when the class loads, feeding it two float
 * uniforms, intensity and threshold, whose values are fixed when the filter is built. The
 * constructor picks the values from the static GlFilter.highQuality flag. onInit looks up their
 * locations after the parent links the program, and onDrawArraysPre uploads them before a draw. No
 * method here changes the two values after construction, so each instance keeps one setting for
 * its whole life. The methods also rewrite the static AppFlags fields, which are state shared with
 * the rest of the program.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Extends GlFilter directly rather than the chain type, and overrides onDraw only to pass the call
 * through to the parent.
 */
public class Filter3 extends GlFilter {
    private int intensityLocation, thresholdLocation;
    /**
     * Set once in the constructor; this class has no setter for either value.
     */
    private float intensity, threshold;
    private static String shaderSource;

    static {
        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;

        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The asset is read through the object returned by GalleryApplication.getApplication(), so
        // that application object must exist before this class is first loaded, and every instance
        // shares the one text read here.
        shaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(
                GalleryApplication.getApplication(),
                "shader/artfilter/filter7/filter3.glsl");

        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.ready = false;

        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }


    public Filter3(Context context) {
        super(
                // vertex shader
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                // fragment shader
                shaderSource
        );

        AppFlags.active = true;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


        // The flag is read only here, so changing GlFilter.highQuality later affects filters built
        // afterwards, not this one. With high quality on, intensity is 20.0 and threshold 0.02.
        // Otherwise intensity is 5.0 and threshold 0.04, which is a quarter of the intensity and
        // twice the threshold.
        if (GlFilter.highQuality) {
            intensity = 20.0f;
            AppFlags.level = !AppFlags.active ? 1 : 0;

            threshold = 0.02f;
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.level = AppFlags.active ? 0 : 1;

        } else {
            intensity = 5.0f;
            AppFlags.counter = AppFlags.ready ? 0 : 1;

            threshold = 0.04f;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

        }
    }

    @Override
    public void onInit() {
        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = true;
        // Reads the programId field directly, and that field holds the linked program only once
        // super.onInit() above has run. A uniform name the shader lacks gives -1, and later
        // uploads to it have no effect.
        intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    @Override
    protected void onDrawArraysPre() {
        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;

        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The parent's setup comes first, and then both uniforms are written. glUniform1f targets
        // the program currently in use, so the values reach this shader only if its program is
        // current here.
        super.onDrawArraysPre();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = true;
        GLES20.glUniform1f(intensityLocation, intensity);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.ready = false;

        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.counter = AppFlags.ready ? 0 : 1;

        GLES20.glUniform1f(thresholdLocation, threshold);
        AppFlags.level = !AppFlags.active ? 1 : 0;

        AppFlags.level = AppFlags.active ? 0 : 1;

    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // Passes the same texture id and buffers straight to GlFilter.onDraw; this override draws
        // nothing of its own.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;

        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

    }
}
