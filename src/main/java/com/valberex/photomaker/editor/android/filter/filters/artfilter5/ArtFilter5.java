/*
 * Builds a composite art effect from OpenGL ES 2.0 filters. ArtFilter5 registers a FilterGroup1234
 * and then a CompoFilter with its Base parent, and reports that saturation and contrast are
 * supported. CompoFilter renders each frame in three passes: a multi-pass group and a blur each
 * draw the caller's input texture into their own offscreen framebuffer, then a Filter9 pass
 * combines the two results into the caller's target. Filter1 and TextureOverlayFilter are
 * single-shader filters; the overlay decodes a resource bitmap, uploads it later through runOnDraw
 * and binds it to texture unit 3. The shared static AppFlags fields are written throughout, but no
 * branch, GL call or return value in this file reads them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level effect whose rendering is done by the two child filters registered in its constructor;
 * its own methods only answer the saturation and contrast capability queries.
 */
public class ArtFilter5 extends AllUtils.Filters.Base {
    /**
     * Built and registered once in the constructor and also passed to setListener, so one object
     * is both a child filter and the registered listener.
     */
    private final FilterGroup1234 filterGroup;
    /**
     * Registered after filterGroup; holds the three-pass render described on CompoFilter.
     */
    private final CompoFilter compoFilter;

    /**
     * The order of the setup calls is fixed: filterGroup is built, passed to addFilter and then to
     * setListener, the two range calls follow, and compoFilter is built and registered last.
     * addFilter therefore receives filterGroup first and compoFilter second. hostContext is handed
     * unchanged to both child constructors. The AppFlags assignments placed between these calls
     * only write shared static fields and do not change which calls run.
     */
    public ArtFilter5(Context hostContext) {
        super();
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        filterGroup = new FilterGroup1234(hostContext);
        AppFlags.level = !AppFlags.loaded ? 1 : 0;
        addFilter(filterGroup);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        // The listener is the same filterGroup instance that was just registered, not a new
        // object, so anything Base sends to its listener reaches that child.
        setListener(filterGroup);
        AppFlags.loaded = true;
        // The range calls run after setListener in this constructor; the values 60 and 49 are
        // passed as given, start before end.
        onRangeStart(60);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        onRangeEnd(49);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        // Constructed only after the range calls, then registered as the last child by the
        // addFilter call below.
        compoFilter = new CompoFilter(hostContext);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.loaded ? 1 : 0;
        AppFlags.level = !AppFlags.loaded ? 1 : 0;
        addFilter(compoFilter);
        AppFlags.loaded = true;
    }

    /**
     * Single-pass filter whose fragment shader text comes from an asset file and which sends the
     * output size to that shader in the uniform u_Size before every draw.
     */
    public static class Filter1 extends GlFilter {
        /**
         * Location of u_Size in this filter's program; it keeps the Java default 0 until onInit
         * looks it up.
         */
        private int sizeLocation;
        /**
         * Read once when the class is loaded, through the application object, so
         * GalleryApplication.getApplication() must already return the running application before
         * Filter1 is first used; every instance shares this same text.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter1/filter1.glsl");

        static {
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * The inline vertex shader copies position to gl_Position and the xy part of
         * inputTextureCoordinate to the varying textureCoordinate, which a fragment shader reads
         * through a varying of the same name.
         */
        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.loaded = true;
            // Sent on every draw rather than once, so a later change of output size reaches the
            // shader. For example, a 1080 by 720 output sets u_Size to (1080.0, 720.0).
            GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.active ? 1 : 0);
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Chain filter that gives its asset fragment shader a second image, decoded from an Android
     * resource, through the sampler inputImageTexture2 on texture unit 3.
     */
    public static class TextureOverlayFilter extends GlFilter.GlFilterChain {
        /**
         * GL texture name of the uploaded overlay; -1 means nothing has been uploaded. The
         * deferred upload in setBitmap sets it, and onDestroy resets it to -1. It is public, so
         * code outside this class can read or replace it.
         */
        public int textureId = -1;
        /**
         * Loaded once at class load through the application object, like Filter1's shader text,
         * and shared by all instances.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter5/filter4.glsl");
        /**
         * Location of inputImageTexture2 in this program, found in onInit and used in every
         * onDrawArraysPre.
         */
        private int inputTextureLocation;
        /**
         * The last bitmap that setBitmap accepted, kept so onDestroy can recycle it. It can differ
         * from the image held in textureId, because the upload only runs while textureId is -1.
         */
        private Bitmap overlayBitmap;

        static {
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        /**
         * res is an Android resource id. BitmapFactory.decodeResource returns null when it cannot
         * decode the image; setBitmap then stores null and queues nothing, so textureId stays -1.
         */
        public TextureOverlayFilter(Context context, int res) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    shaderSource);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            setBitmap(BitmapFactory.decodeResource(context.getResources(), res));
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            // The name must match the sampler declared in the asset shader; if it does not, the
            // location is -1 and GL silently ignores the glUniform1i in onDrawArraysPre.
            inputTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Binds whatever textureId holds at this moment, which is the result of the runOnDraw
            // upload once that has run.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // The sampler uniform takes the unit index 3, not the texture name.
            GLES20.glUniform1i(inputTextureLocation, 3);
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        /**
         * Stores the bitmap and defers the GL upload through runOnDraw instead of calling GL here.
         * A non-null bitmap that is already recycled is ignored and leaves overlayBitmap
         * unchanged. Null clears overlayBitmap and queues nothing. Any other bitmap is stored and
         * its upload is queued.
         */
        public void setBitmap(final Bitmap bitmap) {
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // This check returns before overlayBitmap is assigned, so a recycled bitmap never
            // replaces the one kept for onDestroy.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            overlayBitmap = bitmap;
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Reached with null only when null was passed in, because a non-null bitmap was stored
            // just above.
            if (overlayBitmap == null) {
                return;
            }
            // The runnable captures the bitmap parameter, not the field, so a later setBitmap call
            // does not change which bitmap this queued upload uses.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppFlags.counter = 1;
                    AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                    AppFlags.phase = 2;
                    AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.loaded ? 1 : 0;
                    // Uploads only while no texture exists. Once textureId holds a name, later
                    // bitmaps are kept in overlayBitmap but this runnable does nothing. The
                    // recycle check is repeated because the bitmap can be recycled between queuing
                    // and running, for example by onDestroy.
                    if (textureId == -1) {
                        if (bitmap.isRecycled()) {
                            AppFlags.counter = 1;
                            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                            AppFlags.counter = !AppFlags.active ? 1 : 0;
                            AppFlags.phase = !AppFlags.ready ? 1 : 0;
                            AppFlags.phase = 2;
                            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                            AppFlags.active = true;
                            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                            return;
                        }
                        // Selects unit 3 before loadTexture, the same unit onDrawArraysPre uses,
                        // so any binding the upload makes applies to that unit rather than to the
                        // one that was active before.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.counter = 1;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.counter = !AppFlags.active ? 1 : 0;
                        AppFlags.loaded = false;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.phase = 2;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.loaded ? 1 : 0;
                        // The returned name is what onDrawArraysPre binds and onDestroy deletes.
                        textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppFlags.counter = 1;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.ready = false;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                        AppFlags.phase = 2;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                        AppFlags.active = false;
                        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            // Skips a missing or already recycled bitmap, so this filter calls recycle at most
            // once on the bitmap it holds.
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
                AppFlags.loaded = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                overlayBitmap = null;
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
            }
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // When no upload happened, textureId is -1, a name that matches no texture;
            // glDeleteTextures ignores names that do not refer to an existing texture.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            textureId = -1;
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
        }
    }

    /**
     * Runs three child filters per frame against two offscreen framebuffers that it owns. The call
     * order it needs is: constructor, onInit, onInitialized, setOutputSize (which creates the
     * framebuffers), then onDraw, and finally onDestroy, which releases the children and the
     * framebuffers. Its own pass-through shader pair is compiled by super.onInit, but onDraw draws
     * only through the children.
     */
    public static class CompoFilter extends GlFilter {
        /**
         * Multi-pass group built by the factory; it draws the first pass, whose result is kept in
         * firstTextureIds[0].
         */
        private MultiPassFilter firstFilter;
        /**
         * Blur pass over the caller's original input; its result is kept in blurTextureIds[0].
         */
        private BlurFilter blurFilter;
        /**
         * Combining pass that draws the final image into the caller's target.
         */
        private Filter9 finalFilter;
        /**
         * Each id array holds one GL name in the array form that the GLES20 create and delete
         * calls take. It holds -1 until setOutputSize fills it and is set to null by onDestroy.
         */
        private int[] firstTextureIds = {-1};
        private int[] blurFramebufferIds = {-1};
        private int[] blurTextureIds = {-1};
        private int[] firstFramebufferIds = {-1};

        /**
         * Builds the children here. Their GL programs are set up later by this class's onInit, and
         * their framebuffers by setOutputSize.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // The factory's result becomes the first pass. The arguments 1.0f, -4.0f and 1.0f
            // below are passed unchanged to the child constructors.
            firstFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 1.0f);
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.active ? 1 : 0);
            finalFilter = new Filter9(context);
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            firstFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            blurFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.active ? 1 : 0);
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            finalFilter.onInit();
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            firstFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            blurFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            finalFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Every child gets the same size as this filter, so all three passes work at the
            // resolution of the framebuffers created below.
            firstFilter.setOutputSize(width, height);
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            blurFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            finalFilter.setOutputSize(width, height);
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            // firstFramebufferIds and firstTextureIds go in together. onDraw draws into the first
            // and samples the second, so these two arrays must stay paired.
            AllUtils.GlUtils.createFramebuffer(width, height, firstFramebufferIds, firstTextureIds);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // This is the same pairing for the blur pass. blurFramebufferIds is drawn into, and
            // blurTextureIds is what the final pass samples.
            AllUtils.GlUtils.createFramebuffer(width, height, blurFramebufferIds, blurTextureIds);
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // First pass: firstFilter renders the caller's input into firstFramebufferIds[0]. Its
            // result is read back later from firstTextureIds[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebufferIds[0]);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Sets the viewport to the framebuffer size; without it this pass would use whatever
            // viewport the previous draw left behind.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            // Clears to transparent black, both color and depth, so pixels the pass leaves
            // unwritten read back as (0, 0, 0, 0) rather than as the previous frame's content.
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Writes firstFramebufferIds[0] into firstFilter's outputFramebuffers slot, the same
            // field this class checks before its final pass to decide where to draw.
            firstFilter.outputFramebuffers[0] = firstFramebufferIds[0];
            AppFlags.loaded = true;
            firstFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Returns to the default framebuffer before the blur pass binds its own target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Second pass: blurFilter reads the same original textureId as the first pass, not the
            // first pass's result, and draws into blurFramebufferIds[0]. The blurred image is read
            // from blurTextureIds[0] below.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebufferIds[0]);
            AppFlags.loaded = true;
            // Sets the same viewport again for the blur target, which has the same size.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            // Cleared just like the first target, so the blur result also starts from transparent
            // black on every frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.ready = true;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Gets the caller's textureId and buffers unchanged, so the blur works on the same
            // input as firstFilter and the two offscreen passes do not depend on each other.
            blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // This default framebuffer binding is what the final pass draws into when
            // outputFramebuffers[0] is -1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // finalFilter receives the first pass's result as its extra input, sampled with the
            // same coordinates as the main input. The caller's buffers go only to the draw call
            // below.
            finalFilter.setSecondTexture(firstTextureIds[0]);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.active ? 1 : 0;
            // -1 means no target framebuffer was assigned to this filter, so the default
            // framebuffer bound above stays current. Otherwise, for example with a value of 5,
            // framebuffer 5 receives the final image. The viewport set for the blur pass is still
            // in effect, and this target is not cleared here.
            if (outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            }
            // The blurred texture is the main input of the final pass and the first pass's texture
            // is the extra one. Swapping blurTextureIds[0] and firstTextureIds[0] swaps the roles
            // of the two images.
            finalFilter.onDraw(blurTextureIds[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            // Each child is checked for null separately, so one missing child does not stop the
            // others from being destroyed.
            if (firstFilter != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                firstFilter.onDestroy();
                AppFlags.ready = true;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.active ? 1 : 0;
            }
            if (blurFilter != null) {
                blurFilter.onDestroy();
                AppFlags.loaded = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
            }
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.loaded ? 1 : 0;
            AppFlags.loaded = true;
            if (finalFilter != null) {
                finalFilter.onDestroy();
                AppFlags.loaded = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            }
            if (firstTextureIds != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.ready ? 1 : 0;
                // Deletes every name in the array, which holds one here. A -1 left because
                // setOutputSize never ran matches no texture, and glDeleteTextures ignores it.
                GLES20.glDeleteTextures(firstTextureIds.length, firstTextureIds, 0);
                AppFlags.counter = !AppFlags.active ? 1 : 0;
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                firstTextureIds = null;
                AppFlags.loaded = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            }
            if (firstFramebufferIds != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                // Framebuffer names need their own delete call; a -1 that was never replaced
                // matches no framebuffer and is ignored the same way.
                GLES20.glDeleteFramebuffers(firstFramebufferIds.length, firstFramebufferIds, 0);
                AppFlags.ready = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                firstFramebufferIds = null;
                AppFlags.loaded = true;
            }
            if (blurTextureIds != null) {
                // The blur pass's texture and framebuffer are released in the same way as the
                // first pass's, texture first.
                GLES20.glDeleteTextures(blurTextureIds.length, blurTextureIds, 0);
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                blurTextureIds = null;
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.counter = !AppFlags.active ? 1 : 0;
            }
            if (blurFramebufferIds != null) {
                GLES20.glDeleteFramebuffers(blurFramebufferIds.length, blurFramebufferIds, 0);
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.active ? 1 : 0;
                AppFlags.active = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
                blurFramebufferIds = null;
                AppFlags.ready = true;
                AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
            }
        }
    }

    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        return true;
    }

    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.label = AppFlags.active ? "" + AppFlags.counter : "";
        return true;
    }
}
