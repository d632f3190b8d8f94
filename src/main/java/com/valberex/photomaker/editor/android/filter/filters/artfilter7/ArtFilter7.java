/*
 * Builds a layered art effect on Android's OpenGL ES 2.0. ArtFilter7 registers a FilterGroup123
 * and a CompoFilter with its base, makes the group its listener, and then reports 50 through
 * onRangeStart and 49 through onRangeEnd. Each frame, CompoFilter renders the input into a glow
 * target and an offset target, merges those two textures into a third target, and draws that
 * result to the output framebuffer or to the default one. Its lifecycle methods reach its four
 * sub-filters in one fixed order, and its targets hold -1 until setOutputSize has run. Every
 * method also writes the static AppFlags fields, which are shared beyond this class, but no GL
 * call or return value here depends on them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * A two-stage filter whose stages are created and registered in the constructor. Besides the
 * constructor it only overrides hasSaturation and hasContrast, so it draws nothing itself and
 * leaves that to the stages it hands to its base.
 */
public class ArtFilter7 extends AllUtils.Filters.Base {

    /**
     * The glow-and-merge chain. It is final and assigned once in the constructor, after
     * filterGroup has been built and added.
     */
    private final CompoFilter compoFilter;
    /**
     * Both passed to addFilter and installed with setListener, so this one instance sits in the
     * filter list and also receives the range callbacks.
     */
    private final FilterGroup123 filterGroup;

    /**
     * filterGroup is built first because the first addFilter call and setListener both take that
     * same instance. Moving its creation below either call would pass null there.
     */
    public ArtFilter7(Context context) {
        super();
        // The AppFlags statements set shared static fields. label follows DEBUG: when DEBUG is
        // true and counter is 1, label becomes "1"; when DEBUG is false, label gets no digit.
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.active = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.status = !AppFlags.active ? 1 : 0;
        AppFlags.pause = false;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        // It is created and passed to addFilter before compoFilter, so it is the earlier of the
        // two entries the base receives.
        this.filterGroup = new FilterGroup123(context);
        AppFlags.active = false;
        AppFlags.active = true;
        addFilter(this.filterGroup);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.pause = true;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.pause = false;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.DEBUG = false;

        // The CompoFilter constructor only builds its sub-filters. Its offscreen targets still
        // hold -1 until its own setOutputSize runs.
        this.compoFilter = new CompoFilter(context);
        AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
        // This is the second entry given to the base, after filterGroup.
        addFilter(this.compoFilter);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = !AppFlags.pause ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = !AppFlags.pause ? 1 : 0;

        // The listener is set before onRangeStart and onRangeEnd, so
        // anything they report reaches filterGroup.
        setListener(this.filterGroup);
        AppFlags.mode = !AppFlags.pause ? 1 : 0;
        // The first slider is set before the second, so filterGroup gets 50 and then 49,
        // in that order.
        onRangeStart(50);
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.pause = true;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.pause = false;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        onRangeEnd(49);
        AppFlags.DEBUG = false;
    }

    /**
     * Always returns true. The AppFlags writes before the return cannot change the result.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.pause = false;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        return true;
    }

    /**
     * Always returns true. status becomes 1 when active is false and 0 when it is true, but the
     * return does not read it.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        AppFlags.status = !AppFlags.active ? 1 : 0;
        return true;
    }

    /**
     * A four-pass chain. The input goes through glowFilter and offsetFilter separately, blurFilter
     * merges their two results, and finalFilter draws the merged texture to the output. The
     * pass-through shaders given to the parent form its own program, while every pass in onDraw is
     * drawn by a sub-filter.
     */
    public static class CompoFilter extends GlFilter.GlFilterChain {
        /**
         * The last pass. It reads combinedTextures[0] and draws into whatever framebuffer is bound
         * when onDraw reaches it.
         */
        private Filter9 finalFilter;
        /**
         * The merge pass. It draws offsetTextures[0] as its main input, with glowTextures[0] set
         * beforehand as its second texture.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 blurFilter;
        /**
         * The second pass. It draws the original input texture into secondFramebuffers.
         */
        private BlurFilter offsetFilter;
        /**
         * The first pass, built by the factory. onDraw points its outputFramebuffers entry at
         * firstFramebuffers[0] before each draw.
         */
        private MultiPassFilter glowFilter;
        /**
         * Each of these six one-element arrays holds one GL name at index 0. The -1 start value is
         * what they hold before setOutputSize passes them to createFramebuffer, and onDestroy sets
         * each field to null.
         */
        private int[] thirdFramebuffers = {-1};
        /**
         * The color texture paired with thirdFramebuffers. finalFilter reads it.
         */
        private int[] combinedTextures = {-1};
        private int[] secondFramebuffers = {-1};
        /**
         * The color texture paired with secondFramebuffers. It is blurFilter's main input.
         */
        private int[] offsetTextures = {-1};
        private int[] firstFramebuffers = {-1};
        /**
         * The color texture paired with firstFramebuffers. It reaches blurFilter through
         * setSecondTexture.
         */
        private int[] glowTextures = {-1};

        /**
         * Builds the sub-filters in the order glow, offset, merge, final. onInit, setOutputSize,
         * onInitialized and onDestroy walk them in that same order.
         */
        public CompoFilter(Context context) {
            // The vertex shader passes position and the texture coordinate through unchanged. The
            // fragment shader samples inputImageTexture at that coordinate, so the parent's own
            // program is a plain copy of its input.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            // The factory is given 2.0f and returns a MultiPassFilter. That type exposes the
            // outputFramebuffers array that onDraw writes before each glow pass.
            this.glowFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.status = !AppFlags.active ? 1 : 0;
            AppFlags.DEBUG = true;
            // -4.0f and 1.0f are passed as given. This class never changes offsetFilter's settings
            // after construction and only forwards lifecycle calls and draws to it.
            this.offsetFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // DEBUG was set true a few statements earlier and has not changed since, so counter
            // becomes 0 here.
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            // Written with its full package name. The plain name Filter9, used for finalFilter, is
            // not imported from the common package in this file, so the two fields are declared
            // with different types.
            this.blurFilter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Built last. Apart from lifecycle calls, it only ever receives onDraw with
            // combinedTextures[0] as its input.
            this.finalFilter = new Filter9(context);
            AppFlags.active = true;
        }

        /**
         * super.onInit runs first. The sub-filters are set up in the same order they were built
         * and the same order they draw.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Each sub-filter gets onInit only here; nothing else in this class calls it. Dropping
            // one of these calls would leave that sub-filter uninitialized when onDraw reaches it.
            this.glowFilter.onInit();
            AppFlags.status = !AppFlags.active ? 1 : 0;
            AppFlags.DEBUG = true;
            this.offsetFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.status = !AppFlags.active ? 1 : 0;
            this.blurFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            this.finalFilter.onInit();
            // mode becomes 1 when pause is false and 0 when it is true, because XOR with 1 flips
            // pause's 0-or-1 value. For example, pause true gives 1 ^ 1 = 0.
            AppFlags.mode = 1 ^ (AppFlags.pause ? 1 : 0);
        }

        /**
         * Resizes every sub-filter, then creates the three framebuffer and texture pairs at the
         * new width and height. Each pair is used together later: firstFramebuffers with
         * glowTextures, secondFramebuffers with offsetTextures, thirdFramebuffers with
         * combinedTextures.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            AppFlags.DEBUG = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            // Every sub-filter gets the same width and height as the three targets made below, so
            // all passes work at one resolution.
            this.glowFilter.setOutputSize(width, height);
            AppFlags.status = !AppFlags.active ? 1 : 0;
            this.offsetFilter.setOutputSize(width, height);
            AppFlags.DEBUG = true;
            this.blurFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.DEBUG = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            this.finalFilter.setOutputSize(width, height);
            AppFlags.DEBUG = true;
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            // The glow pass target. All three targets are created the same way, with the
            // plain helper.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.firstFramebuffers, this.glowTextures);
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // The offset pass target, at the same size as the glow target.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.secondFramebuffers, this.offsetTextures);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            // The merge target, whose texture finalFilter reads. For a 1080 by 1920 output, all
            // three targets are requested at 1080 by 1920, the size each sub-filter was just
            // given.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.thirdFramebuffers, this.combinedTextures);
            AppFlags.DEBUG = true;
        }

        // Renders the glow and offset passes into their own framebuffers, combines them,
        // then draws the combined texture into the output framebuffer when one is set.
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass 1, glow. It renders into firstFramebuffers, whose color texture is
            // glowTextures[0].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.firstFramebuffers[0]);
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            // The viewport comes from outputWidth and outputHeight, while the textures were sized
            // from the values passed to setOutputSize. The two sizes must agree, or a pass fills
            // only part of its texture.
            GLES20.glViewport(0, 0, outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.status = !AppFlags.active ? 1 : 0;
            // Clearing color and depth to transparent black means pixels the glow pass does not
            // cover come out as 0,0,0,0 rather than keeping a previous frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // This is assigned on every frame, so a first target recreated by a later
            // setOutputSize is picked up on the next draw without further wiring.
            this.glowFilter.outputFramebuffers[0] = this.firstFramebuffers[0];
            AppFlags.active = false;
            // Reads the original textureId with the caller's vertex and texture buffers, the same
            // three arguments the offset pass gets.
            this.glowFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.DEBUG = false;
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            // Returns to the default framebuffer between passes. Every later pass binds its own
            // target before drawing, so each draw lands where its own bind says.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Pass 2, offset. It renders the same input texture into secondFramebuffers, whose
            // color texture is offsetTextures[0]. The viewport and clear are repeated for this
            // target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.secondFramebuffers[0]);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            GLES20.glViewport(0, 0, outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            // Draws the same textureId as the glow pass, not the glow result. The two passes are
            // independent of each other, but both must finish before the merge reads their
            // textures.
            this.offsetFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.DEBUG = true;
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = false;
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Pass 3, combine. Its result lands in combinedTextures[0]. No new viewport is set
            // here, so the one from the offset pass still applies. This target is not cleared.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.thirdFramebuffers[0]);
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Hands the glow result, glowTextures[0], to blurFilter before it draws.
            this.blurFilter.setSecondTexture(this.glowTextures[0]);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            // offsetTextures[0] is the main input and glowTextures[0] the second. Both were filled
            // earlier in this call, which is why passes 1 and 2 must stay ahead of this one.
            this.blurFilter.onDraw(this.offsetTextures[0], vertexBuffer, textureBuffer);
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.status = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Resets the viewport to the output size for the final pass, whichever framebuffer
            // ends up bound.
            GLES20.glViewport(0, 0, outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Only the clear color is set here, and no glClear follows. Whatever the bound target
            // already holds stays beneath finalFilter's output.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.active = false;
            // When outputFramebuffers[0] is -1, framebuffer 0, bound after the merge pass, stays
            // bound, so finalFilter draws to the default framebuffer. Any other value is bound
            // instead, and the result goes there.
            if (outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            }
            // Pass 4 draws the combined texture, combinedTextures[0], to whichever framebuffer is
            // bound.
            this.finalFilter.onDraw(this.combinedTextures[0], vertexBuffer, textureBuffer);
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            AppFlags.pause = false;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
        }

        /**
         * super.onInitialized runs first, then each sub-filter in drawing order.
         */
        @Override
        public void onInitialized() {
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = false;
            AppFlags.active = true;
            super.onInitialized();
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.status = !AppFlags.active ? 1 : 0;
            // Each sub-filter gets onInitialized only here, after the parent's, in the same order
            // as onInit.
            this.glowFilter.onInitialized();
            AppFlags.active = false;
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            this.offsetFilter.onInitialized();
            AppFlags.active = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.blurFilter.onInitialized();
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.pause ? 1 : 0;
            this.finalFilter.onInitialized();
            AppFlags.active = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDestroy() {
            // The parent's cleanup runs before the sub-filters and this class's GL objects are
            // released.
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            // Each sub-filter is released only when its field is non-null. The fields are not
            // cleared afterwards, so a second onDestroy would reach the sub-filters again.
            if (this.glowFilter != null) {
                this.glowFilter.onDestroy();
                AppFlags.active = false;
                AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            }
            if (this.offsetFilter != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.pause = true;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                this.offsetFilter.onDestroy();
                AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            }
            if (this.blurFilter != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.DEBUG = false;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.status = !AppFlags.active ? 1 : 0;
                this.blurFilter.onDestroy();
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            }
            if (this.finalFilter != null) {
                this.finalFilter.onDestroy();
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.pause = true;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.status = !AppFlags.active ? 1 : 0;
            }
            // Each pair is released texture first, then framebuffer, and each array is set to null
            // after its delete. A second onDestroy therefore skips these GL deletes.
            if (this.glowTextures != null) {
                GLES20.glDeleteTextures(this.glowTextures.length, this.glowTextures, 0);
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.mode = !AppFlags.pause ? 1 : 0;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.status = !AppFlags.active ? 1 : 0;
                this.glowTextures = null;
                AppFlags.mode = !AppFlags.pause ? 1 : 0;
            }
            if (this.firstFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                // The array length is 1, so exactly one framebuffer name is deleted, with offset 0
                // into the array.
                GLES20.glDeleteFramebuffers(this.firstFramebuffers.length, this.firstFramebuffers, 0);
                AppFlags.status = !AppFlags.active ? 1 : 0;
                this.firstFramebuffers = null;
                AppFlags.DEBUG = false;
                AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            }
            if (this.offsetTextures != null) {
                GLES20.glDeleteTextures(this.offsetTextures.length, this.offsetTextures, 0);
                AppFlags.DEBUG = true;
                AppFlags.active = false;
                this.offsetTextures = null;
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.DEBUG = true;
            }
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.DEBUG ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = true;
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            if (this.secondFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.status = !AppFlags.active ? 1 : 0;
                // The offset pair's framebuffer goes after its texture, the same order as the glow
                // pair above.
                GLES20.glDeleteFramebuffers(this.secondFramebuffers.length, this.secondFramebuffers, 0);
                AppFlags.DEBUG = false;
                this.secondFramebuffers = null;
                AppFlags.pause = false;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
                AppFlags.active = false;
            }
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.DEBUG = false;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.pause = true;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            if (this.combinedTextures != null) {
                // The merged texture is deleted before its framebuffer, matching the other two
                // pairs.
                GLES20.glDeleteTextures(this.combinedTextures.length, this.combinedTextures, 0);
                AppFlags.active = true;
                this.combinedTextures = null;
                AppFlags.mode = !AppFlags.pause ? 1 : 0;
                AppFlags.status = !AppFlags.active ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // The last GL object released. Afterwards all six arrays are null, so onDraw must not
            // run on this instance again, since its first step indexes firstFramebuffers.
            if (this.thirdFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.thirdFramebuffers.length, this.thirdFramebuffers, 0);
                AppFlags.status = !AppFlags.active ? 1 : 0;
                this.thirdFramebuffers = null;
                AppFlags.pause = true;
                AppFlags.label = AppFlags.DEBUG ? "" + AppFlags.counter : "";
            }
        }
    }
}
