/*
 * Applies a GLSL colour filter whose fragment shader is read from an asset once, when the class
 * loads, and whose two float uniforms, saturation and brightness, are set from slider progress.
 * The static block must fill shaderSource before the constructor hands it to the parent. onInit
 * then looks up the uniform locations in the linked program, and onDrawArraysPre pushes the
 * current values just before a draw. onRangeStart and onRangeEnd change only the Java fields, so a
 * new value reaches the GPU at the next draw. The methods also rewrite the static AppFlags fields,
 * which are state shared with the rest of the program.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Builds on GlFilter.GlFilterChain, so program setup and drawing come from the parent, and this
 * class adds only its two uniforms on top of the parent's hooks.
 */
public class Filter1 extends GlFilter.GlFilterChain {
    public int selectedIndex = -1;
    /**
     * Shared by every instance and set by the static block. Class initialization finishes before
     * any constructor runs, so the super call always gets whatever readAsset returned.
     */
    private static String shaderSource;

    static {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.active = true;
        AppFlags.active = true;
        // The asset is read through the object returned by GalleryApplication.getApplication(),
        // not through the constructor's Context, so that application object must exist before this
        // class is first used.
        shaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(
                GalleryApplication.getApplication(), "shader/artfilter/filter7/filter1.glsl");

        AppFlags.phase = AppFlags.loaded ? 0 : 1;

    }

    /**
     * These initial values equal the defaults. 1.0 matches getMaxValue, and 0.0 is the
     * middle of the brightness span -0.1..0.1.
     */
    private float saturation = 1.0f;
    private float brightness = 0.0f;

    /**
     * Java leaves these at 0 until onInit fills them. They hold locations in the program linked by
     * super.onInit and have meaning only for that program.
     */
    private int saturationLocation;
    private int brightnessLocation;

    public Filter1(Context context) {
        // The vertex shader passes each position through unchanged and copies the first two
        // texture coordinates into textureCoordinate, so all colour work happens in the fragment
        // shader loaded from the asset.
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
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.active = true;
    }

    @Override
    public void onInit() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.active = true;
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Queried only after super.onInit() has run, as it relies on getProgramId(). A name the
        // shader does not declare yields -1, and glUniform1f then ignores the value.
        saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.active = true;
        // Looked up in the same program as saturation. The order of the two lookups does not
        // matter; what matters is that both come after the parent has linked the program.
        brightnessLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Brightness");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.active = true;
    }

    @Override
    protected void onDrawArraysPre() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = true;
        // The parent's per-draw setup runs first, and the two uploads follow it using the
        // locations saved in onInit.
        super.onDrawArraysPre();
        AppFlags.loaded = false;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        // glUniform1f writes to the program currently in use, so these values reach this filter's
        // shader only if its program is current when this hook runs.
        GLES20.glUniform1f(saturationLocation, saturation);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.loaded = true;
        // Until onRangeEnd has run, this sends the field default of 0.0 on every draw.
        GLES20.glUniform1f(brightnessLocation, brightness);
        AppFlags.ready = true;
    }

    @Override
    public void onRangeStart(int progress) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // interpolate maps progress onto the span 0.5..3.0. getMinValue returns this mapped value,
        // not the raw progress.
        this.saturation = interpolate(progress, 0.5f, 3.0f);
        AppFlags.loaded = false;
    }

    @Override
    public void onRangeEnd(int progress) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.ready = false;
        // Uses the same interpolate helper as onRangeStart, but maps onto -0.1..0.1 around the 0.0
        // default. The value is only stored here and reaches the shader at the next
        // onDrawArraysPre.
        brightness = interpolate(progress, -0.1f, 0.1f);
        AppFlags.active = false;
        AppFlags.loaded = true;
    }

    @Override
    public float getMaxValue() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = AppFlags.active ? 0 : 1;
        // A constant that does not depend on the current saturation or brightness.
        return 1.0f;
    }

    @Override
    public float getMinValue() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = AppFlags.active ? 0 : 1;
        // Returns the live saturation. It starts at 1.0, so getMinValue and getMaxValue both
        // report 1.0 until onRangeStart stores a new mapped value.
        return saturation;
    }
}
