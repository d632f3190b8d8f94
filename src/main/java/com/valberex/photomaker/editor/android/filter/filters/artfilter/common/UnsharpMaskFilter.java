/*
 * A single-pass GlFilter whose fragment shader comes from an asset. The shader is fed three values
 * fixed at construction: a float intensity, a float threshold and an integer blur size. The
 * constructor only stores them. onInit then looks up the matching uniform locations in the
 * program, and onDrawArraysPre uploads the stored values before every draw. There are no setters,
 * so changing a value means building a new instance.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class UnsharpMaskFilter extends GlFilter {
    /**
     * Read once, when the class is initialised, through the application object. Every instance
     * therefore shares one source string, and the constructor's Context plays no part in loading
     * it.
     */
    private static String fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/common/unsharpmask.glsl");
    /**
     * These locations are meaningful only after onInit. If a name is missing from the shader,
     * glGetUniformLocation returns -1, and GL ignores uniform uploads to location -1.
     */
    private int intensityLocation;
    private int thresholdLocation;
    private int blurSizeLocation;
    /**
     * Captured in the constructor and re-sent to the GPU on every onDrawArraysPre, so each draw
     * uses the same values.
     */
    private float intensity;
    private float threshold;
    private int blurSize;

    public UnsharpMaskFilter(Context context, float intensity, float threshold, int blurSize) {
        // The vertex stage copies position to gl_Position and passes the xy of the input texture
        // coordinate to the fragment stage as textureCoordinate.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.ready = false;
        this.intensity = intensity;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        this.threshold = threshold;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        this.blurSize = blurSize;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }

    @Override
    public void onInit() {
        // The three lookups below read programId, so they have to stay after the base
        // initialisation.
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        this.intensityLocation = GLES20.glGetUniformLocation(this.programId, "u_Intensity");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        this.thresholdLocation = GLES20.glGetUniformLocation(this.programId, "u_Threshold");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = true;
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        // blur_size is the only uniform here without the u_ prefix. The string must match the
        // shader exactly, or the location is -1 and the blur size is never set.
        this.blurSizeLocation = GLES20.glGetUniformLocation(this.programId, "blur_size");
        AppFlags.counter = 1^(AppFlags.ready?1:0);
    }

    @Override
    protected void onDrawArraysPre() {
        // The base setup runs first, then the three stored values are uploaded to the program in
        // use for this draw.
        super.onDrawArraysPre();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.ready = false;
        // Intensity and threshold are sent with glUniform1f as plain floats, unchanged from what
        // the constructor received.
        GLES20.glUniform1f(this.intensityLocation, this.intensity);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        GLES20.glUniform1f(this.thresholdLocation, this.threshold);
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        // The blur size is sent with glUniform1i as an integer uniform. A blurSize of 3, for
        // example, reaches the shader as the integer 3, not 3.0.
        GLES20.glUniform1i(this.blurSizeLocation, this.blurSize);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = 1^(AppFlags.ready?1:0);
    }

    static {
        AppFlags.flag = false;
        AppFlags.ready = true;
    }
}
