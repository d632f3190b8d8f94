/*
 * Builds a multi-stage GPU art effect: a color lookup, a sharpening stage, a bitmap overlay blend
 * and a final stage. The constructor chooses between two chains by reading GlFilter.useArtChain
 * once. BlurOverlayFilter samples a drawable bitmap that is uploaded on a draw to texture unit 3.
 * SharpenBlurFilter stores three parameters and pushes them as uniforms on every draw. CompoFilter
 * renders the same input through two offscreen stages and combines both results in a third stage,
 * so its setOutputSize must run before onDraw. The interleaved AppFlags statements only assign
 * shared static AppFlags fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter12;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * The chain is fixed when the constructor returns, and nothing here adds or removes stages later.
 * A change to GlFilter.useArtChain therefore only affects instances built after it.
 */
public class ArtFilter12 extends AllUtils.Filters.Base {
    private CompoFilter compoFilter;
    private int blurRadius = 3;
    private int usesSharpen = 1;

    /**
     * The addFilter calls are the whole chain. The art chain adds lookup, SharpenBlurFilter,
     * overlay and CompoFilter, in that order. The other branch adds lookup, UnsharpMaskFilter,
     * overlay and InsteadExtensionsFilter.
     */
    public ArtFilter12(Context context) {
        AppFlags.counter = 1;
        // statusText becomes the decimal text of counter while ready is true, and an empty string
        // otherwise. With counter set to 1 just above and ready true, it is "1".
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Pass 1: Color Lookup (artfilter_malako)
        LookupFilter colorLookupFilter = new LookupFilter(context, R.drawable.artfilter_malako, 1.0f, 1.0f, -0.05f);
        AppFlags.ready = false;
        // level is 1 when active is false and 0 when it is true.
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // The lookup stage is registered with setListener before either chain is chosen, so both
        // branches share that registration.
        setListener(colorLookupFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        onRangeStart(59);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        onRangeEnd(52);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // One overlay instance, built from the fabric drawable, serves both branches. Its bitmap
        // is decoded and its upload queued here, before the branch is taken.
        BlurOverlayFilter blurOverlay = new BlurOverlayFilter(context, R.drawable.artfilter_fabric);
        AppFlags.active = false;
        AppFlags.active = true;

        // Optional Stage 2: Blend pass
        if (GlFilter.useArtChain) {
            // Intensity 4.0, threshold 0.03 and blur size 1 are stored by the filter and uploaded
            // on each draw.
            SharpenBlurFilter sharpenBlurFilter = new SharpenBlurFilter(context, 4.0f, 0.03f, 1);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // compoFilter is set only in this branch and is null when GlFilter.useArtChain is
            // false.
            compoFilter = new CompoFilter(context);
            AppFlags.active = false;
            // Both branches add the same lookup instance first, so color lookup always comes
            // before sharpening.
            addFilter(colorLookupFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            addFilter(sharpenBlurFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The overlay sits third in both chains, after the sharpening stage.
            addFilter(blurOverlay);
            AppFlags.active = false;
            // CompoFilter is added last, so it takes the overlay's result as its input texture. It
            // writes to its outputFramebuffers target when one is set.
            addFilter(compoFilter);
            AppFlags.active = false;
        } else {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Constructed with 1.0, 0.03 and 1. Compared with the art chain's SharpenBlurFilter,
            // only the first value differs: 1.0 instead of 4.0.
            UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(context, 1.0f, 0.03f, 1);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // This is the last stage of the fallback chain, and it is added after the overlay.
            InsteadExtensionsFilter insteadExtensionsFilter = new InsteadExtensionsFilter(context, 2.0f, 2.0f);
            AppFlags.loaded = false;
            addFilter(colorLookupFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            addFilter(unsharpMaskFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            addFilter(blurOverlay);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
            addFilter(insteadExtensionsFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Returns true unconditionally. The AppFlags writes before it do not affect the result, and
     * neither does which chain the constructor built.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        return true;
    }

    /**
     * This is a constant true, whatever value GlFilter.useArtChain had during construction.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return true;
    }

    /**
     * Blends the incoming image with an overlay bitmap, which the shader samples as
     * inputImageTexture2 from texture unit 3. The blend itself is defined in the filter3.glsl
     * asset. The bitmap is decoded in the constructor, uploaded on a draw, and released together
     * with its texture in onDestroy.
     */
    public static class BlurOverlayFilter extends GlFilter {
        /**
         * The asset is read once, when the class loads, through the application object.
         * GalleryApplication.getApplication() must therefore already return the application before
         * the first instance is created.
         */
        private static String fragmentShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter3.glsl");
        /**
         * -1 means no GL texture has been uploaded yet. onDestroy sets it back to -1 so
         * that a later overlay is uploaded again.
         */
        public int overlayTexture = -1;
        /**
         * Looked up in onInit and read by every onDrawArraysPre.
         */
        private int texture2Location;
        /**
         * This filter owns the bitmap: onDestroy recycles it. A caller must not use a bitmap
         * passed to setOverlayBitmap after this filter is destroyed.
         */
        private Bitmap overlayBitmap;

        static {
            // Runs once at class load, after the shader asset above has been read, because static
            // initializers run in textual order.
            AppFlags.active = true;
            AppFlags.loaded = true;
        }

        /**
         * The vertex stage passes position through unchanged and copies the xy of the texture
         * coordinate, so all of the blending happens in the fragment asset.
         */
        public BlurOverlayFilter(Context context, int resourceId) {
            // resourceId names a drawable. BitmapFactory.decodeResource returns null when it
            // cannot decode, and the overlay is then left unset.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            setOverlayBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInit() {
            // The uniform lookup below needs the program id, so it must come after super.onInit.
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // This is -1 if the shader has no active inputImageTexture2. glUniform1i ignores
            // location -1, so onDrawArraysPre then sets nothing.
            texture2Location = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // 1 ^ (ready ? 1 : 0) gives 0 when ready is true and 1 when it is false. That is the
            // same result as the !ready ? 1 : 0 form used elsewhere.
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        protected void onDrawArraysPre() {
            // The base per-draw setup runs first, and only then is the overlay bound to its own
            // unit.
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // GL_TEXTURE3 must match the sampler value 3
            // passed to glUniform1i below.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.active = false;
            // The overlay is bound to unit 3 on every draw.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.overlayTexture);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // glUniform1i acts on the program currently in use, so this call must stay inside the
            // draw path, where the filter's program is current.
            GLES20.glUniform1i(this.texture2Location, 3);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }

        /**
         * An already recycled bitmap is rejected and the previous one is kept. A null bitmap
         * clears the stored reference. A live bitmap is stored and its upload is queued.
         */
        public void setOverlayBitmap(Bitmap bitmap) {
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = false;
            // The previous bitmap is dropped here without being recycled. onDestroy recycles only
            // the bitmap held at that moment.
            this.overlayBitmap = bitmap;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Nothing is uploaded for null. Any texture already on the GPU stays bound in
            // onDrawArraysPre.
            if (this.overlayBitmap == null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                return;
            }
            // Upload the overlay once on the GL thread
            runOnDraw(() -> {
                // The task uses the bitmap captured when it was scheduled, not the overlayBitmap
                // field. A later setOverlayBitmap(null) therefore does not cancel an upload that
                // is already queued.
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.loaded = false;
                // The upload happens only while no texture exists. Once overlayTexture is set,
                // later bitmaps are not uploaded until onDestroy resets it to -1.
                if (overlayTexture == -1) {
                    // The bitmap can be recycled between scheduling and this draw, for example by
                    // onDestroy. In that case the upload is skipped and overlayTexture
                    // stays -1.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    // The upload runs with unit 3 active, the unit that onDrawArraysPre samples
                    // from.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    AppFlags.level = !AppFlags.active ? 1 : 0;
                    // The returned name replaces -1, which makes later queued tasks skip their
                    // upload. For example, two setOverlayBitmap calls before the first draw queue
                    // two tasks, but only the first bitmap reaches the GPU.
                    overlayTexture = AllUtils.ShaderUtils.loadTexture(bitmap, -1, false);
                    AppFlags.level = !AppFlags.active ? 1 : 0;
                }
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.ready = false;
            });
        }

        /**
         * The parent's resources are freed first. Then the owned bitmap is recycled and the
         * overlay texture is deleted.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The guard means a second onDestroy, or a bitmap that was never set, does not trigger
            // a second recycle.
            if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled()) {
                this.overlayBitmap.recycle();
                AppFlags.ready = false;
                this.overlayBitmap = null;
                AppFlags.ready = false;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
            GLES20.glDeleteTextures(1, new int[]{this.overlayTexture}, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Resetting to -1 allows a task queued afterwards to upload again, because the check
            // inside setOverlayBitmap's task requires -1.
            this.overlayTexture = -1;
            AppFlags.loaded = false;
        }
    }

    /**
     * Renders the incoming image through stage one into the first offscreen target and through
     * stage two into the second, both from the same input. Stage three then draws the second
     * target, with the first as its extra texture, into this filter's output. onDraw is overridden
     * and never calls super.onDraw.
     */
    public static class CompoFilter extends GlFilter.GlFilterChain {
        private int usesSharpen = 1;
        /**
         * Each array holds one GL name, and -1 means not allocated. setOutputSize fills
         * them, and onDestroy deletes them and sets them to null.
         */
        private int[] textures = {-1};
        private int blurRadius = 3;
        /**
         * BlurFilter built with -4.0 and 1.0. It draws the chain's input into frameBuffers2[0],
         * whose color texture is textures2[0].
         */
        private BlurFilter stageTwoFilter;
        /**
         * Created through FilterProActivity.ArtFilterFactory with 2.0. It draws the chain's input
         * into framebuffers[0], whose color texture is textures[0].
         */
        private MultiPassFilter stageOneFilter;
        /**
         * Filter9 built with 3.0. It reads textures2[0] as its main input and textures[0] as its
         * second texture, and it is the only stage that writes this filter's output.
         */
        private Filter9 stageThreeFilter;
        /**
         * Paired with textures by the first createFramebuffer call in setOutputSize.
         */
        private int[] framebuffers = {-1};
        private int[] textures2 = {-1};
        /**
         * Paired with textures2 by the second createFramebuffer call in setOutputSize.
         */
        private int[] frameBuffers2 = {-1};

        /**
         * The stages are only constructed here. Their programs come from the forwarded onInit, and
         * the offscreen targets from setOutputSize.
         */
        public CompoFilter(Context context) {
            // The fragment shader copies inputImageTexture unchanged. onDraw below draws through
            // the stages rather than through this program.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");

            // Pass C: Stage-One
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            stageOneFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.active = true;

            // Pass C: Stage-Two
            stageTwoFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Pass C: Stage-Three
            stageThreeFilter = new Filter9(context, 3.0f);
            AppFlags.active = true;
        }

        /**
         * super.onInit runs before the stages, so the parent's program exists before those of its
         * stages. The stages are then initialized in the order one, two, three.
         */
        @Override
        public void onInit() {
            // The stages are held in fields, so every lifecycle call is forwarded by hand. A new
            // stage must be added to onInit, onInitialized, setOutputSize and
            // onDestroy.
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageOneFilter.onInit();
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageTwoFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            stageThreeFilter.onInit();
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Forwards to the stages in the same order as onInit, after the parent's own
         * onInitialized.
         */
        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            super.onInitialized();
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageOneFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageTwoFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            stageThreeFilter.onInitialized();
            AppFlags.ready = false;
        }

        /**
         * The size is forwarded to all three stages before the two offscreen targets are created
         * at exactly width × height. For 1080 × 1920, both targets are 1080 × 1920. onDraw sets
         * its viewport from outputWidth and outputHeight, so those must equal width and height
         * after super.setOutputSize.
         */
        @Override
        public void setOutputSize(int width, int height) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            super.setOutputSize(width, height);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageOneFilter.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            stageTwoFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            stageThreeFilter.setOutputSize(width, height);
            AppFlags.loaded = true;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Fills framebuffers[0] and textures[0] as a pair. Stage one draws into this
            // framebuffer, and stage three reads its texture.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.framebuffers, this.textures);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // Fills frameBuffers2[0] and textures2[0] as a pair. Stage two draws into this
            // framebuffer, and its texture becomes stage three's main input.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.frameBuffers2, this.textures2);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Traced with input texture T: stage one draws T into framebuffers[0], and stage two draws
         * T into frameBuffers2[0]. Stage three then draws textures2[0], with textures[0] as its
         * second texture. Stage two never reads stage one's result.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer texCoordBuffer) {
            // Stage one renders into the first offscreen target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The viewport must match the offscreen size allocated in setOutputSize, or only
            // part of the target is written.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = false;
            AppFlags.ready = false;
            // Clearing to transparent black means that any pixel stage one leaves unwritten reads
            // as zero in stage three.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.active = false;
            // Stage one's own output target is set to the framebuffer already bound. If the stage
            // rebinds its output framebuffer during its draw, it still writes into the first
            // target.
            this.stageOneFilter.outputFramebuffers[0] = this.framebuffers[0];
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.stageOneFilter.onDraw(textureId, cubeBuffer, texCoordBuffer);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // This is the second target. Stage two is given the original textureId, not
            // textures[0], so both targets are made from the same input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers2[0]);
            AppFlags.loaded = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = true;
            this.stageTwoFilter.onDraw(textureId, cubeBuffer, texCoordBuffer);
            AppFlags.ready = false;
            AppFlags.active = true;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // The default framebuffer stays bound from here on. If outputFramebuffers[0] is -1
            // below, stage three draws to it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = false;
            // Stage three is first given textures[0] as its second texture, sampled at the
            // same coordinates as its main input.
            this.stageThreeFilter.setSecondTexture(this.textures[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // -1 means this filter has no output target assigned, and then the default framebuffer
            // bound above receives the final image.
            if (this.outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            }
            // Stage three's main input is stage two's result. Swapping textures2[0] and
            // textures[0] between this call and setSecondTexture would swap which stage feeds
            // which sampler.
            this.stageThreeFilter.onDraw(this.textures2[0], cubeBuffer, texCoordBuffer);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Each array is set to null after deletion, so a second call skips it. After this,
         * setOutputSize and onDraw must not run on this instance, because they index these
         * arrays.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Each stage frees its own resources before this filter deletes its offscreen targets.
            // The null checks let onDestroy run even if a stage field holds null.
            if (this.stageOneFilter != null) {
                this.stageOneFilter.onDestroy();
                AppFlags.ready = false;
                AppFlags.active = false;
            }
            if (this.stageTwoFilter != null) {
                this.stageTwoFilter.onDestroy();
                AppFlags.loaded = false;
            }
            if (this.stageThreeFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                this.stageThreeFilter.onDestroy();
                AppFlags.active = false;
                AppFlags.loaded = true;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            if (this.textures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.loaded = true;
                // The length comes from the array, which holds one name. Textures and framebuffers
                // are deleted one array at a time, each followed by nulling that array.
                GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.textures = null;
                AppFlags.loaded = true;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            if (this.framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
                AppFlags.active = true;
                this.framebuffers = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            if (this.textures2 != null) {
                GLES20.glDeleteTextures(this.textures2.length, this.textures2, 0);
                AppFlags.loaded = false;
                this.textures2 = null;
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.frameBuffers2 != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.frameBuffers2.length, this.frameBuffers2, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.frameBuffers2 = null;
                AppFlags.loaded = true;
                AppFlags.loaded = false;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
        }
    }

    /**
     * Applies the filter2.glsl fragment shader with three parameters: a float intensity, a float
     * threshold and an integer blur size. All three are fixed at construction and uploaded on
     * every draw.
     */
    public static class SharpenBlurFilter extends GlFilter {
        /**
         * Read once at class load through the application object, as in BlurOverlayFilter, so the
         * application must exist before the first instance.
         */
        private static String fragmentShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter12/filter2.glsl");
        /**
         * Each location is -1 when the shader has no active uniform of that name. GL then ignores
         * the matching upload in onDrawArraysPre.
         */
        private int intensityLocation;
        private int thresholdLocation;
        private int blurSizeLocation;
        private float intensity;
        private float threshold;
        /**
         * Sent with glUniform1i, so blur_size must be declared as an int uniform. A float
         * declaration would make that call raise a GL error and leave the uniform unset.
         */
        private int blurSize;

        static {
            AppFlags.loaded = false;
            AppFlags.ready = false;
        }

        /**
         * The values are only stored here. They reach the GPU on each draw through onDrawArraysPre.
         */
        public SharpenBlurFilter(Context context, float intensity, float threshold, int blurSize) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.intensity = intensity;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.threshold = threshold;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.blurSize = blurSize;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
        }

        /**
         * The lookups come after super.onInit, which they rely on for programId.
         */
        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.intensityLocation = GLES20.glGetUniformLocation(programId, "u_Intensity");
            AppFlags.active = false;
            AppFlags.ready = false;
            this.thresholdLocation = GLES20.glGetUniformLocation(programId, "u_Threshold");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.blurSizeLocation = GLES20.glGetUniformLocation(programId, "blur_size");
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Uniform values belong to the program and are set here while it is current. The class has
         * no setter, so the values stay as the constructor received them.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // u_Intensity and u_Threshold are set with glUniform1f, so they must be float
            // uniforms. In ArtFilter12's art chain they receive 4.0 and 0.03.
            GLES20.glUniform1f(this.intensityLocation, this.intensity);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glUniform1f(this.thresholdLocation, this.threshold);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glUniform1i(this.blurSizeLocation, this.blurSize);
            AppFlags.ready = false;
        }
    }

}
