/*
 * Builds a GPU image effect as a tree of OpenGL ES 2.0 filters. The top filter holds two children:
 * a group that runs a LookupFilter, Filter2 and Filter3, and a composite, CompoFilter1.
 * CompoFilter1 sends its input through FilterGroup4_11, whose CompoFilter2 renders five passes
 * through private framebuffers and writes the last one into a framebuffer array handed down from
 * CompoFilter1.setOutputSize. Filter12 then combines that texture with CompoFilter1's own input
 * texture. Composites drive their private children by hand in onInit, onInitialized,
 * setOutputSize, onDraw and onDestroy, so setOutputSize must run before the first draw to allocate
 * targets and wire the final framebuffer. Static AppFlags fields are written between most steps as
 * shared global state, and none of the GL calls or returned values shown read them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter8;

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
 * Top-level filter. FilterGroup123 and CompoFilter1 are both added as children, and CompoFilter1
 * is also passed to setListener before it is added.
 */
public class ArtFilter8 extends AllUtils.Filters.Base {
    /**
     * First child added by the constructor. It holds the lookup, Filter2 and Filter3 passes in
     * that order.
     */
    private final FilterGroup123 filterGroup;
    /**
     * Second child added by the constructor. It is also the object handed to setListener, and it
     * reaches the five-pass chain through its FilterGroup4_11.
     */
    private final CompoFilter1 compoFilter1;

    /**
     * setListener runs before onRangeStart and onRangeEnd, so the listener is already in place
     * when those inherited range calls happen. compoFilter1 is added only afterwards, so
     * filterGroup stays first in the child list and compoFilter1 second.
     */
    public ArtFilter8(Context context) {
        AppFlags.phase = 2;
        // statusText is the empty string when ready is false, and otherwise the decimal text of
        // counter; with ready true and counter 1 it becomes "1".
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // FilterGroup123's constructor and the constructors it calls write AppFlags themselves, so
        // the flag values seen after this line depend on that construction as well as on the
        // writes above.
        this.filterGroup = new FilterGroup123(context);
        AppFlags.ready = true;
        // The group is added as soon as it exists and before compoFilter1 is even constructed,
        // which fixes it as the first child.
        addFilter(this.filterGroup);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // compoFilter1 is built here but only registered as listener and child further down, after
        // the range calls for the listener step.
        this.compoFilter1 = new CompoFilter1(context);
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The composite becomes the listener while it is not yet a child, so the listener role and
        // the child list are set up independently.
        setListener(this.compoFilter1);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The two inherited range calls receive 50 and then 49. Filter10 in this file maps its own
        // onRangeStart argument through interpolate with bounds -0.1 and 0.1.
        onRangeStart(50);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        onRangeEnd(49);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // Adding compoFilter1 last puts it after the lookup group, and only after the range calls
        // have run.
        addFilter(this.compoFilter1);
        AppFlags.loaded = false;
    }

    /**
     * Returns true unconditionally; the flag writes before the return never change the result.
     * Since ready is set true just before, counter = !ready ? 1 : 0 stores 0.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        return true;
    }

    /**
     * Plain Base group with three children, all created first and then added in a fixed order: the
     * lookup filter, Filter2, then Filter3. The add order here is the only place in this file
     * where these three passes are ordered.
     */
    public static class FilterGroup123 extends AllUtils.Filters.Base {
        /**
         * LookupFilter built from the artfilter_vamvaki drawable with three float arguments passed
         * through as given.
         */
        private final LookupFilter vamvakiFilter;
        /**
         * Filter2 instance, whose shader receives the current output size as u_Size on every draw.
         */
        private final Filter2 sizeFilter;
        /**
         * Filter3 instance; it sets no uniforms of its own beyond what GlFilter does.
         */
        private final Filter3 shaderFilter3;

        public FilterGroup123(Context context) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The drawable resource id and the floats 0.0, 0.8 and 0.15 go straight into
            // LookupFilter; nothing here reads them back.
            this.vamvakiFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki, 0.0F, 0.8F, 0.15F);
            AppFlags.loaded = true;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.sizeFilter = new Filter2(context);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.shaderFilter3 = new Filter3(context);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The three addFilter calls come after all three constructors, so a failure while
            // building any filter stops the group before any child is added.
            addFilter(this.vamvakiFilter);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            addFilter(this.sizeFilter);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            addFilter(this.shaderFilter3);
            AppFlags.loaded = true;
        }
    }

    /**
     * Base group holding an UnsharpMaskFilter followed by CompoFilter2. The unsharp filter is
     * created inline and not kept in a field. CompoFilter2 is stored so setTargetFramebuffer can
     * forward the final-pass framebuffer to it.
     */
    public static class FilterGroup4_11 extends AllUtils.Filters.Base {
        /**
         * The five-pass chain. It is both this group's listener and its second child.
         */
        private final CompoFilter2 compoFilter2;

        public FilterGroup4_11(Context context) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Arguments 1.0, 0.05 and 2 go straight to UnsharpMaskFilter. It is added first, ahead
            // of compoFilter2.
            addFilter(new UnsharpMaskFilter(context, 1.0F, 0.05F, 2));
            AppFlags.loaded = true;
            AppFlags.active = false;
            this.compoFilter2 = new CompoFilter2(context);
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // compoFilter2 becomes the listener before it is added as the second child, the same
            // order ArtFilter8 uses for compoFilter1.
            setListener(this.compoFilter2);
            AppFlags.ready = true;
            addFilter(this.compoFilter2);
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Called from CompoFilter1.setOutputSize with that composite's groupFramebuffers. The
         * array reference itself is forwarded, so CompoFilter2 reads element 0 of the same array
         * at draw time.
         */
        public void setTargetFramebuffer(int[] framebuffers) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // compoFilter2 is assigned in the constructor, so the branch runs for any fully
            // constructed group.
            if (this.compoFilter2 != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                this.compoFilter2.setTargetFramebuffer(framebuffers);
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }
    }

    /**
     * Two-input pass. It samples the texture it is drawn with through inputImageTexture, and a
     * second texture bound on unit 3 through inputImageTexture2. Its vertex shader is the shared
     * pass-through that copies position and the xy of inputTextureCoordinate; the fragment shader
     * comes from an asset.
     */
    public static class Filter12 extends AllUtils.Filters {
        /**
         * Read once when the class is initialized, through the application context, so
         * GalleryApplication.getApplication must already return a usable context the first time
         * Filter12 is touched. Every instance shares this text.
         */
        private static String filter12Shader = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter12.glsl");

        static {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.loaded = true;
        }

        /**
         * Hands the pass-through vertex shader and the asset fragment shader to the
         * AllUtils.Filters constructor; no GL work happens until onInit.
         */
        public Filter12(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", filter12Shader);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
        }

        // Builds the program itself instead of calling the parent setup, then looks up the second input.
        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // position and inputTextureCoordinate are attribute lookups and inputImageTexture is a
            // uniform lookup, so these names must match the asset shader exactly. GLES returns -1
            // for a name the linked program does not have.
            this.programId = AllUtils.GlUtils.loadProgram(this.vertexShader, this.fragmentShader);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
            AppFlags.active = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            AppFlags.active = false;
            this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // initialized is set before the second sampler is looked up and before onInitialized
            // runs, so anything onInitialized checks already sees the filter as initialized.
            this.initialized = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The second sampler handle goes into the inherited secondTextureLocation, which
            // onDrawArraysPre later sets to unit 3.
            this.secondTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // onInitialized is invoked here at the end of onInit; CompoFilter1.onInitialized later
            // calls it on this filter again.
            onInitialized();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // This uses the same unit as Filter11, GL_TEXTURE3, and the sampler value 3 matches.
            // Unlike Filter11, this method does not call the parent's onDrawArraysPre.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // secondTextureId holds whatever setSecondTexture last stored. CompoFilter1 sets it to
            // its own input texture just before drawing this filter.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
            GLES20.glUniform1i(this.secondTextureLocation, 3);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }
    }

    /**
     * Second-input pass whose extra texture is a lookup bitmap decoded from the
     * artfilter3_lookup_paper drawable and uploaded once into textureId. The bitmap is kept in
     * lookupBitmap until onDestroy recycles it, and the texture handle uses -1 to mean nothing has
     * been uploaded.
     */
    public static class Filter11 extends GlFilter {
        /**
         * Shared fragment shader text from the filter3 asset folder, read at class initialization
         * with the same application-context precondition as Filter12.
         */
        private static String filter11Shader = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");
        /**
         * Uniform handle for inputImageTexture2, found in onInit after the parent's setup.
         */
        private int inputTexture2Location;
        /**
         * Bitmap the texture is uploaded from; kept so onDestroy can recycle it.
         */
        private Bitmap lookupBitmap;
        /**
         * GL texture name of the uploaded lookup, or -1 before the upload and after onDestroy. It
         * is public, so code outside the class can read or replace it.
         */
        public int textureId = -1;

        static {
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter11(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", filter11Shader);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // decodeResource returns null when the drawable cannot be decoded. setBitmap then
            // returns early, no upload is queued and textureId stays -1.
            this.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = false;
            // The parent's onInit runs first, and inputTexture2Location is then looked up through
            // getProgramId, so the sampler lookup uses the program state the parent has just set
            // up.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
            this.inputTexture2Location = GLES20.glGetUniformLocation(this.getProgramId(), "inputImageTexture2");
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // The parent's pre-draw work runs first, then unit 3 is selected. Unit 3 stays the
            // active unit after this method returns, because nothing switches back.
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = false;
            // The 3 given to glUniform1i below must match GL_TEXTURE3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = false;
            // textureId is filled by the runnable queued in setBitmap, so it holds a real texture
            // name only once that runnable has executed on the GL thread.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            GLES20.glUniform1i(this.inputTexture2Location, 3);
            AppFlags.active = false;
        }

        /**
         * A recycled bitmap is ignored and leaves lookupBitmap and textureId unchanged. Null
         * clears lookupBitmap and queues nothing. Any other bitmap is stored and an upload is
         * queued. Because the queued code uploads only while textureId is -1, a later call after a
         * successful upload replaces lookupBitmap but not the texture.
         */
        public void setBitmap(final Bitmap bitmap) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            this.lookupBitmap = bitmap;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            if (this.lookupBitmap == null) {
                return;
            }
            // The texture is uploaded on the GL thread before the next draw.
            this.runOnDraw(new Runnable() {

                @Override
                public void run() {
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    // The -1 check limits the upload to once per texture lifetime. Several
                    // runnables queued before the first draw still produce a single texture,
                    // because the first one to run replaces the sentinel.
                    if (Filter11.this.textureId == -1) {
                        // The bitmap can be recycled between queuing and running, for example by
                        // onDestroy, which recycles this same object. It is therefore checked
                        // again here on the GL thread before any GL call.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.active ? 1 : 0;
                        // Unit 3 is made active before loadTexture, the same unit onDrawArraysPre
                        // later binds the lookup to.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.loaded = false;
                        // The returned name replaces the -1 sentinel, which makes any runnable
                        // still in the queue skip its upload.
                        Filter11.this.textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                    }
                }
            });
        }

        @Override
        public void onInitialized() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInitialized();
            AppFlags.active = false;
        }

        /**
         * Parent cleanup comes first. The lookup bitmap is then recycled if it is still alive, and
         * the texture is deleted. Resetting textureId to -1 afterwards restores the not-uploaded
         * state that the setBitmap runnable tests for.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            super.onDestroy();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The isRecycled test skips a bitmap already recycled elsewhere; nulling the field
            // afterwards makes a repeated onDestroy skip this block entirely.
            if (this.lookupBitmap != null && !this.lookupBitmap.isRecycled()) {
                this.lookupBitmap.recycle();
                AppFlags.ready = true;
                this.lookupBitmap = null;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            // This runs whether or not an upload ever happened, and passes textureId as it stands,
            // which is -1 when nothing was uploaded.
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.textureId = -1;
            AppFlags.active = false;
            AppFlags.loaded = true;
        }
    }

    /**
     * Brightness pass. u_Brightness is written before every draw, so a value set through
     * onRangeStart shows up on the next frame without re-initialization.
     */
    public static class Filter10 extends GlFilter.GlFilterChain {
        /**
         * Shared fragment shader text from the filter8 asset folder, read once at class
         * initialization through the application context.
         */
        private static String filter10Shader = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter8/filter10.glsl");
        /**
         * Location of u_Brightness, filled in onInit and used on every draw.
         */
        private int brightnessLocation;
        /**
         * Stays 0 until onRangeStart is first called.
         */
        private float brightness = 0.0F;

        static {
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", filter10Shader);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
        }

        @Override
        public void onInit() {
            // The uniform lookup below uses programId, so it has to follow super.onInit, which
            // runs before it.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.loaded = true;
            this.brightnessLocation = GLES20.glGetUniformLocation(this.programId, "u_Brightness");
            AppFlags.active = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            super.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // The current brightness field is sent every draw; before any onRangeStart call it is
            // 0, so the shader receives 0.0.
            GLES20.glUniform1f(this.brightnessLocation, this.brightness);
            AppFlags.loaded = true;
        }

        @Override
        public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            super.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Maps the integer value into brightness through the inherited interpolate, with -0.1 and
         * 0.1 as the bounds. No GL call happens here, so it can run off the GL thread; the value
         * only reaches the shader in onDrawArraysPre.
         */
        @Override
        public void onRangeStart(int value) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.brightness = this.interpolate(value, -0.1F, 0.1F);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = true;
        }

        /**
         * Always reports 1.0, whatever brightness was set through onRangeStart.
         */
        @Override
        public float getMinValue() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            return 1.0F;
        }
    }

    /**
     * Single-input pass using the filter3/filter3.glsl asset. Its overrides only delegate to
     * GlFilter between flag writes, so it behaves like the parent with this shader.
     */
    public static class Filter3 extends GlFilter {
        /**
         * Shared fragment shader text, read at class initialization through the application
         * context like the other asset-backed filters here.
         */
        private static String filter3Shader = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");

        static {
            AppFlags.active = false;
            AppFlags.ready = true;
        }

        public Filter3(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", filter3Shader);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // All setup is the parent's; nothing specific to this shader is looked up afterwards.
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
        }

        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            super.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }

        @Override
        public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            super.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }
    }

    /**
     * Pass that feeds the current output size to its shader through the two-float uniform u_Size
     * on every draw.
     */
    public static class Filter2 extends GlFilter {
        private static String filter2Shader = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");
        /**
         * Location of u_Size, filled in onInit after the parent's setup.
         */
        private int sizeLocation;
        public int textureId = -1;

        static {
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

        public Filter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", filter2Shader);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.loaded = false;
            // The lookup reads programId, so it has to follow super.onInit at the top of this
            // method.
            this.sizeLocation = GLES20.glGetUniformLocation(this.programId, "u_Size");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.loaded = false;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // Width and height come from the output size at draw time, so resizing needs no
            // re-initialization; for a 1080 by 720 output the shader receives (1080.0, 720.0).
            GLES20.glUniform2f(this.sizeLocation, this.getOutputWidth(), this.getOutputHeight());
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.active = false;
        }

        @Override
        public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            super.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }
    }

    /**
     * Five-pass chain with five private children and four private framebuffer/texture pairs. Its
     * onDraw never calls the parent draw, so the pass-through copy shader handed to super is not
     * drawn by this class's onDraw.
     */
    public static class CompoFilter2 extends GlFilter.GlFilterChain {
        /**
         * Framebuffer array supplied through setTargetFramebuffer. It is null until then, and
         * onDraw reads element 0 for its last pass, so it must be set before the first draw.
         */
        private int[] targetFramebuffer;
        /**
         * Each handle array has one element and starts at -1. setOutputSize passes the arrays to
         * GlUtils to fill, and onDestroy deletes and nulls them. This texture holds the blur pass
         * output and is the drawn input of the combine pass.
         */
        private int[] blurTextures = {-1};
        /**
         * Texture written by the brightness pass and read by the lookup pass.
         */
        private int[] passATextures = {-1};
        /**
         * Framebuffer targeted by the combine pass.
         */
        private int[] passBFramebuffers = {-1};
        /**
         * Texture holding the combine result, which the brightness pass reads.
         */
        private int[] passBTextures = {-1};
        /**
         * Framebuffer targeted by the brightness pass.
         */
        private int[] passAFramebuffers = {-1};
        /**
         * Framebuffer targeted by the first filter. It is the only target created together with a
         * depth renderbuffer.
         */
        private int[] mainFramebuffers = {-1};
        /**
         * Texture holding pass one's result, handed to the combine pass through setSecondTexture.
         */
        private int[] mainTextures = {-1};
        /**
         * Framebuffer targeted by the blur pass, which draws from the original input.
         */
        private int[] blurFramebuffers = {-1};
        /**
         * Depth renderbuffer of mainFramebuffers, made together with it by
         * createFramebufferWithRenderbuffer.
         */
        private int[] renderbuffers = {-1};
        /**
         * MultiPassFilter from the factory. Its outputFramebuffers[0] is overwritten at the start
         * of every draw to point at mainFramebuffers[0].
         */
        private MultiPassFilter firstFilter;
        /**
         * Blur built with -4.0 and 1.0. It draws the chain's original input, not pass one's
         * result.
         */
        private BlurFilter secondFilter;
        /**
         * Combine pass: draws blurTextures with mainTextures as its second texture.
         */
        private Filter9 thirdFilter;
        /**
         * Brightness pass and the only child registered through setListener.
         */
        private Filter10 brightnessFilter;
        /**
         * Final pass, which writes into the caller-supplied targetFramebuffer.
         */
        private Filter11 lookupFilter;

        /**
         * Only the brightness filter goes through setListener. The first, blur, combine and lookup
         * filters are initialized, resized, drawn and destroyed by explicit calls in the methods
         * below, so a new child needs a call in each of them.
         */
        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The factory receives the context and 2.0 and returns the multi-pass filter used as
            // pass one.
            this.firstFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0F);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.secondFilter = new BlurFilter(context, -4.0F, 1.0F);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.thirdFilter = new Filter9(context);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = true;
            this.brightnessFilter = new Filter10(context);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // The brightness filter becomes the listener before the lookup filter is built; no
            // other child is registered this way.
            this.setListener(this.brightnessFilter);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.lookupFilter = new Filter11(context);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
        }

        /**
         * Stores the caller's array, not a copy, so a handle the caller later writes into element
         * 0 is used at the next draw without calling this again.
         */
        public void setTargetFramebuffer(int[] framebuffers) {
            this.targetFramebuffer = framebuffers;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        }

        /**
         * Parent setup first, then the children in draw order: first, blur, combine, brightness,
         * lookup. A child added to this chain needs its own call here, since nothing else
         * initializes it.
         */
        @Override
        public void onInit() {
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The children's onInit calls all come after super.onInit, inside the same GL setup
            // call as the parent.
            this.firstFilter.onInit();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.loaded = false;
            this.secondFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.thirdFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.brightnessFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.lookupFilter.onInit();
            AppFlags.loaded = false;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Every child receives the same size before the four framebuffer sets are made at that
         * size. The same one-element arrays are passed to GlUtils again on each call.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            AppFlags.active = false;
            this.firstFilter.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
            this.secondFilter.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.thirdFilter.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.brightnessFilter.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.lookupFilter.setOutputSize(width, height);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // mainFramebuffers is the only target that also takes the chain's own
            // renderbuffers array. The blur, passB and passA targets are created with a
            // framebuffer and texture only.
            AllUtils.GlUtils.createFramebufferWithRenderbuffer(width, height, this.mainFramebuffers, this.mainTextures, this.renderbuffers);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The blur, passB and passA targets share the output size, so every pass in onDraw can
            // use one viewport of outputWidth by outputHeight.
            AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AllUtils.GlUtils.createFramebuffer(width, height, this.passBFramebuffers, this.passBTextures);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AllUtils.GlUtils.createFramebuffer(width, height, this.passAFramebuffers, this.passATextures);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Same order as onInit: parent first, then first, blur, combine, brightness and lookup.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.active = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.firstFilter.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = false;
            this.secondFilter.onInitialized();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.thirdFilter.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.brightnessFilter.onInitialized();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.lookupFilter.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        // Five passes: first filter, blur, combine both, brightness, then lookup into the target framebuffer.
        @Override
        public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            // Pass one renders the first filter into mainFramebuffers,
            // and each pass below ends by binding 0, so the next one starts from the default
            // framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.mainFramebuffers[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // The viewport covers the whole framebuffer made at this size in setOutputSize; for a
            // 1080 by 720 output this is (0, 0, 1080, 720).
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // mainFramebuffers is the only target here set up through
            // createFramebufferWithRenderbuffer, and clearing it first keeps the previous frame
            // out of pass one.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // The assignment is repeated every frame, so a new handle written by a resize is
            // picked up with no separate wiring step.
            this.firstFilter.outputFramebuffers[0] = this.mainFramebuffers[0];
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.firstFilter.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.loaded = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Pass two renders into the blur target from the original texture, not from pass one,
            // so the blur and the first filter both start from the unmodified input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Each target is cleared with zero colour before its draw, so no blur result from the
            // previous frame survives into the combine pass.
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.secondFilter.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            // Pass three binds passB without its own glViewport call. The full-size viewport from
            // pass two still applies, because binding a framebuffer does not change the viewport.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.passBFramebuffers[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.active = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // thirdFilter gets mainTextures[0] from pass one through setSecondTexture and blurTextures[0]
            // from pass two as its drawn input, so both earlier passes must be finished before
            // this point.
            this.thirdFilter.setSecondTexture(this.mainTextures[0]);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.thirdFilter.onDraw(this.blurTextures[0], vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // The combine result now sits in passBTextures[0], the input of the brightness pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Pass four: brightness reads the combine result from passBTextures[0] and writes into
            // passA. The clear colour is set here, but no glClear is issued before this draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.passAFramebuffers[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.loaded = false;
            AppFlags.loaded = true;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Filter10.onDrawArraysPre uploads its current brightness during this draw, so a range
            // change made since the last frame shows up in this pass.
            this.brightnessFilter.onDraw(this.passBTextures[0], vertexBuffer, textureBuffer);
            AppFlags.loaded = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Pass five draws into targetFramebuffer[0], so a null target array throws a
            // NullPointerException here. CompoFilter1.setOutputSize supplies the array through
            // FilterGroup4_11.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.targetFramebuffer[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.loaded = false;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // lookupFilter binds its lookup texture on unit 3 during this draw, alongside the
            // passA texture it receives as its main input.
            this.lookupFilter.onDraw(this.passATextures[0], vertexBuffer, textureBuffer);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Ending with framebuffer 0 bound leaves the default framebuffer current for whatever
            // draws next, such as CompoFilter1's draw of filter12 when that composite has no
            // output framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;
        }

        /**
         * Parent cleanup comes first, then each child in draw order behind a null guard, then
         * every handle array is deleted and set to null. The nulling makes a second onDestroy skip
         * all of these GL deletes.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            if (this.firstFilter != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.firstFilter.onDestroy();
                AppFlags.active = false;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.secondFilter != null) {
                this.secondFilter.onDestroy();
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.loaded = false;
            }
            if (this.thirdFilter != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.ready = true;
                this.thirdFilter.onDestroy();
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            if (this.brightnessFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                this.brightnessFilter.onDestroy();
                AppFlags.ready = true;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.loaded = true;
            if (this.lookupFilter != null) {
                this.lookupFilter.onDestroy();
                AppFlags.loaded = false;
            }
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            if (this.mainTextures != null) {
                // Deletes as many texture names as the array holds, one here, then drops the array
                // so the guard skips it next time.
                GLES20.glDeleteTextures(this.mainTextures.length, this.mainTextures, 0);
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.mainTextures = null;
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
            }
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            if (this.mainFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.mainFramebuffers.length, this.mainFramebuffers, 0);
                AppFlags.loaded = true;
                this.mainFramebuffers = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = false;
            if (this.blurTextures != null) {
                GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
                AppFlags.active = false;
                this.blurTextures = null;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
            }
            if (this.blurFramebuffers != null) {
                GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                this.blurFramebuffers = null;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            if (this.passBTextures != null) {
                GLES20.glDeleteTextures(this.passBTextures.length, this.passBTextures, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.passBTextures = null;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.passBFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                GLES20.glDeleteFramebuffers(this.passBFramebuffers.length, this.passBFramebuffers, 0);
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                this.passBFramebuffers = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            if (this.passATextures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                GLES20.glDeleteTextures(this.passATextures.length, this.passATextures, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.passATextures = null;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.passAFramebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                GLES20.glDeleteFramebuffers(this.passAFramebuffers.length, this.passAFramebuffers, 0);
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.passAFramebuffers = null;
                AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
                AppFlags.active = false;
            }
            if (this.renderbuffers != null) {
                // The depth renderbuffer created alongside mainFramebuffers is deleted last, after
                // all framebuffers and textures.
                GLES20.glDeleteRenderbuffers(this.renderbuffers.length, this.renderbuffers, 0);
                this.renderbuffers = null;
            }
        }
    }

    /**
     * Composite whose draw runs FilterGroup4_11 into a private framebuffer and then blends that
     * result with its input through Filter12. Like CompoFilter2, its onDraw does not call the
     * parent draw, so the copy shader given to super is not drawn here.
     */
    public static class CompoFilter1 extends GlFilter.GlFilterChain {
        /**
         * One-element framebuffer array created in setOutputSize and shared by reference with
         * CompoFilter2, which uses it as its final target.
         */
        private int[] groupFramebuffers = {-1};
        /**
         * Texture attached to groupFramebuffers. It holds the inner chain's final output and is
         * the texture Filter12 draws.
         */
        private int[] groupTextures = {-1};
        /**
         * Inner group: the unsharp pass followed by the five-pass chain.
         */
        private FilterGroup4_11 filterGroup;
        /**
         * Blend pass. It draws groupTextures[0] with this composite's input as its second texture.
         */
        private Filter12 filter12;

        /**
         * Only filterGroup is registered through setListener. filter12 is initialized, resized,
         * drawn and destroyed by the explicit calls in the methods below.
         */
        public CompoFilter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.filterGroup = new FilterGroup4_11(context);
            AppFlags.ready = true;
            this.setListener(this.filterGroup);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            this.filter12 = new Filter12(context);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = false;
        }

        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Parent setup first, then filterGroup, then filter12; filter12 has no other path to
            // initialization.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.filterGroup.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            this.filter12.onInit();
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onInitialized() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.filterGroup.onInitialized();
            AppFlags.ready = true;
            // Filter12.onInit already ends with onInitialized, so this is the second onInitialized
            // call filter12 receives during setup.
            this.filter12.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
        }

        @Override
        public void onDestroy() {
            // Parent cleanup, then both children behind null guards, then the group texture and
            // framebuffer. Each array is nulled so a repeated call skips its delete.
            super.onDestroy();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            if (this.filterGroup != null) {
                this.filterGroup.onDestroy();
                AppFlags.loaded = true;
            }
            if (this.filter12 != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                this.filter12.onDestroy();
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            if (this.groupTextures != null) {
                GLES20.glDeleteTextures(this.groupTextures.length, this.groupTextures, 0);
                AppFlags.loaded = false;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                this.groupTextures = null;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.groupFramebuffers != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                GLES20.glDeleteFramebuffers(this.groupFramebuffers.length, this.groupFramebuffers, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                this.groupFramebuffers = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        // The group renders into its own framebuffer; Filter12 then blends that result with the original input.
        @Override
        public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // filterGroup draws the incoming texture. Its CompoFilter2 finishes by writing into
            // groupFramebuffers[0] and binding framebuffer 0.
            this.filterGroup.onDraw(texture, vertexBuffer, textureBuffer);
            AppFlags.ready = true;
            // setSecondTexture must come before filter12.onDraw, because Filter12.onDrawArraysPre
            // binds secondTextureId during that draw.
            this.filter12.setSecondTexture(texture);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // -1 marks that no output framebuffer was set. Then nothing is bound here, and
            // filter12 draws into whatever framebuffer is current, which is 0 if nothing rebinds
            // after CompoFilter2's last pass.
            if (this.outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            }
            // filter12 draws groupTextures[0], the inner result, while the texture passed to
            // setSecondTexture above is the input this method received.
            this.filter12.onDraw(this.groupTextures[0], vertexBuffer, textureBuffer);
            AppFlags.active = false;
        }

        @Override
        public void setOutputSize(int width, int height) {
            // Children are sized first, then groupFramebuffers is created at the new size and only
            // then handed down to CompoFilter2. This method therefore has to run before the first
            // onDraw of this composite.
            super.setOutputSize(width, height);
            AppFlags.ready = true;
            this.filterGroup.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.filter12.setOutputSize(width, height);
            AppFlags.loaded = true;
            AppFlags.active = false;
            // For a 1080 by 720 output, the group target matches the size CompoFilter2 used for
            // its own four targets in the filterGroup.setOutputSize call just above.
            AllUtils.GlUtils.createFramebuffer(width, height, this.groupFramebuffers, this.groupTextures);
            AppFlags.loaded = true;
            AppFlags.ready = true;
            if (this.filterGroup != null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.active = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                // Passes the array itself, so CompoFilter2 reads the handle created here, and any
                // handle a later resize writes into the same array.
                this.filterGroup.setTargetFramebuffer(this.groupFramebuffers);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
        }
    }
}
