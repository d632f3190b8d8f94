/*
 * A one-pass GlFilter over filter10.glsl that gives the shader the size of one output pixel in
 * texture space, as separate width and height uniforms. The shader text is loaded once in the
 * static block. onInit must run before drawing so that both uniform locations exist.
 * onDrawArraysPre then recomputes both reciprocals from the current output size on every draw, so
 * a resize needs no extra call.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class Filter10 extends GlFilter {
    /**
     * Filled by the static block, which runs before any constructor hands it to GlFilter.
     */
    private static String fragmentShader;
    /**
     * Locations of u_TexelWidth and u_TexelHeight. They are valid only after onInit, and each is
     * -1 if the shader lacks that uniform.
     */
    private int texelWidthLocation;
    private int texelHeightLocation;

    public Filter10(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 1^(AppFlags.loaded?1:0);
    }

    @Override
    public void onInit() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        // The two lookups below read programId, so they must stay after this call.
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.flag = true;
        this.texelWidthLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelWidth");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = true;
        AppFlags.ready = true;
        this.texelHeightLocation = GLES20.glGetUniformLocation(this.programId, "u_TexelHeight");
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = !AppFlags.ready ? 1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        // Float division by the integer width: an 800-pixel-wide output sends 1/800 = 0.00125, one
        // pixel step along x. A width of 0 would send Infinity rather than throw, because the
        // division is done in float.
        GLES20.glUniform1f(this.texelWidthLocation, 1.0F / this.getOutputWidth());
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = true;
        // The height works the same way: a 1200-pixel-tall output sends about 0.000833, one pixel
        // step along y.
        GLES20.glUniform1f(this.texelHeightLocation, 1.0F / this.getOutputHeight());
        AppFlags.counter = 1^(AppFlags.ready?1:0);
    }

    static {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.hintText = AppFlags.loaded?AppFlags.phase + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.level = !AppFlags.flag ? 1:0;

        // Loaded through the application object, so the asset is read once per class load and all
        // instances share it.
        fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter10.glsl");
        AppFlags.phase = 1^(AppFlags.loaded?1:0);
    }
}
