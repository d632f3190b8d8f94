/*
 * Runs an art effect, created from an id by FilterProActivity.ArtFilterCreator, on a downscaled
 * copy of the image and then stretches the result back to full size. setOutputSize must run before
 * onDraw. It divides the output size by scaleFactor, sizes both inner filters to that, and
 * allocates two offscreen framebuffer and texture pairs. onDraw copies the input into the first
 * pair with a plain GlFilter, lets the effect render from that texture into the second
 * framebuffer, then draws the second texture to framebuffer 0 over the full viewport. A -1 in any
 * id array marks a name that is not allocated.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

public class MultiPassFilter2 extends AllUtils.Filters.Base {
    /**
     * A pass-through filter used twice per frame: once to copy the input into the first small
     * buffer, and once to stretch the finished effect back to full size.
     */
    private GlFilter baseFilter;
    private AllUtils.Filters.Base effectFilter;
    /**
     * Each array holds a single GL name. A value of -1 means nothing is allocated, and
     * releaseResources checks for -1 before deleting.
     */
    private int[] framebufferIds = new int[]{-1};
    private int[] textureIds = new int[]{-1};
    /**
     * The second pair receives the effect filter's output, and its texture is what the final
     * full-size pass samples.
     */
    private int[] secondFramebufferIds = new int[]{-1};
    private int[] secondTextureIds = new int[]{-1};
    /**
     * Divisor for both dimensions; 1.414 roughly halves the pixel count. It must not change
     * between setOutputSize and onDraw, because both recompute the reduced size from it.
     */
    public double scaleFactor = 1.414D;

    static {
        AppFlags.counter = 1;
        AppFlags.counter = 1;
    }

    /**
     * Delegates to the three-argument constructor with byPassByRadius set to true.
     */
    public MultiPassFilter2(Context context, int fid) {
        this(context, fid, true);
        AppFlags.counter = 1;
        AppFlags.counter = 1;
    }

    public MultiPassFilter2(Context context, int fid, boolean byPassByRadius) {
        AppFlags.counter = 1;
        this.baseFilter = new GlFilter();
        AppFlags.counter = 1;
        // The effect chosen by fid is created once and kept for this wrapper's lifetime. onInit,
        // onDestroy, onDraw and both slider queries forward to it.
        this.effectFilter = FilterProActivity.ArtFilterCreator.createArtFilter(context, fid);
        AppFlags.counter = 1;
        this.setListener(this.effectFilter);
    }

    @Override
    public void onInit() {
        // Initialises the base class first, then the copy filter, then the effect. Neither child
        // is initialised anywhere else in this class.
        AppFlags.counter = 1;
        super.onInit();
        AppFlags.counter = 1;
        this.baseFilter.onInit();
        AppFlags.counter = 1;
        this.effectFilter.onInit();
        AppFlags.counter = 1;
    }

    @Override
    public void onDestroy() {
        AppFlags.counter = 1;
        super.onDestroy();
        AppFlags.counter = 1;
        this.baseFilter.onDestroy();
        AppFlags.counter = 1;
        this.effectFilter.onDestroy();
        AppFlags.counter = 1;
    }

    @Override
    public void setOutputSize(int width, int height) {
        AppFlags.counter = 1;
        AppFlags.counter = 1;
        // The division truncates toward zero. A 1080 by 1920 output gives (int)(1080/1.414)=763 by
        // (int)(1920/1.414)=1357.
        int shrinkWidth = (int)(width / this.scaleFactor);
        AppFlags.counter = 1;
        int shrinkHeight = (int)(height / this.scaleFactor);
        AppFlags.counter = 1;
        this.effectFilter.setOutputSize(shrinkWidth, shrinkHeight);
        AppFlags.counter = 1;
        this.baseFilter.setOutputSize(shrinkWidth, shrinkHeight);
        AppFlags.counter = 1;
        // Both offscreen pairs get the reduced size, so the copy pass and the effect pass draw
        // into buffers that match the reduced viewport set in onDraw.
        AllUtils.ShaderUtils.createFramebuffer(shrinkWidth, shrinkHeight, this.framebufferIds, this.textureIds);
        AppFlags.counter = 1;
        AllUtils.ShaderUtils.createFramebuffer(shrinkWidth, shrinkHeight, this.secondFramebufferIds, this.secondTextureIds);
        AppFlags.counter = 1;
        // The base class keeps the full size. onDraw reads it back through getOutputWidth and
        // getOutputHeight, both for the final viewport and to recompute the reduced one.
        super.setOutputSize(width, height);
        AppFlags.counter = 1;
    }

    // Renders the effect at reduced size into an offscreen buffer, then draws the result at full size
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        AppFlags.counter = 1;
        // This pass renders into the first reduced-size buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
        AppFlags.counter = 1;
        GLES20.glViewport(0, 0, (int)(getOutputWidth() / this.scaleFactor), (int)(getOutputHeight() / this.scaleFactor));
        AppFlags.counter = 1;
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        AppFlags.counter = 1;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        AppFlags.counter = 1;
        // First pass: the copy filter draws the input into the bound first framebuffer, leaving a
        // downscaled copy in textureIds[0].
        this.baseFilter.onDraw(textureId, cubeBuffer, textureBuffer);
        AppFlags.counter = 1;
        // Redirects the effect's output framebuffer to the second pair, so its draw lands there
        // and not in any earlier target.
        this.effectFilter.outputFramebuffers[0] = this.secondFramebufferIds[0];
        AppFlags.counter = 1;
        // Second pass: the effect reads the downscaled copy, not the original input texture.
        this.effectFilter.onDraw(this.textureIds[0], cubeBuffer, textureBuffer);
        // Rebinding 0 restores the default framebuffer, so the last pass goes to the caller's
        // surface and not to an offscreen buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        AppFlags.counter = 1;
        // The full-size viewport makes the final copy stretch the small texture over the whole
        // output.
        GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        AppFlags.counter = 1;
        this.baseFilter.onDraw(this.secondTextureIds[0], cubeBuffer, textureBuffer);
        AppFlags.counter = 1;
    }

    @Override
    public boolean hasSaturation() {
        // Reports neither slider whenever no effect filter exists.
        return this.effectFilter != null?this.effectFilter.hasSaturation():false;
    }

    @Override
    public boolean hasContrast() {
        // Uses the same null fallback as hasSaturation: without an effect filter, no contrast
        // control is reported.
        return this.effectFilter != null?this.effectFilter.hasContrast():false;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Each name is deleted only when it is not -1 and is then reset to -1, so a second call
        // deletes nothing. Framebuffers and textures are freed separately because GL has separate
        // delete calls for them.
        if(this.framebufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
            this.framebufferIds[0] = -1;
        }

        if(this.secondFramebufferIds[0] != -1) {
            GLES20.glDeleteFramebuffers(this.secondFramebufferIds.length, this.secondFramebufferIds, 0);
            this.secondFramebufferIds[0] = -1;
        }

        if(this.textureIds[0] != -1) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            this.textureIds[0] = -1;
        }

        if(this.secondTextureIds[0] != -1) {
            GLES20.glDeleteTextures(this.secondTextureIds.length, this.secondTextureIds, 0);
            this.secondTextureIds[0] = -1;
        }

    }
}
