/*
 * Wraps one of two filter groups behind the AllUtils.Filters.Base interface, and defines
 * MultiPassArtFilter, a GL chain that renders an image in four passes. ArtFilter6 picks its inner
 * group once, in its constructor, from the static GlFilter.useDualFilter. It registers that group
 * as its listener and forwards size, init, draw, saturation and destroy calls to it, handing down
 * its own output framebuffer before each draw. MultiPassArtFilter owns a sharpen group, a blur
 * filter, a Filter9 combiner, a TextureOverlayFilter and three offscreen framebuffers created in
 * setOutputSize. Its onDraw renders sharpen and blur from the same source, combines them, and
 * draws the combination to the chain's target, so setOutputSize has to run before the first
 * onDraw. Alongside this work, every method writes the shared static fields of AppFlags.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Holds a single inner filter and delegates to it. hasContrast is the only query here that answers
 * by itself instead of asking the inner group.
 */
public class ArtFilter6 extends AllUtils.Filters.Base {
    /**
     * Set in the constructor to one of the two groups and never reassigned afterwards. Every
     * forwarding method dereferences it directly, while onDestroy checks it for null first.
     */
    private AllUtils.Filters.Base innerFilter;

    /**
     * The style argument reaches whichever group is built, unchanged. GlFilter.useDualFilter is
     * read only here, so changing that flag later has no effect on an instance that already
     * exists.
     */
    public ArtFilter6(Context context, int style) {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // When useDualFilter is true, a DualFilterGroup is built; otherwise a MultiFilterGroup is
        // built. Both get the same context and style, so callers see one type whichever branch
        // runs.
        if (GlFilter.useDualFilter) {
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            innerFilter = new DualFilterGroup(context, style);
            AppFlags.ready = false;
        } else {
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            innerFilter = new MultiFilterGroup(context, style);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        // The inner group becomes this wrapper's listener before onRangeStart(70) is called.
        // Swapping the two calls would run onRangeStart before the inner group is registered.
        setListener(innerFilter);
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = false;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        onRangeStart(70);
        AppFlags.active = false;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * Only the inner group is resized. The wrapper does not call super.setOutputSize, and it
     * creates no framebuffers of its own.
     */
    @Override
    public void setOutputSize(int width, int height) {
        innerFilter.setOutputSize(width, height);
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
    }

    /**
     * Forwards straight to the inner group, and no base-class onInitialized runs for the wrapper.
     * Each lifecycle call here reaches the inner group exactly once.
     */
    @Override
    public void onInitialized() {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        innerFilter.onInitialized();
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
    }

    /**
     * The input texture and buffers go to the inner group unchanged, and so does the output
     * target, so the inner group draws where this wrapper was told to.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordBuffer) {
        // The target is copied on every draw rather than once, so a target changed on the wrapper
        // between frames reaches the inner group on the next frame. It is copied before
        // innerFilter.onDraw, so it is in place when the inner group draws.
        innerFilter.outputFramebuffers[0] = outputFramebuffers[0];
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        innerFilter.onDraw(textureId, vertexBuffer, textureCoordBuffer);
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
    }

    /**
     * Answers from the inner group, so the result depends on which group the constructor picked.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.active = true;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        return innerFilter.hasSaturation();
    }

    /**
     * Forwards to the inner group only. The wrapper adds no GL setup of its own and does not call
     * super.onInit.
     */
    @Override
    public void onInit() {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        innerFilter.onInit();
        AppFlags.ready = false;
    }

    /**
     * Always returns false, whichever group is inside, and the inner group's own hasContrast is
     * never asked.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = false;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        return false;
    }

    /**
     * The wrapper holds no GL handles itself, so destroying it only means destroying the inner
     * group. No super.onDestroy is called.
     */
    @Override
    public void onDestroy() {
        AppFlags.counter = 1;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // The null check skips delegation when innerFilter is not set.
        if (innerFilter != null) {
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            innerFilter.onDestroy();
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Renders a sharpen pass and a blur pass into offscreen framebuffers, combines them
     * with {@link Filter9} and draws the result through the overlay filter.
     */
    public static class MultiPassArtFilter extends GlFilter.GlFilterChain {
        /**
         * Each handle array has exactly one slot, holding -1 until setOutputSize passes the array
         * to createFramebuffer. onDraw reads index 0 of each array, and onDestroy deletes the
         * handles and sets the arrays to null.
         */
        private int[] textureIds = {-1};
        private int[] blendFramebuffers = {-1};
        /**
         * The blend pair receives edgeFilter's combination of the two passes, and passFilter draws
         * it in the last pass.
         */
        private int[] blendTextureIds = {-1};
        /**
         * The first pair receives the sharpen pass.
         */
        private int[] firstFramebuffers = {-1};
        private int[] firstTextureIds = {-1};
        private int[] secondFramebuffers = {-1};
        /**
         * sharpenFilter, blurFilter and edgeFilter draw into this chain's offscreen framebuffers.
         * passFilter draws into the chain's own target or to the screen.
         */
        private MultiPassFilter sharpenFilter;
        private BlurFilter blurFilter;
        private Filter9 edgeFilter;
        private TextureOverlayFilter passFilter;

        /**
         * The shaders given to super only copy inputImageTexture at textureCoordinate to the
         * output. onDraw below never calls super.onDraw, so the rendering is done by the four
         * sub-filters built here, in the order they are drawn.
         */
        public MultiPassArtFilter(Context context, int style) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The sharpen group comes from ArtFilterFactory with 2.0F. Its MultiPassFilter type
            // exposes outputFramebuffers, which onDraw sets before drawing it.
            sharpenFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0F);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The blur filter is built with -4.0F and 1.0F. onDraw sets no outputFramebuffers on
            // it and instead binds secondFramebuffers[0] right before it draws.
            blurFilter = new BlurFilter(context, -4.0F, 1.0F);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Filter9 takes two textures: the main one passed to onDraw, and a second one given
            // through setSecondTexture.
            edgeFilter = new Filter9(context);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            // passFilter is the only sub-filter that receives the style argument.
            passFilter = new TextureOverlayFilter(context, style);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Only passFilter is the chain's range listener. sharpenFilter, blurFilter and
            // edgeFilter are driven by hand, so every lifecycle method below has to call them.
            setListener(passFilter);
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * The chain's own onInit runs before any sub-filter's. After that, each sub-filter gets
         * onInit in draw order: sharpen, blur, edge, then pass.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            sharpenFilter.onInit();
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            blurFilter.onInit();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            edgeFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            passFilter.onInit();
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Forwards onInitialized to each sub-filter in the same order that onDraw renders them:
         * sharpen, blur, edge, then pass.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            sharpenFilter.onInitialized();
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            blurFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            edgeFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = true;
            passFilter.onInitialized();
            AppFlags.loaded = false;
        }

        /**
         * Each size change resizes every sub-filter and creates all three framebuffers at the new
         * width and height. onDraw sets each viewport from outputWidth and outputHeight, so the
         * viewport matches these sizes.
         */
        @Override
        public void setOutputSize(int width, int height) {
            // The base call comes before the sub-filters are resized. Every sub-filter gets the
            // same width and height as the chain, so all passes work at one resolution.
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            sharpenFilter.setOutputSize(width, height);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            blurFilter.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            edgeFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            passFilter.setOutputSize(width, height);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // All three framebuffers are created with the same createFramebuffer call.
            AllUtils.ShaderUtils.createFramebuffer(width, height, firstFramebuffers, firstTextureIds);
            AppFlags.loaded = true;
            // The texture of the second framebuffer is written into textureIds, not into a
            // second-texture array. onDraw later reads textureIds[0] as the blur result.
            AllUtils.ShaderUtils.createFramebuffer(width, height, secondFramebuffers, textureIds);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.loaded = true;
            // The blend framebuffer gets the same size as the two pass framebuffers, so edgeFilter
            // reads and writes textures of one size. For a 1080 by 720 output, all three
            // framebuffers are 1080 by 720.
            AllUtils.ShaderUtils.createFramebuffer(width, height, blendFramebuffers, blendTextureIds);
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureCoordBuffer) {
            // Sharpen pass into the first framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFramebuffers[0]);
            AppFlags.ready = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.loaded = true;
            // Clearing to all-zero color leaves any area the pass does not cover at zero alpha
            // instead of at stale pixels from the previous frame.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Both buffers are cleared before the sharpen pass.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The sharpen group is also given firstFramebuffers[0] as its own target, which is the
            // framebuffer bound just above. Whether it binds its target itself or draws into the
            // current binding, the result lands in the same place.
            sharpenFilter.outputFramebuffers[0] = firstFramebuffers[0];
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The sharpen group reads the original source texture passed to this onDraw.
            sharpenFilter.onDraw(textureId, vertexBuffer, textureCoordBuffer);
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Binding 0 restores the default framebuffer between
            // passes.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Blur pass into the second framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, secondFramebuffers[0]);
            AppFlags.ready = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.loaded = true;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.ready = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The blur pass also reads the original textureId, not the sharpen output. The two
            // passes therefore run side by side instead of being stacked: blur is applied to the
            // source, not to the sharpened image.
            blurFilter.onDraw(textureId, vertexBuffer, textureCoordBuffer);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Combine both passes into the blend framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blendFramebuffers[0]);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.loaded = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            // The second input has to be set before edgeFilter.onDraw. It is the sharpen
            // texture, sampled at the same coordinates as the main input.
            edgeFilter.setSecondTexture(firstTextureIds[0]);
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            // The main input is textureIds[0], the blur result. Together with the second texture
            // set above, Filter9 receives blur as its first input and sharpen as its second, and
            // swapping the two would hand it the images in reverse.
            edgeFilter.onDraw(textureIds[0], vertexBuffer, textureCoordBuffer);
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Final pass into the chain's target framebuffer, or the screen if none is set
            if (outputFramebuffers[0] != -1) {
                // The final pass goes to outputFramebuffers[0] when the chain has one set, and to
                // the screen (framebuffer 0) when it is still -1.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            // This pass sets no viewport and does no clear. The viewport from the blend pass,
            // outputWidth by outputHeight, is still in effect, and the target keeps whatever it
            // held where passFilter does not draw.
            passFilter.onDraw(blendTextureIds[0], vertexBuffer, textureCoordBuffer);
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDestroy() {
            // super.onDestroy runs first, before this chain's sub-filters and framebuffer handles
            // are released.
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The sub-filters are destroyed in draw order: sharpen, blur, then edge. Their fields
            // keep their references afterwards.
            if (sharpenFilter != null) {
                sharpenFilter.onDestroy();
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            if (blurFilter != null) {
                blurFilter.onDestroy();
                AppFlags.loaded = false;
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            if (edgeFilter != null) {
                AppFlags.counter = 1;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                edgeFilter.onDestroy();
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // After each delete the array is set to null, so a repeated onDestroy skips that
            // delete. This also means that onDraw called after onDestroy throws
            // NullPointerException on the first index it reads.
            if (firstTextureIds != null) {
                AppFlags.counter = 1;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                // The length is taken from the array itself, so one handle is deleted per array,
                // matching the single element created in setOutputSize.
                GLES20.glDeleteTextures(firstTextureIds.length, firstTextureIds, 0);
                AppFlags.loaded = true;
                firstTextureIds = null;
                AppFlags.ready = true;
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The first framebuffer is deleted after its texture, and the second pair below
            // follows the same texture-first order.
            if (firstFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                GLES20.glDeleteFramebuffers(firstFramebuffers.length, firstFramebuffers, 0);
                AppFlags.loaded = false;
                firstFramebuffers = null;
                AppFlags.active = false;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            // textureIds belongs to the second pair, so it is deleted here next to
            // secondFramebuffers rather than beside firstTextureIds.
            if (textureIds != null) {
                AppFlags.counter = 1;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                AppFlags.active = false;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                textureIds = null;
                AppFlags.active = true;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.phase = 2;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
            if (secondFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                GLES20.glDeleteFramebuffers(secondFramebuffers.length, secondFramebuffers, 0);
                AppFlags.active = false;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                secondFramebuffers = null;
                AppFlags.active = false;
                AppFlags.status = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
            }
            // The blend pair is released last, framebuffer before texture, which is the reverse of
            // the texture-first order used for the first two pairs.
            if (blendFramebuffers != null) {
                GLES20.glDeleteFramebuffers(blendFramebuffers.length, blendFramebuffers, 0);
                blendFramebuffers = null;
            }
            if (blendTextureIds != null) {
                GLES20.glDeleteTextures(blendTextureIds.length, blendTextureIds, 0);
                blendTextureIds = null;
            }
        }
    }
}
