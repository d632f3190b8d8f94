/*
 * Applies the decrypted filter7.glsl shader and supplies the output size as the vec2 uniform
 * u_Size. onInit runs the superclass setup, which creates programId, and then looks up u_Size.
 * onDrawArraysPre runs the superclass's pre-draw step and then uploads width and height before
 * each draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;

public class Filter7 extends DecryptGpuImageFilter {
    private int sizeLocation;

    /**
     * context is not used; only the asset path reaches the superclass.
     */
    public Filter7(Context context) {
        super("shader/artfilter/common/filter7.glsl");
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    @Override
    public void onInit() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // The AppFlags writes above run before the program exists. The uniform lookup below must
        // stay after this call because it reads programId.
        super.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.dirty ? 1 : 0;

        // Returns -1 when the shader has no active u_Size, as with the pass-through fallback, and
        // GL then ignores the upload in onDrawArraysPre.
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        AppFlags.dirty = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;

        // Sent after the superclass uniforms on every onDrawArraysPre call, so a changed output size
        // is picked up.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());

        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;
    }
}
