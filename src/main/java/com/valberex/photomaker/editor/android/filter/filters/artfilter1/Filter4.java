/*
 * Sets up a GlFilter with the pass-through vertex shader and the fragment shader read from
 * shader/artfilter/filter1/filter4.glsl. It adds no uniforms and no overrides, so all program
 * setup, uniform handling and drawing come from GlFilter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter4 extends GlFilter {
    /**
     * Filled by the static block, which runs on first use of the class and so before the
     * constructor passes it to super.
     */
    private static String fragmentShader;

    public Filter4(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = false;
        AppFlags.level = 1^(AppFlags.flag?1:0);
    }

    static {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        // Read through the application object, so one asset read serves every instance of this
        // filter.
        fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter4.glsl");
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = 1^(AppFlags.ready?1:0);
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }
}
