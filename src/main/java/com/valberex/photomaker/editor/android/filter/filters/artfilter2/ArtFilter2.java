/*
 * Applies a two-stage GLSL filter: a group that runs an unsharp-mask filter and two asset-shader
 * passes, then a compositing chain. The chain draws the incoming texture twice, through a soft
 * filter into a scene target and through a blur filter into a ping target. It merges those two in
 * an edge filter into a result target, then draws the result through a lookup overlay to the
 * output. The chain's three framebuffer and texture pairs are made in setOutputSize and released
 * in onDestroy, so setOutputSize must run before the first onDraw. Nearly every step rewrites the
 * static AppFlags fields, which all the classes here share.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter2;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Holds two stages, filterGroup and compoFilter, added in that order. compoFilter doubles as the
 * range listener, and the constructor pushes starting range values to it before the instance is
 * handed back. The class adds no draw code of its own, so its output depends on what Base does
 * with the filters added to it.
 */
public class ArtFilter2 extends AllUtils.Filters.Base {
    /**
     * Final and assigned once in the constructor. The same instance is passed to addFilter and to
     * setListener, so a replacement stage has to be assigned before both calls, or the drawn stage
     * and the range listener would be different objects.
     */
    private final CompoFilter compoFilter;
    /**
     * Final and assigned once. Its constructor builds and adds its own three passes, so the group
     * is complete by the time the top-level constructor calls addFilter on it.
     */
    private final FilterGroup123 filterGroup;

    /**
     * Always true, even before onInit or setOutputSize has run on either stage.
     */
    @Override
    public boolean hasSaturation() {
        return true;
    }

    /**
     * Like hasSaturation, a constant true that reads no field, so the answer is the same for an
     * instance before onInit, after onDestroy, or at any point between.
     */
    @Override
    public boolean hasContrast() {
        return true;
    }

    /**
     * The order here matters. Both stages are built and added before setListener, and setListener
     * comes before onRangeStart(50) and onRangeEnd(49). That way compoFilter is already the
     * listener when those starting values are set. Moving the range calls above setListener would
     * send them before compoFilter is registered.
     */
    public ArtFilter2(Context context) {
        AppFlags.phase = 2;
        // statusText is rebuilt from ready and counter each time it is written. While ready is
        // false it gets no counter text. When ready is true it gets counter in decimal, so ready
        // true with counter 1 gives "1", and counter 0 gives "0".
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.loaded = false;
        // Built before anything is added to this filter. Constructing the group also constructs
        // Filter2 and Filter3, which triggers their class initialization and so their shader asset
        // reads, if nothing earlier has.
        this.filterGroup = new FilterGroup123(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // counter becomes 1 when ready is false and 0 when it is true. ready still holds whatever
        // earlier code left in it, because this constructor first sets ready a few statements
        // below.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // Added first, so filterGroup precedes compoFilter in this filter's list.
        addFilter(this.filterGroup);
        AppFlags.loaded = false;
        // Its constructor creates the soft, blur, edge and overlay sub-filters and loads the
        // overlay's lookup image through the same context.
        this.compoFilter = new CompoFilter(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // ready was set true just above and nothing between changes it, so the ternary yields 0
        // and counter is 0 here.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // Added second, after filterGroup. Swapping these two addFilter calls changes the order of
        // the stages in the list.
        addFilter(this.compoFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The listener is registered before onRangeStart and onRangeEnd run, so it is already in
        // place when those starting values are set.
        setListener(this.compoFilter);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Both range calls go through the listener registered just above, start first with 50,
        // then end with 49. The values are passed as literals; whatever they set in compoFilter is
        // decided by code outside this class.
        onRangeStart(50);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        onRangeEnd(49);
        // Written last, so ready is false once the constructor returns, whatever the range calls
        // above did to it.
        AppFlags.ready = false;
    }

    /**
     * Four sub-filters are drawn by hand through three off-screen targets: soft into scene, blur
     * into ping, edge into result, then overlay to the output. Only overlayFilter is also the
     * range listener. Soft, blur and edge get their onInit, onInitialized, setOutputSize,
     * onDraw and onDestroy calls only from this class. A new sub-filter needs a call in each of
     * those methods.
     */
    public static class CompoFilter extends GlFilter.GlFilterChain {
        /**
         * Draws the chain's incoming texture into the scene target. onDraw repoints its
         * outputFramebuffers slot at the scene framebuffer each frame, and the scene texture then
         * becomes the edge filter's second input.
         */
        private MultiPassFilter softFilter;
        /**
         * Reads the same incoming texture as softFilter, not softFilter's output, so the two
         * passes are independent renders of the input. It draws while the ping framebuffer is
         * bound, and the ping texture becomes the edge filter's main input.
         */
        private BlurFilter blurFilter;
        /**
         * Takes the ping texture as its main input and the scene texture through setSecondTexture,
         * and draws into the result target.
         */
        private Filter9 edgeFilter;
        /**
         * The last pass and the chain's only range listener. It reads the result texture and draws
         * either into the chain's own output framebuffer or into framebuffer 0.
         */
        private LookupFilter overlayFilter;
        /**
         * Each array holds one GL name. -1 means createBuffers has not filled it yet, which
         * happens in setOutputSize. After onDestroy all six arrays are null.
         */
        private int[] pingFramebuffers = {-1};
        /**
         * The ping pair is the blur pass's target. Like the other pairs, it keeps one GL name in
         * slot 0 and is read only at index 0.
         */
        private int[] pingTextures = {-1};
        /**
         * The scene pair is the soft pass's target. Its texture is sampled again later as the edge
         * filter's second texture, so it must still hold this frame's soft result when the edge
         * pass runs.
         */
        private int[] sceneFramebuffers = {-1};
        private int[] sceneTextures = {-1};
        /**
         * The result pair is written by the edge pass and read only by the overlay pass, which
         * makes it the last off-screen target in a frame.
         */
        private int[] resultFramebuffers = {-1};
        private int[] resultTextures = {-1};

        /**
         * The chain's own shader pair just passes the position and texture coordinate through and
         * samples inputImageTexture unchanged. This class's onDraw never calls super.onDraw, so in
         * a frame all the drawing comes from the four sub-filters.
         */
        public CompoFilter(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.counter = 1;
            // Each of these repeated statusText writes recomputes the same expression from the
            // current ready and counter. A pair written back to back with nothing between gives
            // the same value twice.
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The factory gets 1.0f and returns a MultiPassFilter. onDraw relies on that type
            // exposing a writable outputFramebuffers array with at least one slot.
            this.softFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 1.0f);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The two float arguments are passed as given. Nothing in this class changes
            // blurFilter's settings after construction.
            this.blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Filter9 must offer setSecondTexture, because onDraw passes it the scene texture
            // before every edge draw.
            this.edgeFilter = new Filter9(context);
            AppFlags.active = true;
            // The lookup image is an app drawable, resolved through the context given to the
            // constructor.
            this.overlayFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Only the overlay stage gets the chain's range changes. Soft, blur and edge don't.
            setListener(this.overlayFilter);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * super.onInit runs first, then the sub-filters in draw order: soft, blur, edge, overlay.
         * This is the only place in the file that initializes them, so a sub-filter left out here
         * would reach onDraw without its onInit having run.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.softFilter.onInit();
            AppFlags.ready = false;
            this.blurFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.edgeFilter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.overlayFilter.onInit();
            AppFlags.loaded = false;
            // The expression 1 ^ (active ? 1 : 0) gives 0 when active is true and 1 when it is
            // false. That is the same result as the !active ternaries used elsewhere, for example
            // active false gives 1.
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
        }

        /**
         * Mirrors onInit's order: the chain first, then soft, blur, edge, overlay. A new
         * sub-filter belongs in both lists at the same position.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Reached only after the same sub-filter's onInit, as long as the caller runs onInit
            // before onInitialized on this chain.
            this.softFilter.onInitialized();
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.blurFilter.onInitialized();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            this.edgeFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            this.overlayFilter.onInitialized();
            AppFlags.active = false;
        }

        /**
         * Sizes the chain, its four sub-filters and its three targets to the same width and
         * height. It must not run after onDestroy, because the target arrays are null then and
         * would be handed to createFramebuffer as null.
         */
        @Override
        public void setOutputSize(int width, int height) {
            // super runs first. onDraw later sets every viewport from outputWidth and
            // outputHeight, not from these parameters, so those fields and the target sizes are
            // expected to agree.
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Every sub-filter gets the chain's exact size, matching the targets they draw into or
            // read from.
            this.softFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.blurFilter.setOutputSize(width, height);
            AppFlags.ready = false;
            this.edgeFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // The overlay is sized last among the sub-filters, just before the targets are
            // created.
            this.overlayFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The scene, ping and result targets are all created by the same helper.
            // One framebuffer and texture each.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.sceneFramebuffers, this.sceneTextures);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // createFramebuffer receives the arrays themselves, and onDraw and onDestroy later
            // read the names back from slot 0. That is why each field is a one-element array and
            // not a plain int.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.pingFramebuffers, this.pingTextures);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // All three targets share one size. For a 1080 by 1920 output, that is three textures
            // of 1080 by 1920 each, alongside whatever the sub-filters hold themselves.
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.resultFramebuffers, this.resultTextures);
            AppFlags.loaded = false;
        }

        // Soft pass into the scene buffer, blur pass into the ping buffer, the edge filter combines
        // both into the result buffer, and the overlay draws the result to the output.
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Pass 1: the soft filter renders the input texture
            // into the scene target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.sceneFramebuffers[0]);
            AppFlags.active = false;
            // Each off-screen pass sets its viewport to outputWidth by outputHeight, the size the
            // targets were created at, so a pass covers its whole target.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Clearing to transparent black keeps the previous frame out of the scene target.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Repoints the soft filter's output slot at the scene framebuffer before it draws, so
            // its result lands in sceneTextures[0]. The assignment is repeated every frame, just
            // before the soft draw.
            this.softFilter.outputFramebuffers[0] = this.sceneFramebuffers[0];
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The soft pass gets the chain's incoming textureId and the caller's vertex and
            // texture-coordinate buffers unchanged.
            this.softFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.active = true;
            AppFlags.ready = false;
            // Binding 0 between passes leaves the default framebuffer bound until the next target
            // is bound a line later.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = true;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The ping target is bound before the blur pass. blurFilter's own output slot is not
            // set here, so the ping framebuffer is simply the one bound when it draws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pingFramebuffers[0]);
            AppFlags.ready = false;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Same size as the scene viewport, because both targets were created with the same
            // width and height.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.active = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Cleared like the scene target, so the blur pass starts from transparent black, not
            // the ping contents of the previous frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Draws from textureId, the same input the soft pass used, not from the scene texture.
            this.blurFilter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The default framebuffer is bound again before the result target, matching the
            // pattern after the soft pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The result target is bound without its own viewport call. The viewport set for the
            // ping target is still in effect and has the same size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.resultFramebuffers[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // The second input is the soft scene texture, sampled at the same coordinates
            // as the main input, which uses the buffers passed into onDraw.
            this.edgeFilter.setSecondTexture(this.sceneTextures[0]);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The main input is the blurred ping texture, paired with the scene texture set just
            // above. The output goes to the result target.
            this.edgeFilter.onDraw(this.pingTextures[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Unbinds the result target. If the chain has no output framebuffer of its own,
            // framebuffer 0 stays bound for the overlay.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The final viewport also uses the chain's output size, whichever framebuffer the
            // overlay ends up drawing into.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // outputFramebuffers[0] is -1 when the chain has no target of its own. Then the
            // overlay writes into framebuffer 0, bound above.
            if (this.outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            }
            // The overlay reads the result texture. After the blur pass, the incoming textureId is
            // not used again in this frame.
            this.overlayFilter.onDraw(this.resultTextures[0], cubeBuffer, textureBuffer);
            AppFlags.loaded = false;
        }

        /**
         * Releases in a fixed order: the chain itself, then the sub-filters in draw order, then
         * for each of scene, ping and result, its texture before its framebuffer.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // super.onDestroy runs before any sub-filter or target of this chain is released.
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Each sub-filter is null-checked before its onDestroy. In the shown code the
            // constructor assigns all four, and nothing here sets them to null.
            if (this.softFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                this.softFilter.onDestroy();
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.blurFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.blurFilter.onDestroy();
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.edgeFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.active = false;
                this.edgeFilter.onDestroy();
                AppFlags.loaded = false;
                AppFlags.ready = false;
            }
            if (this.overlayFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                this.overlayFilter.onDestroy();
                AppFlags.active = false;
            }
            // Each GL array is deleted and then set to null. A second onDestroy therefore skips
            // the GL deletes for it, and any later onDraw or setOutputSize would meet null arrays.
            if (this.sceneTextures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                // The count passed is the array length, which is 1 for each of these fields,
                // starting at offset 0.
                GLES20.glDeleteTextures(this.sceneTextures.length, this.sceneTextures, 0);
                AppFlags.ready = false;
                this.sceneTextures = null;
                AppFlags.ready = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            if (this.sceneFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                // The scene framebuffer is deleted after its texture, the same order used for the
                // ping and result pairs below.
                GLES20.glDeleteFramebuffers(this.sceneFramebuffers.length, this.sceneFramebuffers, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.sceneFramebuffers = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            // The ping pair follows the scene pair, texture first, then framebuffer.
            if (this.pingTextures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                GLES20.glDeleteTextures(this.pingTextures.length, this.pingTextures, 0);
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.pingTextures = null;
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
            }
            if (this.pingFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.pingFramebuffers.length, this.pingFramebuffers, 0);
                AppFlags.active = true;
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.pingFramebuffers = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
            }
            // The result pair is released last, again texture before framebuffer.
            if (this.resultTextures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                GLES20.glDeleteTextures(this.resultTextures.length, this.resultTextures, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.resultTextures = null;
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.resultFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.active = true;
                GLES20.glDeleteFramebuffers(this.resultFramebuffers.length, this.resultFramebuffers, 0);
                AppFlags.ready = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.resultFramebuffers = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            }
        }
    }

    /**
     * A single-pass GlFilter whose fragment shader comes from an asset. Every override calls the
     * matching super method and adds only AppFlags writes around it, so all its GL behavior is the
     * superclass's.
     */
    public static class Filter2 extends GlFilter {
        /**
         * Read once, when the class is initialized, through GalleryApplication.getApplication().
         * The application object must be available by the first time Filter2 is used.
         */
        private static String shaderSource = AllUtils.ShaderUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter2.glsl");
        public int outputTexture = -1;

        static {
            // Static initializers run in source order, so this block runs after shaderSource has
            // been assigned.
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter2(Context context) {
            // Uses the same pass-through vertex shader text as CompoFilter, with the asset read
            // above as the fragment stage.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // super.onInit sits between two groups of AppFlags writes. Program setup itself is
            // left to GlFilter.
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The only added work around the superclass's pre-draw step is AppFlags writes, before
            // and after it.
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        }

        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInitialized();
            AppFlags.ready = false;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // Drawing is done entirely by super.onDraw with the caller's texture and buffers. The
            // override only writes AppFlags afterwards.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
        }
    }

    /**
     * Same shape as Filter2, but with a different fragment shader asset and no outputTexture
     * field. Its overrides likewise call super and write AppFlags.
     */
    public static class Filter3 extends GlFilter {
        /**
         * Read during class initialization, like Filter2's shader, using the application object
         * current at that point.
         */
        private static String shaderSource = AllUtils.ShaderUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter2/filter3.glsl");

        static {
            // Runs after shaderSource is assigned, because static initializers run in source
            // order.
            AppFlags.active = false;
        }

        public Filter3(Context context) {
            // The pass-through vertex shader again, paired with this class's asset fragment
            // shader.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", shaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // super.onInit is the only GL work here. The AppFlags writes around it do not affect
            // it.
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Defers to GlFilter once the preceding AppFlags writes are done.
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Drawing is the superclass's, with the caller's texture and buffers passed through
            // unchanged.
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Groups an unsharp-mask filter, Filter2 and Filter3, and adds them in that order. It has no
     * draw code of its own, so how the three are run is up to Base.
     */
    public static class FilterGroup123 extends AllUtils.Filters.Base {
        public FilterGroup123(Context app) {
            // Passes null to Base's one-argument constructor, whereas ArtFilter2 uses the implicit
            // no-argument one.
            super(null);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The three arguments 6.0f, 0.05f and 1 are passed as given and never changed later in
            // this class.
            UnsharpMaskFilter unsharpMaskFilter = new UnsharpMaskFilter(app, 6.0f, 0.05f, 1);
            AppFlags.active = false;
            AppFlags.ready = false;
            // Constructing Filter2 triggers its class initialization, which reads its shader asset
            // if no earlier code has.
            Filter2 filter2 = new Filter2(app);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = false;
            // All three filters are created before any is added. The add order below, not this
            // creation order, decides their place in the group.
            Filter3 filter3 = new Filter3(app);
            AppFlags.active = true;
            // The unsharp mask goes in first.
            addFilter(unsharpMaskFilter);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Filter2 is added second, after the unsharp mask.
            addFilter(filter2);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Filter3 is added last, so the group ends with it.
            addFilter(filter3);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }
    }
}
