/*
 * Builds a multi-stage OpenGL ES art filter. A first group applies a lookup table, a size-aware
 * pass and another shader pass. CompoFilter1 then runs an unsharp mask and CompoFilter2 into its
 * own framebuffer, and blends that result with the original texture in Filter12. CompoFilter2
 * renders a multi-pass group and a blur of the source into separate framebuffers, merges them in
 * Filter9, then applies Filter10 and a paper lookup in Filter11. Composites forward lifecycle
 * calls to their children, and setOutputSize must create the framebuffers before any onDraw.
 * Static AppFlags fields are rewritten throughout.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter3;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level filter whose children, added in the constructor, are filterGroup123 and then
 * compoFilter1; both reporting methods below answer true unconditionally.
 */
public class ArtFilter3 extends AllUtils.Filters.Base {

    /**
     * Created before compoFilter1 and added to this filter first; the same object is also passed
     * to setListener.
     */
    private final FilterGroup123 filterGroup123;
    /**
     * Second child, holding the unsharp mask, the CompoFilter2 pipeline and the final blend with
     * the source texture.
     */
    private final CompoFilter1 compoFilter1;

    /**
     * Always returns true; the only other work is a write to the shared AppFlags fields.
     */
    @Override
    public boolean hasSaturation() {
        // AppFlags holds static fields shared by every filter in the process, so each write is
        // visible to all other instances; no GL call in this file reads them.
        AppFlags.phase = 2;
        // statusText is rebuilt from ready and counter: with ready true and counter 1 it becomes
        // "1", and with ready false it is set to an empty string whatever counter holds.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return true;
    }

    /**
     * Builds both children in a fixed order. filterGroup123 is created, added and set as listener
     * before onRangeStart and onRangeEnd are called, and compoFilter1 is created and added only
     * after them.
     */
    public ArtFilter3(Context context) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Created first so the addFilter and setListener calls below have an instance to register.
        this.filterGroup123 = new FilterGroup123(context);
        // phase becomes 1 when loaded is false and 0 when it is true; the same pattern recurs
        // below for phase and, with active, for level.
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The same instance is registered again at the setListener call below as the range
        // listener.
        addFilter(this.filterGroup123);
        AppFlags.active = true;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        setListener(this.filterGroup123);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        // Called after setListener, so the listener set above is already in place when these two
        // calls run.
        onRangeStart(49);
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        onRangeEnd(50);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // level is 1 when active is false; active was set false just above, so this writes 1.
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.compoFilter1 = new CompoFilter1(context);
        AppFlags.loaded = true;
        // Added after filterGroup123, making it the second registered child.
        addFilter(this.compoFilter1);
        AppFlags.loaded = true;
    }

    /**
     * Always returns true, like hasSaturation.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        return true;
    }

    /**
     * Group of three passes registered in the order lookup, Filter2, Filter3; the lookup filter is
     * also passed to setListener.
     */
    public static class FilterGroup123 extends AllUtils.Filters.Base {

        private final LookupFilter lookupFilter;
        private final Filter2 filter2;
        private final Filter3 filter3;

        public FilterGroup123(Context context) {
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Built from the artfilter_vamvaki drawable resource. It is created first so it can be
            // passed to setListener and registered ahead of the other two.
            this.lookupFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter2 = new Filter2(context);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // level is written before filter3 exists; with active set false just above, it becomes
            // 1.
            this.filter3 = new Filter3(context);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            // The lookup filter is registered twice: first as the range
            // listener through setListener, then as a filter at the following addFilter call.
            setListener(this.lookupFilter);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            addFilter(this.lookupFilter);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Filter2 follows the lookup filter, and Filter3 is added last, giving three
            // registered children in that order.
            addFilter(this.filter2);
            AppFlags.loaded = true;
            addFilter(this.filter3);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Inner group of CompoFilter1: an unsharp mask added first, then CompoFilter2. Its
     * setOutputFbo tells CompoFilter2 which framebuffer the final pass writes to.
     */
    public static class FilterGroup4_11 extends AllUtils.Filters.Base {
        private final CompoFilter2 compoFilter2;

        public FilterGroup4_11(Context context) {
            super(null);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Built inline and not kept in a field of this class, unlike compoFilter2.
            addFilter(new UnsharpMaskFilter(context, 1.0f, 0.05f, 2));
            AppFlags.loaded = false;
            // Kept in a field as well as added, because setOutputFbo needs to reach it directly.
            this.compoFilter2 = new CompoFilter2(context);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            addFilter(this.compoFilter2);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Hands on the same array object, not a copy, so CompoFilter2 reads whatever id element 0
         * holds at draw time. This must happen before CompoFilter2 draws, since its final pass
         * dereferences the array.
         */
        public void setOutputFbo(int[] outputFbo) {
            if (this.compoFilter2 != null) {
                this.compoFilter2.setOutputFbo(outputFbo);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }
    }

    /**
     * Five-stage renderer. multiPassFilter and blurFilter each render the incoming texture into
     * fboA and fboB, filter9 merges texA and texB into fboC, filter10 turns texC into fboD, and
     * filter11 draws texD into outputFbo. Its own passthrough program is only set up through super
     * calls; onDraw never draws with it.
     */
    public static class CompoFilter2 extends GlFilter {
        /**
         * Each fbo/tex pair starts at -1 and is passed to createFramebuffer in setOutputSize.
         * onDestroy deletes both arrays and sets them to null.
         */
        private int[] fboA = {-1};
        private int[] texA = {-1};
        private int[] fboB = {-1};
        private int[] texB = {-1};
        /**
         * Array shared with CompoFilter1's framebuffer field through setOutputFbo. It is null
         * until that call, and onDraw reads element 0 in its last pass.
         */
        private int[] outputFbo;
        private int[] fboC = {-1};
        private int[] texC = {-1};
        private int[] fboD = {-1};
        private int[] texD = {-1};
        /**
         * Child filters owned here: they receive this filter's init, size and destroy calls, and
         * onDraw drives each one directly with its own target framebuffer.
         */
        private MultiPassFilter multiPassFilter;
        private BlurFilter blurFilter;
        private Filter9 filter9;
        private Filter10 filter10;
        private Filter11 filter11;

        public CompoFilter2(Context context) {
            // Passthrough shaders: the vertex shader copies position and texture coordinate, and
            // the fragment shader returns the input texel unchanged.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Multi-pass group from the factory, with 2.0f passed through. Its
            // outputFramebuffers[0] is overwritten on every onDraw.
            this.multiPassFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // filter9 merges two textures; its second texture is supplied on each draw rather than
            // here.
            this.filter9 = new Filter9(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter10 = new Filter10(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter11 = new Filter11(context);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Stores the caller's array by reference and does not read it until onDraw's final pass.
         * It may run before or after setOutputSize, but must precede the first draw.
         */
        public void setOutputFbo(int[] outputFbo) {
            this.outputFbo = outputFbo;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * super.onInit runs first, then each child in construction order. All of them issue GL
         * calls, so this must run on the thread that holds the GL context.
         */
        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInit();
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.multiPassFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.blurFilter.onInit();
            AppFlags.loaded = true;
            AppFlags.active = true;
            this.filter9.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.filter10.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter11.onInit();
            AppFlags.loaded = true;
        }

        /**
         * Mirrors onInit: the parent's hook first, then the five children in the same order.
         */
        @Override
        public void onInitialized() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInitialized();
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.multiPassFilter.onInitialized();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.blurFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.filter9.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter10.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.filter11.onInitialized();
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Children get the new size before the four framebuffer/texture pairs are created at width
         * by height, matching the viewport onDraw sets from the output size. For example, 1080 by
         * 1440 gives four 1080×1440 targets.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.multiPassFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.blurFilter.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            this.filter9.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.filter10.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.filter11.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // onDraw binds fboX[0] and samples texX[0] from these arrays, which start at -1, so
            // this must run before the first draw.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.fboA, this.texA);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.fboB, this.texB);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.fboC, this.texC);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.fboD, this.texD);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        // Each pass renders into its own framebuffer; the last pass writes into the output framebuffer.
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass A: the multi-pass group renders the source texture into fboA.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboA[0]);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The viewport uses the same output size the framebuffers were created with.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = true;
            // Cleared to transparent black so nothing from the previous frame remains in fboA.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Clears colour and depth of fboA; passes B and C repeat this for their own
            // framebuffers.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            AppFlags.loaded = true;
            // Writes fboA into the group's first output slot before every draw, replacing whatever
            // id it held; fboA is also the framebuffer bound above.
            this.multiPassFilter.outputFramebuffers[0] = this.fboA[0];
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.multiPassFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Rebinds the default framebuffer between passes; the next pass binds its own target
            // before drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = true;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Pass B: a blur of the same source, rendered into fboB.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboB[0]);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            // Drawn with the caller's textureId and buffers, not texA, so fboB holds a blur of the
            // original image independent of pass A.
            this.blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Pass C makes no glViewport call. The viewport set for pass B, of the same output
            // size, is still in effect.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboC[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            // Both intermediate results go through filter9 into fboC. texA is handed over first as
            // filter9's second texture; texB is then drawn as its input with the caller's
            // buffers. Passes A and B must therefore finish before this point.
            this.filter9.setSecondTexture(this.texA[0]);
            AppFlags.loaded = true;
            this.filter9.onDraw(this.texB[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;

            // Pass D: filter10 reads texC, so it depends on pass C having finished.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboD[0]);
            AppFlags.active = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.filter10.onDraw(this.texC[0], cubeBuffer, textureBuffer);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // hintText is set only here in this file. It becomes the decimal text of phase when
            // loaded is true, and an empty string otherwise; loaded was set false above, so it is
            // empty.
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;

            // Final pass: draws into the framebuffer supplied through setOutputFbo. outputFbo is
            // null until that call, and this line dereferences it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFbo[0]);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // filter11 samples texD as its input, with its paper lookup on texture unit 3.
            this.filter11.onDraw(this.texD[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Leaves the default framebuffer bound when this method returns.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Parent resources are released first, then each child, then the four texture/framebuffer
         * pairs. Each array field is nulled after deletion, so a second onDestroy skips the GL
         * deletes.
         */
        @Override
        public void onDestroy() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onDestroy();
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.multiPassFilter != null) {
                this.multiPassFilter.onDestroy();
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            if (this.blurFilter != null) {
                this.blurFilter.onDestroy();
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.filter9 != null) {
                this.filter9.onDestroy();
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            if (this.filter10 != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.filter10.onDestroy();
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.filter11 != null) {
                this.filter11.onDestroy();
                AppFlags.loaded = false;
            }
            // For each pair, the texture is deleted before its framebuffer. The GL call receives
            // the array length, which is 1, starting at offset 0.
            if (this.texA != null) {
                GLES20.glDeleteTextures(this.texA.length, this.texA, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.texA = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.fboA != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.fboA.length, this.fboA, 0);
                AppFlags.loaded = true;
                this.fboA = null;
                AppFlags.loaded = false;
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.texB != null) {
                GLES20.glDeleteTextures(this.texB.length, this.texB, 0);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.texB = null;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
            }
            if (this.fboB != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                GLES20.glDeleteFramebuffers(this.fboB.length, this.fboB, 0);
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.fboB = null;
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.texC != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                GLES20.glDeleteTextures(this.texC.length, this.texC, 0);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                this.texC = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            if (this.fboC != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                GLES20.glDeleteFramebuffers(this.fboC.length, this.fboC, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.fboC = null;
                AppFlags.loaded = false;
            }
            if (this.texD != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                GLES20.glDeleteTextures(this.texD.length, this.texD, 0);
                AppFlags.active = true;
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.texD = null;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.fboD != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.fboD.length, this.fboD, 0);
                AppFlags.loaded = false;
                this.fboD = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
        }
    }

    /**
     * Shader pass whose fragment program is loaded from an asset and which receives the output
     * size in the u_Size uniform before each draw.
     */
    public static class Filter2 extends GlFilter {
        /**
         * Read once when the class loads, through the application object, so
         * GalleryApplication.getApplication() must already return the application by then; every
         * instance shares this source.
         */
        private static String fragmentSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
        public int outputTexture = -1;
        private int sizeLocation;

        static {
            // Static initializer runs once per class load, after fragmentSource above is read, and
            // only writes AppFlags.
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppFlags.loaded = false;
            AppFlags.loaded = true;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Queried after super.onInit so that the program it builds is the one searched for
            // u_Size.
            this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
            AppFlags.loaded = true;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Uploaded on every draw, so a size change through setOutputSize takes effect on the
            // next frame. For example, an output of 1080 by 1920 sets u_Size to (1080, 1920) as
            // floats.
            GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Single pass using the shared vertex shader and a fragment shader read from an asset at class
     * load; it adds no uniforms of its own.
     */
    public static class Filter3 extends GlFilter {
        private static String fragmentSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");

        static {
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }
    }

    /**
     * Pass D of CompoFilter2: same structure as Filter3, with its own fragment asset.
     */
    public static class Filter10 extends GlFilter {
        private static String fragmentSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter10.glsl");

        static {
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Final pass of CompoFilter2: draws its input with a paper lookup texture bound to unit 3 as
     * inputImageTexture2.
     */
    public static class Filter11 extends GlFilter {
        private static String fragmentSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
        /**
         * -1 marks a texture not yet uploaded. The upload runnable only loads a texture while this
         * holds -1, and onDestroy resets it to -1.
         */
        public int lookupTexture = -1;
        private int inputTexture2Location;
        /**
         * Kept so onDestroy can recycle the decoded bitmap.
         */
        private Bitmap lookupBitmap;

        static {
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter11(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Decoded here on the constructing thread; setLookupBitmap only queues the GL upload.
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Location of the second sampler; onDrawArraysPre points it at unit 3 on every draw.
            this.inputTexture2Location = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Unit 3 is selected before binding, and the uniform below names the same unit, so the
            // two must change together.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTexture);
            AppFlags.active = true;
            GLES20.glUniform1i(this.inputTexture2Location, 3);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

        // The lookup texture is uploaded on the GL thread on the next draw.
        public void setLookupBitmap(final Bitmap bitmap) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A recycled bitmap is ignored entirely, leaving the field and texture unchanged; null
            // is stored but queues nothing.
            if (bitmap == null || !bitmap.isRecycled()) {
                this.lookupBitmap = bitmap;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                if (this.lookupBitmap != null) {
                    // The runnable uses the bitmap parameter, not the field, so it uploads the
                    // bitmap passed to this call.
                    runOnDraw(new Runnable() {
                        @Override
                        public void run() {
                            AppFlags.phase = 2;
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            // Once a texture exists, later calls do not replace it until onDestroy
                            // resets lookupTexture to -1.
                            if (Filter11.this.lookupTexture == -1) {
                                // If the bitmap was recycled before the queued upload runs, as
                                // onDestroy does, nothing is uploaded and lookupTexture stays -1.
                                if (!bitmap.isRecycled()) {
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                                    AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                                    // Unit 3 is made active during the upload, the same unit
                                    // onDrawArraysPre binds the texture to.
                                    Filter11.this.lookupTexture = AllUtils.ShaderUtils.loadTexture(bitmap, -1, false);
                                    AppFlags.active = false;
                                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                                    return;
                                }
                                AppFlags.phase = 2;
                                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                                AppFlags.ready = true;
                                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onDestroy() {
            // Releases the parent's resources, then recycles the bitmap and deletes the texture.
            // Recycling also stops a still-queued upload, since the runnable checks isRecycled.
            super.onDestroy();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            if (this.lookupBitmap != null && !this.lookupBitmap.isRecycled()) {
                this.lookupBitmap.recycle();
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.lookupBitmap = null;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glDeleteTextures(1, new int[]{this.lookupTexture}, 0);
            // Reset to -1 so a later setLookupBitmap can upload a texture again.
            this.lookupTexture = -1;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Second pass of CompoFilter1. It draws with inputImageTexture2 bound on unit 3 to this
     * filter's secondTextureId field.
     */
    public static class Filter12 extends AllUtils.Filters {
        /**
         * Fragment source read once at class load, as in the other asset-backed passes.
         */
        private static String fragmentSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter12.glsl");

        static {
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter12(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentSource);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        // Builds the program and looks up its locations itself instead of calling super.onInit().
        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // programId must be set before any location lookup below, since each query names it.
            this.programId = AllUtils.ShaderUtils.loadProgram(this.vertexShader, this.fragmentShader);
            AppFlags.loaded = true;
            this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
            AppFlags.loaded = false;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            AppFlags.loaded = false;
            this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = true;
            // initialized is set before onInitialized runs at the end of this method.
            this.initialized = true;
            AppFlags.loaded = false;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Queried once per onInit; onDrawArraysPre assigns unit 3 to this location on every
            // draw.
            this.secondTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            // onInitialized runs from here, and CompoFilter1.onInitialized calls it again
            // afterwards, so it runs twice per setup of CompoFilter1.
            onInitialized();
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // 1 XOR (loaded as 0 or 1) gives the same result as !loaded: loaded was set false just
            // above, so phase becomes 1.
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        protected void onDrawArraysPre() {
            // super.onDrawArraysPre is not called. Unit 3 receives the secondTextureId field, not
            // necessarily the texture passed to the current draw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            AppFlags.loaded = false;
            AppFlags.loaded = false;
            // The sampler is told to read unit 3, the unit selected two GL calls earlier.
            GLES20.glUniform1i(this.secondTextureLocation, 3);
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void setSecondTexture(int textureId) {
            // Delegates to the parent; onDrawArraysPre binds the secondTextureId field at draw
            // time.
            super.setSecondTexture(textureId);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Two-stage composite: filterGroup4_11 renders the source through its chain with this filter's
     * framebuffer as CompoFilter2's target, then filter12 combines texture[0] with the original
     * source.
     */
    public static class CompoFilter1 extends GlFilter {
        private FilterGroup4_11 filterGroup4_11;
        /**
         * framebuffer and texture are created together in setOutputSize; the framebuffer array is
         * also handed to CompoFilter2 as its output target.
         */
        private int[] framebuffer = {-1};
        private Filter12 filter12;
        private int[] texture = {-1};

        public CompoFilter1(Context context) {
            // Same passthrough shaders as CompoFilter2; this filter's onDraw draws only through
            // its children.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Children are created here but not initialized; onInit and onInitialized forward to
            // them later.
            this.filterGroup4_11 = new FilterGroup4_11(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter12 = new Filter12(context);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Parent first, then filterGroup4_11, then filter12; filter12's onInit also calls its
            // own onInitialized.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.filterGroup4_11.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // level is 1 XOR active: active was set true above, so level becomes 0.
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
            this.filter12.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }

        @Override
        public void setOutputSize(int width, int height) {
            // Children get the size before the framebuffer is created, and CompoFilter2 receives
            // the array only after creation. For example, 720 by 1280 makes this target and
            // CompoFilter2's intermediates all 720×1280.
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.filterGroup4_11.setOutputSize(width, height);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.filter12.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // filter12 later draws from texture[0] of this pair, so both must exist before the
            // first onDraw.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.framebuffer, this.texture);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.filterGroup4_11 != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // Passes the array itself; CompoFilter2 reads element 0 when its final pass binds
                // the target.
                this.filterGroup4_11.setOutputFbo(this.framebuffer);
                AppFlags.loaded = true;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Step one: the inner chain, whose last pass writes into this filter's framebuffer.
            this.filterGroup4_11.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // filter12 gets the original source as its second texture, on the same coordinates
            // as its input.
            this.filter12.setSecondTexture(textureId);
            AppFlags.loaded = true;
            // outputFramebuffers is the inherited field, not the framebuffer array declared here. When
            // it holds -1, whatever framebuffer is currently bound stays bound.
            if (this.outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            }
            // filter12 draw: the inner chain's result, with the caller's vertex and texture
            // buffers.
            this.filter12.onDraw(this.texture[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
        }

        @Override
        public void onDestroy() {
            // Parent, then children, then texture before framebuffer; nulling the arrays makes a
            // second call skip the GL deletes.
            super.onDestroy();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.filterGroup4_11 != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                this.filterGroup4_11.onDestroy();
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.filter12 != null) {
                this.filter12.onDestroy();
                AppFlags.active = true;
            }
            if (this.texture != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.level = !AppFlags.active ? 1 : 0;
                GLES20.glDeleteTextures(this.texture.length, this.texture, 0);
                AppFlags.loaded = true;
                this.texture = null;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.framebuffer != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.loaded = true;
                GLES20.glDeleteFramebuffers(this.framebuffer.length, this.framebuffer, 0);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.framebuffer = null;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        @Override
        public void onInitialized() {
            // Forwards to both children after the parent; filter12 has already run onInitialized
            // once from its onInit.
            super.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = false;
            this.filterGroup4_11.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.filter12.onInitialized();
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
    }
}
