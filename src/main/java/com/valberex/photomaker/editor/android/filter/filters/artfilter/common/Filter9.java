/*
 * Runs an image through the fragment shader in shader/artfilter/common/filter9.glsl, along with a
 * second texture and two parameters: the output size and a sigma value. The constructor stores
 * sigma, which defaults to 2.0, and passes a pass-through vertex shader and the shared fragment
 * source to the base class. onInit links the program and caches the attribute and uniform
 * locations it uses. onDrawArraysPre sends values through those cached locations, so it only works
 * after onInit. The AppFlags assignments between the GL calls change only those static fields and
 * feed none of the GL calls shown.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class Filter9 extends AllUtils.Filters {
    /**
     * Read once, when the class is initialized, and shared by every instance; static
     * initialization sets it before any constructor hands it to the base class.
     */
    private static String fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/common/filter9.glsl");

    static {
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
    }

    /**
     * sizeLocation and sigmaLocation are 0 until onInit fills them; glGetUniformLocation gives -1
     * for a name the shader lacks, and GL ignores glUniform calls on -1.
     */
    private int sizeLocation;
    /**
     * Sent to u_Sigma on every draw and set only in the constructor, so a different sigma needs a
     * new instance.
     */
    private float sigma;
    private int sigmaLocation;


    /**
     * Does the full setup itself rather than calling super.onInit(): it links the program, caches
     * the locations, marks the filter initialized and calls onInitialized() at the end.
     */
    @Override
    public void onInit() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // The program has to be linked first, because every location lookup below queries
        // programId.
        programId = AllUtils.ShaderUtils.loadProgram(vertexShader, fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        initialized = true;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        AppFlags.active = false;
        sigmaLocation = GLES20.glGetUniformLocation(programId, "u_Sigma");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Looked up through getProgramId() rather than the field; onDrawArraysPre points this
        // uniform at texture unit 3.
        secondTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // Called last, so anything that reacts to initialization finds every location already
        // cached.
        onInitialized();
        AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
    }

    /**
     * Does not call super.onDrawArraysPre(); it sets only the second texture on unit 3, u_Size and
     * u_Sigma, each through a location cached by onInit.
     */
    @Override
    protected void onDrawArraysPre() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // GL_TEXTURE3 must match the unit number passed to
        // glUniform1i below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // secondTextureId is bound on unit 3 so that unit 0 stays free for the
        // main input texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = true;
        // Nothing here switches the active texture unit back, so GL_TEXTURE3 is still active when
        // this method returns.
        GLES20.glUniform1i(secondTextureLocation, 3);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // glUniform2f takes floats, so for a 1080×720 output the shader receives u_Size = (1080.0,
        // 720.0).
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        AppFlags.active = false;
        // With the one-argument constructor this sends 2.0.
        GLES20.glUniform1f(sigmaLocation, sigma);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
    }

    /**
     * Draws through the base class unchanged and only adds the AppFlags.active write afterwards.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        AppFlags.active = false;
    }
    /**
     * Defaults sigma to 2.0 by delegating to the two-argument constructor.
     */
    public Filter9(Context context) {
        this(context, 2.0f);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
    }
    /**
     * sigma is stored as given, with no range check, and reaches GL only when onDrawArraysPre
     * runs.
     */
    public Filter9(Context context, float sigma) {
        // The vertex shader copies position straight to gl_Position and forwards the xy of
        // inputTextureCoordinate as textureCoordinate for the fragment shader.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        this.sigma = sigma;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
    }
}
