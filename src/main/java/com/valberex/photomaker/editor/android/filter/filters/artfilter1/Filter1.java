/*
 * A one-pass GlFilter over the fragment shader shader/artfilter/filter1/filter1.glsl that gives
 * the shader the output size in pixels. The shader source is loaded in the static block when the
 * class is first initialised, before any constructor can pass it to GlFilter. onInit resolves the
 * u_Size uniform once the base program exists. onDrawArraysPre uploads the current output width
 * and height as a vec2 before each draw, so a new output size takes effect on the next frame with
 * no extra calls.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter1 extends GlFilter {

    /**
     * Assigned in the static block below. Java runs static initialisation before the first
     * constructor call, so the super call already receives the loaded source.
     */
    private static String fragmentShader;
    /**
     * Location of u_Size. It is set in onInit and stays -1 if the shader has no such uniform, in
     * which case the upload is ignored.
     */
    private int sizeLocation;

    //Constructor
    public Filter1(Context context) {
        // The same pass-through vertex shader used by the other filters in this package, paired
        // with this class's fragment shader.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.hintText = AppFlags.loaded?AppFlags.phase + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = 1^(AppFlags.flag?1:0);
    }

    //Overridden Method
    @Override
    public void onInit() {
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.hintText = AppFlags.loaded?AppFlags.phase + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        // Looked up after super.onInit because the lookup uses programId.
        this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
        AppFlags.flag = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }

    //Overridden Method
    @Override
    public void onDestroy() {
        // Only the base class has cleanup to do; this class holds no GL object of its own, just a
        // uniform location.
        super.onDestroy();
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.ready = true;
    }

    //Overridden Method
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = true;
        // glUniform2f takes floats, so the integer sizes are widened. A 1080 by 1920 output
        // becomes (1080.0, 1920.0), read fresh on every draw.
        GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
        AppFlags.flag = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }

    //Overridden Method
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        // Rendering is done by the inherited onDraw; this override adds no GL work of its own.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = false;
    }

    //Static Code Block
    static {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.hintText = AppFlags.loaded?AppFlags.phase + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        // Read through the application object rather than a Context, so the read happens once per
        // class load and is shared by every instance.
        fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");
        AppFlags.ready = false;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.hintText = AppFlags.loaded?AppFlags.phase + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
    }
}
