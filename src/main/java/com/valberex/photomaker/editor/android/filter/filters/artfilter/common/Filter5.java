/*
 * Applies the decrypted filter5.glsl shader and supplies the output size as the vec2 uniform
 * u_Size. onInit looks up the uniform after the superclass has created programId, and
 * onDrawArraysPre uploads width and height before each draw. sizeLocation stays 0 until onInit
 * runs, so onInit has to come first.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;

public class Filter5 extends DecryptGpuImageFilter {

    private int sizeLocation;

    /**
     * context is not used here; only the fixed asset path goes to the superclass.
     */
    public Filter5(Context context) {
        super("shader/artfilter/common/filter5.glsl");
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    @Override
    public void onInit() {
        super.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // Must follow super.onInit(), which provides programId. The result is -1 when the shader
        // has no active u_Size, as with the pass-through fallback, which declares none.
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    /**
     * Unlike Filter6 and Filter7, this override does not call super.onDrawArraysPre() before
     * setting its uniform.
     */
    @Override
    protected void onDrawArraysPre() {
        // Width and height go as floats, re-sent on every onDrawArraysPre call so a size change is
        // picked up. With location -1, GL ignores the call.
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }
}
