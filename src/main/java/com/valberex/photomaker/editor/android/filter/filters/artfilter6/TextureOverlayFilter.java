/*
 * Draws the incoming image through a fragment shader read from an asset; the shader also samples a
 * second overlay texture and takes a brightness uniform. The constructor picks one of three
 * drawables from the style and hands the decoded bitmap to setSourceBitmap. setSourceBitmap puts
 * the GPU upload off until the GL thread runs it through runOnDraw. onInit looks up the two
 * uniform locations. Before each draw, onDrawArraysPre binds the overlay to texture unit 3 and
 * pushes both uniforms, and onRangeStart changes the brightness. textureId holds -1 as "not
 * uploaded": the upload only runs while it is -1, and onDestroy sets it back after deleting the
 * texture.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class TextureOverlayFilter extends GlFilter.GlFilterChain {
    /**
     * Read once when the class loads, through the application object rather than a constructor
     * Context, so every instance shares one shader source string.
     */
    private static String fragmentShader = AllUtils.ShaderUtils.ShaderLoader
            .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter6/filter7.glsl");
    /**
     * Location of the overlay sampler uniform; it is only meaningful after onInit has queried it
     * against the linked program.
     */
    private int texture2Location;
    /**
     * Kept so onDestroy can recycle it; it stays null when decodeResource returns null.
     */
    private Bitmap bitmap;
    /**
     * Location of u_Brightness, filled in by onInit and used on every draw.
     */
    private int brightnessLocation;
    /**
     * Public and -1 until the queued upload runs; onDestroy puts it back to -1 after deleting the
     * texture.
     */
    public int textureId = -1;
    /**
     * Default used until onRangeStart is called.
     */
    private float brightness = 0.06F;

    static {
        AppFlags.ready = false;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
    }

    /**
     * The bitmap is decoded synchronously on the caller's thread; only the texture upload is
     * deferred to the GL thread.
     */
    public TextureOverlayFilter(final Context context, final int style) {
        // The vertex shader only forwards position and the xy of the texture coordinate, so all
        // image work happens in the fragment shader from the asset.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShader);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.active = true;
        AppFlags.active = false;
        int resourceId;
        // No style is rejected. For example, 7 and 8 each load their own drawable, while 3 or -1
        // falls to the else branch and loads the default.
        if (style == 7) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            resourceId = R.drawable.artfilter_obama;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        } else if (style == 8) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            resourceId = R.drawable.artfilter_amber;
            AppFlags.ready = false;
        } else {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            resourceId = R.drawable.artfilter_aviator;
            AppFlags.ready = true;
            AppFlags.loaded = true;
        }
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // If decoding returns null, setSourceBitmap stores null and queues no upload, so textureId
        // stays -1.
        setSourceBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
        AppFlags.ready = false;
        AppFlags.ready = true;
    }

    @Override
    public void onInit() {
        // Must run first, so that getProgramId returns the linked program the two locations are
        // queried from.
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.ready = false;
        // The name has to match the sampler in the asset shader. If it is missing, GL returns -1,
        // and the later glUniform1i call with -1 is silently ignored.
        this.texture2Location = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.brightnessLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Brightness");
    }

    @Override
    protected void onDrawArraysPre() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = true;
        // The base class does its own per-draw setup before unit 3 is taken for the overlay.
        super.onDrawArraysPre();
        AppFlags.active = true;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // GL_TEXTURE3
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // GL_TEXTURE_2D
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        AppFlags.active = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // The 3 here must match GL_TEXTURE3 above; if only one changes, the sampler reads whatever
        // texture sits on the other unit.
        GLES20.glUniform1i(this.texture2Location, 3);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Sent on every draw, so a value stored by onRangeStart shows up on the next frame without
        // running onInit again.
        GLES20.glUniform1f(this.brightnessLocation, this.brightness);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * A recycled bitmap is ignored and the previous one stays in place. Null clears the field but
     * queues nothing. A usable bitmap is stored at once, while its upload waits for the GL thread.
     */
    public void setSourceBitmap(final Bitmap mBitmap) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        if (mBitmap != null && mBitmap.isRecycled()) {
            return;
        }
        this.bitmap = mBitmap;
        AppFlags.ready = true;
        if (this.bitmap == null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            return;
        }
        // Upload the overlay texture on the GL thread, once
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                // Only the first queued bitmap becomes a texture. A bitmap set later while a
                // texture exists is kept in the field but not uploaded.
                if (TextureOverlayFilter.this.textureId == -1) {
                    // Checked again because the bitmap can be recycled between queuing and
                    // running, for instance by onDestroy, which recycles the stored bitmap.
                    if (mBitmap.isRecycled()) {
                        return;
                    }
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.ready = false;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.ready = false;
                    // Selects the same unit that onDrawArraysPre uses for the overlay before
                    // loadTexture runs.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.active ? 1 : 0;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.active = true;
                    AppFlags.counter = !AppFlags.ready ? 1 : 0;
                    // The returned id replaces -1, which stops any later queued task from
                    // uploading again.
                    TextureOverlayFilter.this.textureId = AllUtils.ShaderUtils.loadTexture(mBitmap, -1, false);
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.ready = false;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
                }
            }
        });
    }

    /**
     * Only the field changes here; the uniform is written on the next onDrawArraysPre.
     */
    @Override
    public void onRangeStart(int n) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // The stored value is whatever interpolate() returns for n with bounds -0.05F and 0.1F,
        // replacing the 0.06F default.
        this.brightness = interpolate(n, -0.05F, 0.1F);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.ready = false;
    }

    /**
     * Returns 1.4F for every style, apart from the -0.05F and 0.1F bounds that onRangeStart passes
     * to interpolate.
     */
    @Override
    public float getMinValue() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.ready = true;
        return 1.4F;
    }

    @Override
    public void onDraw(int n, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // When outputFramebuffers[0] is -1, drawing goes to whatever framebuffer is already bound.
        // Otherwise that framebuffer is bound so that super.onDraw renders into it.
        if (this.outputFramebuffers[0] != -1) {
            // GL_FRAMEBUFFER
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
        }
        super.onDraw(n, floatBuffer, floatBuffer2);
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the overlay bitmap and texture are released.
        super.onDestroy();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.ready = false;
        // Skips a bitmap that is null or already recycled. Since the field is nulled after
        // recycle, a second onDestroy does not recycle twice.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.bitmap.recycle();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.bitmap = null;
            AppFlags.ready = true;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
        // Runs whether or not an upload ever happened; GL silently ignores names that are not
        // existing textures.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // Setting -1 again lets a later setSourceBitmap on this instance upload anew, because the
        // queued task only uploads while textureId is -1.
        this.textureId = -1;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
    }
}
