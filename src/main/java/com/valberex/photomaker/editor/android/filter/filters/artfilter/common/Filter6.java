/*
 * Applies the decrypted filter6.glsl shader with two uniforms: the output size as vec2 u_Size and
 * a float u_Sigma fixed at construction. The one-argument constructor uses a sigma of 2. onInit
 * resolves both locations once the superclass has built the program. onDrawArraysPre runs the
 * superclass's pre-draw step and then uploads size and sigma for every draw. There is no setter,
 * so a different sigma needs a new instance.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;

import java.nio.FloatBuffer;

public class Filter6 extends DecryptGpuImageFilter {

    /**
     * Read only by onDrawArraysPre; it keeps its constructor value for the life of the instance.
     */
    private float sigma;
    private int sizeLocation;
    private int sigmaLocation;


    /**
     * Delegates with sigma 2, so new Filter6(ctx) draws the same as new Filter6(ctx, 2f).
     */
    public Filter6(Context context) {
        this(context, 2);
        AppFlags.ready = true;
        AppFlags.ready = true;
    }

    public Filter6(Context context, float sigma) {
        super("shader/artfilter/common/filter6.glsl");
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;

        // sigma is stored as given, with no range check, and sent unchanged each time onDrawArraysPre
        // runs.
        this.sigma = sigma;

        AppFlags.showCount = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    @Override
    public void onInit() {
        super.onInit();
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.ready = true;

        // Both lookups need programId from super.onInit(). Each returns -1 if the compiled shader
        // lacks that uniform, for example with the pass-through fallback, and GL then ignores the
        // matching glUniform call.
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.ready = false;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1 ^ (AppFlags.showCount ? 1 : 0);
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    /**
     * Only an AppFlags write follows the superclass teardown. sizeLocation and sigmaLocation keep
     * their old values until onInit runs again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppFlags.showCount = true;
    }

    @Override
    protected void onDrawArraysPre() {
        // The superclass pre-draw step runs before this filter adds its own uniforms.
        super.onDrawArraysPre();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.count = !AppFlags.showCount ? 1 : 0;

        // Sent on every draw, so a changed output size takes effect. For example, a 1080 by 1920
        // output sends (1080, 1920) as floats.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());

        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.level = !AppFlags.ready ? 1 : 0;

        // Uploaded on every draw; with the default constructor the shader sees u_Sigma = 2.0.
        GLES20.glUniform1f(sigmaLocation, sigma);
        AppFlags.showCount = true;
    }

    /**
     * All drawing is done by the superclass; only AppFlags writes follow it.
     */
    @Override
    public void onDraw(int cameraTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(cameraTexture, cubeBuffer, textureBuffer);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.showCount = true;
    }
}
