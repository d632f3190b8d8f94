/*
 * Builds a four-pass OpenGL ES 2.0 image effect. The input texture goes through a composite chain
 * (CompoFilter1) into one offscreen target and through a saturation pass (Filter9) into a second.
 * Filter10 then blends the two textures into a third target, and a GlFilter made with the
 * no-argument constructor draws that blend to the group's output framebuffer. CompoFilter1 itself
 * chains Filter1, an unsharp mask and CompoFilter2, and CompoFilter2 runs its own multi-pass,
 * blur, blend and lookup passes into whatever framebuffer ArtCoalFilter hands it. onInit and
 * setOutputSize must run with a current GL context before onDraw, because drawing binds
 * framebuffers that only setOutputSize allocates; onDestroy deletes them and nulls the arrays so
 * later draws do nothing. Most methods also write the static AppFlags fields, which every instance
 * shares, but none of the GL calls here take their arguments from those fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level effect group. The three framebuffer/texture pairs are matched by the order of
 * arguments in setOutputSize, not by the digits in their names: framebuffers0 renders into
 * textures2, framebuffers2 into textures1, and framebuffers1 into textures0. Renaming or
 * reordering one field means following those pairings through onDraw and onDestroy as well.
 */
public class ArtCoalFilter extends AllUtils.Filters.Base {
    private GlFilter baseStage;
    private CompoFilter1 compoFilter1;
    private Filter10 filter10;
    private Filter9 filter9;
    /**
     * Target of pass 1, the CompoFilter1 chain. It is handed to CompoFilter2 through
     * applyInputTextures every frame, and its colour texture is textures2.
     */
    private int[] framebuffers0;
    /**
     * Target of pass 3, the Filter10 blend. Its colour texture textures0 is what baseStage draws
     * in the final pass.
     */
    private int[] framebuffers1;
    /**
     * Colour texture of framebuffers2, holding Filter9's result. It is passed to Filter10 as the
     * second texture.
     */
    private int[] textures1;
    /**
     * Target of pass 2, the Filter9 saturation pass, whose output becomes textures1.
     */
    private int[] framebuffers2;
    /**
     * Colour texture of framebuffers0, i.e. the composite result. It is the primary input of
     * Filter10 in pass 3.
     */
    private int[] textures2;
    private int[] textures0;
    public static int passes = 3;

    public ArtCoalFilter(Context context) {
        // Each single-element array starts at -1 as a placeholder. createFramebuffer in
        // setOutputSize writes the GL ids into element 0, and onDestroy replaces the arrays with
        // null, which is what onDraw's guard tests.
        this.framebuffers0 = new int[]{-1};
        this.framebuffers1 = new int[]{-1};
        this.textures1 = new int[]{-1};
        this.framebuffers2 = new int[]{-1};
        this.textures2 = new int[]{-1};
        this.textures0 = new int[]{-1};
        // statusText is counter as text when ready is true and an empty string otherwise. With
        // counter just set to 1, it becomes "1" if ready is true at this moment and "" if it is
        // false.
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // Construction order does not set the draw order; onDraw calls the stages explicitly in
        // its own sequence. Only Java objects are made here; the programs and uniform locations
        // are set up later by the onInit calls in ArtCoalFilter.onInit.
        this.compoFilter1 = new CompoFilter1(context);
        AppFlags.loaded = true;
        this.filter9 = new Filter9(context);
        // level becomes 1 while active is false and 0 while it is true.
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // filter9 is registered as the listener before the initial onRangeStart/onRangeEnd calls
        // below, so those starting slider values are given with filter9 already in place.
        // CompoFilter1 has its own listener (Filter1), which this registration does not replace.
        setListener(this.filter9);
        AppFlags.ready = true;
        // Initial slider positions: 50 for the start value and 49 for the end value. Filter9
        // overrides only onRangeStart, where progress is turned into a saturation in the 0 to 2
        // range through interpolate.
        onRangeStart(50);
        AppFlags.active = true;
        onRangeEnd(49);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        this.filter10 = new Filter10(context);
        AppFlags.active = true;
        // baseStage is the last pass in onDraw and the only one of the four stages that draws into
        // outputFramebuffers rather than into one of this class's own targets.
        this.baseStage = new GlFilter();
        AppFlags.active = true;
    }

    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        return false;
    }

    /**
     * Gives all four stages the same width and height, then allocates three targets of that size,
     * which is why onDraw can use outputWidth × outputHeight as the viewport for every pass. Each
     * call writes fresh ids into element 0 of the arrays, so drawing needs at least one call to
     * this method after construction.
     */
    @Override
    public void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);
        AppFlags.loaded = true;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.compoFilter1.setOutputSize(width, height);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        this.filter9.setOutputSize(width, height);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        this.filter10.setOutputSize(width, height);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.ready = false;
        this.baseStage.setOutputSize(width, height);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // framebuffers1 is paired with textures0 here: pass 3 writes the blend into this pair and
        // the final pass reads textures0.
        AllUtils.ShaderUtils.createFramebuffer(width, height, this.framebuffers1, this.textures0);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // framebuffers0 is paired with textures2: the CompoFilter1 chain lands here and Filter10
        // reads textures2.
        AllUtils.ShaderUtils.createFramebuffer(width, height, this.framebuffers0, this.textures2);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // framebuffers2 is paired with textures1: Filter9 writes here and Filter10 takes textures1
        // as its second texture.
        AllUtils.ShaderUtils.createFramebuffer(width, height, this.framebuffers2, this.textures1);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * Initialises the group through super, then each stage in the same order onDraw uses them.
     * This needs a current GL context, since Filter9, Filter10, Filter1 and LookupFilter query
     * uniform locations from their programs during their own onInit.
     */
    @Override
    public void onInit() {
        super.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        this.compoFilter1.onInit();
        AppFlags.loaded = false;
        AppFlags.ready = true;
        this.filter9.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        this.filter10.onInit();
        AppFlags.level = !AppFlags.active ? 1 : 0;
        this.baseStage.onInit();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // 1 ^ (active ? 1 : 0) gives the same result as !active ? 1 : 0: with active true it is 1
        // ^ 1 = 0, and with active false it is 1 ^ 0 = 1.
        AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    /**
     * Runs the four passes in a fixed order, because later passes read the textures earlier ones
     * wrote. The guard below tests only the framebuffer arrays, which onDestroy nulls together
     * with the textures, so a draw after destruction does nothing. Before setOutputSize the arrays
     * still hold -1, so setOutputSize must have run first.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Each stage renders into its own framebuffer; the last pass draws to the group's output.
        if ((this.framebuffers0 != null) && (this.framebuffers2 != null) && (this.framebuffers1 != null)) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Every intermediate target is outputWidth × outputHeight, so
            // the viewport is reset to full size on each bind.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers0[0]);
            AppFlags.active = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.ready = true;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = true;
            // With the transparent clear colour above, any pixel a stage does not write stays at
            // alpha 0.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = true;
            // Points CompoFilter2's final lookup pass at framebuffers0 on every frame. Without
            // this call targetFramebuffers in CompoFilter2 stays null, and its onDraw indexes that
            // array, which throws a NullPointerException.
            this.compoFilter1.applyInputTextures(this.framebuffers0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Pass 1: the whole CompoFilter1 chain runs on the original textureId and its last
            // pass writes into framebuffers0. The result, textures2, is read in pass 3.
            this.compoFilter1.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Returns to the default framebuffer between passes; the next glBindFramebuffer picks
            // the following target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            // Pass 2 also starts from the original textureId, not from pass 1's result, so Filter9
            // adjusts the untouched input; its output lands in textures1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers2[0]);
            AppFlags.loaded = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.ready = true;
            this.filter9.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.active = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Pass 3 writes into framebuffers1, whose colour texture textures0 is read only by the
            // final pass.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers1[0]);
            AppFlags.active = true;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            // Gives Filter10 the Filter9 result (textures1) as its second texture right before the
            // draw. Filter10.onDrawArraysPre binds its second texture on unit 3 at draw time, so
            // both inputs of the blend come from this frame.
            this.filter10.setSecondTexture(this.textures1[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Draws Filter10 with the composite result textures2 as the primary texture, combining
            // the chain output and the saturated input into textures0.
            this.filter10.onDraw(this.textures2[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // An outputFramebuffers[0] of -1 means no output target was assigned, so the final
            // pass draws into the framebuffer bound by the unbind above, the default one. Any
            // other value sends the result into the group's output target.
            if (this.outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.outputFramebuffers[0]);
            }
            // This method issues no glViewport before the final draw, so the outputWidth ×
            // outputHeight viewport set for pass 3 stays in effect unless baseStage sets its own.
            this.baseStage.onDraw(this.textures0[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = false;
        }
    }

    /**
     * Releases the stages first and then the six GL names. Each array is deleted only while
     * non-null and is set to null right after, so a second onDestroy skips the deletes and
     * onDraw's guard stops further drawing.
     */
    @Override
    public void onDestroy() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        super.onDestroy();
        AppFlags.active = true;
        AppFlags.ready = true;
        if (this.compoFilter1 != null) {
            this.compoFilter1.onDestroy();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
        }
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        if (this.filter9 != null) {
            this.filter9.onDestroy();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
        if (this.filter10 != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            this.filter10.onDestroy();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
        if (this.baseStage != null) {
            this.baseStage.onDestroy();
            AppFlags.loaded = false;
        }
        if (this.textures2 != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // glDeleteTextures gets the array length (1) and offset 0, so it deletes the single id
            // at element 0; the same shape holds for each delete below.
            GLES20.glDeleteTextures(this.textures2.length, this.textures2, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.textures2 = null;
            AppFlags.ready = false;
            AppFlags.ready = true;
        }
        if (this.framebuffers0 != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers0.length, this.framebuffers0, 0);
            AppFlags.ready = true;
            this.framebuffers0 = null;
            AppFlags.active = true;
        }
        if (this.textures1 != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glDeleteTextures(this.textures1.length, this.textures1, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.textures1 = null;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
        if (this.framebuffers2 != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers2.length, this.framebuffers2, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.framebuffers2 = null;
            AppFlags.loaded = true;
        }
        if (this.textures0 != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            GLES20.glDeleteTextures(this.textures0.length, this.textures0, 0);
            AppFlags.active = true;
            this.textures0 = null;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }
        if (this.framebuffers1 != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glDeleteFramebuffers(this.framebuffers1.length, this.framebuffers1, 0);
            AppFlags.ready = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.framebuffers1 = null;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
        }
    }

    /**
     * Always offers the saturation slider; filter9, the listener, takes it. There is no contrast
     * slider (hasContrast).
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.ready = false;
        return true;
    }

    /**
     * Forwards the pause to the group and then to each stage. Unlike onDestroy there are no null
     * checks here; the stage fields are assigned in the constructor and nothing in this class
     * clears them.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        this.compoFilter1.onPause();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.ready = true;
        this.filter9.onPause();
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.ready = true;
        this.filter10.onPause();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        this.baseStage.onPause();
        AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
    }

    /**
     * Single-pass saturation stage. Its fragment program is read from the filter9.glsl asset and
     * its one extra uniform is u_Saturation. It is a different class from
     * artfilter.common.Filter9, which CompoFilter2 uses under the same simple name.
     */
    public static class Filter9
            extends GlFilter.GlFilterChain {
        private static String fragmentShaderSource;
        /**
         * Default of 1.0 applies until onRangeStart runs. onDrawArraysPre uploads whatever value
         * is current at each draw, so a change reaches the screen on the next frame without
         * re-initialising.
         */
        private float saturation = 1.0F;
        private int saturationLocation;

        static {
            // Read once, when the class is first initialised, through the application context.
            // Every Filter9 instance shares this source, and GalleryApplication must already be
            // available the first time the class is used.
            fragmentShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
            AppFlags.loaded = false;
        }

        public Filter9(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            // The location can only be queried once super.onInit() has built the program, which is
            // why it comes after that call. It is read back by onDrawArraysPre.
            this.saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
        }

        /**
         * Runs super first so the inherited per-draw setup is done, then sends the current
         * saturation to u_Saturation with the program that setup made active.
         */
        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }

        @Override
        public void onRangeStart(int progress) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Maps slider progress onto 0.0 to 2.0 through interpolate. The default 1.0 lies
            // inside that range, so the slider can both lower and raise saturation from where it
            // starts.
            this.saturation = interpolate(progress, 0.0F, 2.0F);
            AppFlags.loaded = false;
        }
    }

    /**
     * Four-pass sub-chain. A multi-pass group and a blur each read the same input texture into
     * their own targets. artfilter.common.Filter9 then merges the blur (primary input) with the
     * multi-pass result (second texture). LookupFilter maps that merge through the artfilter_rcoal
     * lookup image into the framebuffer given by setTargets. The inline shaders passed to super
     * only sample inputImageTexture at the vertex-supplied coordinate, and onDraw does not draw
     * with them.
     */
    public static class CompoFilter2
            extends GlFilter {
        /**
         * Despite the name, this is the colour texture of stage1Framebuffers, i.e. stage1Filter's
         * output. onDraw hands it to stage3Filter as the second texture; LookupFilter uses its own
         * lookupTexture instead.
         */
        private int[] lookupTextures;
        private final LookupFilter lookupFilter;
        private int[] stage1Framebuffers;
        private int[] stage2Textures;
        private int[] stage3Textures;
        private int[] stage2Framebuffers;
        private int[] stage3Framebuffers;
        /**
         * Not owned by this class: it is the caller's array (ArtCoalFilter's framebuffers0) stored
         * by setTargets. That is why onDestroy does not delete it.
         */
        private int[] targetFramebuffers;
        private MultiPassFilter stage1Filter;
        private BlurFilter stage2Filter;
        /**
         * Written out in full because the enclosing class declares its own Filter9. This one is
         * the artfilter.common class, used here as a two-input stage through setSecondTexture.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 stage3Filter;

        public CompoFilter2(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            this.lookupTextures = new int[]{-1};
            this.stage1Framebuffers = new int[]{-1};
            this.stage2Textures = new int[]{-1};
            this.stage3Textures = new int[]{-1};
            this.stage2Framebuffers = new int[]{-1};
            this.stage3Framebuffers = new int[]{-1};
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Factory-built MultiPassFilter created with the argument 2.0. onDraw sets its
            // outputFramebuffers[0] each frame so its result lands in stage1Framebuffers.
            this.stage1Filter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0F);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.stage2Filter = new BlurFilter(context, -4.0F, 1.0F);
            AppFlags.loaded = false;
            // Uses the artfilter.common Filter9, not ArtCoalFilter.Filter9; the two have separate
            // shaders and setters.
            this.stage3Filter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The drawable is decoded now, in the constructor. The GL texture is created later,
            // when the GL thread runs the task LookupFilter queues through runOnDraw.
            this.lookupFilter = new LookupFilter(context, R.drawable.artfilter_rcoal);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = false;
        }

        /**
         * Keeps the caller's array by reference and reads element 0 at each onDraw, so a later
         * change to that element by the owner is picked up. Must be called before the first draw,
         * since targetFramebuffers starts null.
         */
        public void setTargets(int[] framebuffers) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.targetFramebuffers = framebuffers;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = true;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Builds this filter's own program, then initialises the four sub-stages.
            // LookupFilter's onInit is where its inputImageTexture2 location is fetched.
            super.onInit();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.stage1Filter.onInit();
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.stage2Filter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            this.stage3Filter.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            this.lookupFilter.onInit();
            AppFlags.ready = false;
        }

        /**
         * Gives all four sub-stages the same size and allocates three targets. stage1Framebuffers
         * pairs with lookupTextures, stage2Framebuffers with stage2Textures, and
         * stage3Framebuffers with stage3Textures. The final target is not allocated here because
         * the caller supplies it.
         */
        @Override
        public void setOutputSize(int width, int height) {
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            this.stage1Filter.setOutputSize(width, height);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.stage2Filter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            this.stage3Filter.setOutputSize(width, height);
            AppFlags.ready = true;
            this.lookupFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.stage1Framebuffers, this.lookupTextures);
            AppFlags.loaded = false;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.stage2Framebuffers, this.stage2Textures);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AllUtils.ShaderUtils.createFramebuffer(width, height, this.stage3Framebuffers, this.stage3Textures);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Pass A: the multi-pass group renders the input into stage1Framebuffers, cleared to
            // transparent black first.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage1Framebuffers[0]);
            AppFlags.ready = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The group's outputFramebuffers[0] is set to this pass's target before each draw, so
            // its result lands in lookupTextures. ArtCoalFilter.onDraw uses the same field in the
            // same way for its final pass.
            this.stage1Filter.outputFramebuffers[0] = this.stage1Framebuffers[0];
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            this.stage1Filter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Pass B: the blur also reads the original textureId rather than pass A's result, and
            // writes stage2Textures.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage2Framebuffers[0]);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.active = true;
            this.stage2Filter.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.loaded = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // Pass C has no glViewport call of its own; it relies on the full-size viewport set
            // for pass B, since all targets share outputWidth × outputHeight.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.stage3Framebuffers[0]);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.ready = false;
            AppFlags.loaded = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // stage3Filter gets the multi-pass result (lookupTextures) as its second texture and
            // the blur result (stage2Textures) as its primary input; its output goes to
            // stage3Textures.
            this.stage3Filter.setSecondTexture(this.lookupTextures[0]);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.stage3Filter.onDraw(this.stage2Textures[0], cubeBuffer, textureBuffer);
            AppFlags.active = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Pass D writes into the caller's target, ArtCoalFilter's framebuffers0, which this
            // class neither allocates nor deletes.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.targetFramebuffers[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // LookupFilter maps the merged image through the lookup texture it binds on unit 3.
            this.lookupFilter.onDraw(this.stage3Textures[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Returns with the default framebuffer bound, matching what ArtCoalFilter.onDraw
            // expects before it binds the next target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = true;
        }

        /**
         * Destroys the four sub-stages, then deletes the three framebuffers and three textures
         * allocated in setOutputSize, setting each array to null. targetFramebuffers is left alone
         * because the caller owns it.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            super.onDestroy();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            if (this.stage1Filter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                this.stage1Filter.onDestroy();
                AppFlags.loaded = false;
            }
            if (this.stage2Filter != null) {
                this.stage2Filter.onDestroy();
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            if (this.stage3Filter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.loaded = false;
                this.stage3Filter.onDestroy();
                AppFlags.loaded = false;
            }
            if (this.lookupFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                this.lookupFilter.onDestroy();
                AppFlags.ready = false;
            }
            if (this.lookupTextures != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                GLES20.glDeleteTextures(this.lookupTextures.length, this.lookupTextures, 0);
                AppFlags.ready = false;
                this.lookupTextures = null;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (this.stage1Framebuffers != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                GLES20.glDeleteFramebuffers(this.stage1Framebuffers.length, this.stage1Framebuffers, 0);
                AppFlags.active = true;
                this.stage1Framebuffers = null;
                AppFlags.active = true;
            }
            if (this.stage2Textures != null) {
                GLES20.glDeleteTextures(this.stage2Textures.length, this.stage2Textures, 0);
                AppFlags.ready = false;
                this.stage2Textures = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            if (this.stage2Framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.stage2Framebuffers.length, this.stage2Framebuffers, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.stage2Framebuffers = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            if (this.stage3Textures != null) {
                GLES20.glDeleteTextures(this.stage3Textures.length, this.stage3Textures, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.stage3Textures = null;
                AppFlags.ready = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = false;
            if (this.stage3Framebuffers != null) {
                GLES20.glDeleteFramebuffers(this.stage3Framebuffers.length, this.stage3Framebuffers, 0);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.stage3Framebuffers = null;
                AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        /**
         * Forwards the pause to this filter and the four sub-stages in the same order used by
         * onInit.
         */
        @Override
        public void onPause() {
            super.onPause();
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.stage1Filter.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            this.stage2Filter.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            this.stage3Filter.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            this.lookupFilter.onPause();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
        }
    }

    /**
     * Two-input blend stage with its fragment source in the filter10.glsl asset. The primary
     * texture comes through the inherited draw path, and a second texture is bound on unit 3 as
     * inputImageTexture2.
     */
    public static class Filter10
            extends AllUtils.Filters {
        private static String fragmentShaderSource;

        static {
            // Loaded once per class initialisation from the application's assets; every Filter10
            // shares the string.
            fragmentShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
        }

        public Filter10(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
        }

        /**
         * Links the program directly instead of calling super.onInit(). It looks up position,
         * inputImageTexture and inputTextureCoordinate, sets initialized, and adds the
         * inputImageTexture2 location before onInitialized() runs. Any change to the shader's
         * attribute or sampler names must be matched here.
         */
        @Override
        public void onInit() {
            this.programId = AllUtils.ShaderUtils.loadProgram(this.vertexShader, this.fragmentShader);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            AppFlags.active = true;
            this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            AppFlags.ready = true;
            this.initialized = true;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Queried after the program is loaded at the top of this method. onDrawArraysPre needs
            // this location on every draw to point inputImageTexture2 at unit 3.
            this.secondTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }

        @Override
        public void onPause() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            super.onPause();
            AppFlags.ready = true;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The uniform below is set to 3 to match GL_TEXTURE3, so changing the unit means
            // changing both calls.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // Binds secondTextureId on the active unit. ArtCoalFilter.onDraw calls
            // setSecondTexture with Filter9's output (textures1) just before drawing this filter.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glUniform1i(this.secondTextureLocation, 3);
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
    }

    /**
     * Saturation-and-contrast stage (filter1.glsl asset) at the head of CompoFilter1, which
     * registers it as its listener. onRangeStart sets saturation through interpolate over 0 to 2,
     * and onRangeEnd sets contrast over 0.4 to 1.6.
     */
    public static class Filter1
            extends GlFilter.GlFilterChain {
        private static String fragmentShaderSource;
        /**
         * Starts at 1.6, the upper bound onRangeEnd passes to interpolate, so contrast stays at
         * that value until an onRangeEnd call changes it.
         */
        private float contrast = 1.6F;
        private int contrastLocation;
        public int textureId = -1;
        /**
         * Starts at 1.0, inside the 0 to 2 range that onRangeStart uses.
         */
        private float saturation = 1.0F;
        private int saturationLocation;

        static {
            fragmentShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");
            AppFlags.loaded = false;
        }

        public Filter1(Context context) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", fragmentShaderSource);
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Returns the current saturation value, either the default 1.0 or what onRangeStart last
         * set.
         */
        @Override
        public float getMinValue() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return this.saturation;
        }

        @Override
        public void onRangeStart(int progress) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.saturation = interpolate(progress, 0.0F, 2.0F);
            AppFlags.loaded = true;
            AppFlags.ready = false;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Both uniform lookups follow super.onInit(), which builds the program they are
            // queried from.
            this.saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.contrastLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Contrast");
        }

        /**
         * super runs first so the inherited per-draw setup is in place, then both current values
         * are uploaded on every draw, so slider changes apply on the next frame.
         */
        @Override
        protected void onDrawArraysPre() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Returns the current contrast value, either the default 1.6 or what onRangeEnd last set.
         */
        @Override
        public float getMaxValue() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return this.contrast;
        }

        @Override
        public void onRangeEnd(int progress) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Maps slider progress onto 0.4 to 1.6 through interpolate; the default 1.6 is the top
            // of that range.
            this.contrast = interpolate(progress, 0.4F, 1.6F);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
        }
    }

    /**
     * Colour-lookup stage. It samples its input together with a lookup image bound on texture unit
     * 3 as inputImageTexture2, using the shader from the water_lookup.glsl asset. The lookup image
     * is decoded from a drawable in the constructor and uploaded later on the GL thread.
     */
    public static class LookupFilter
            extends GlFilter.GlFilterChain {
        private static String lookupShaderSource;
        private int lookupLocation;
        /**
         * The decoded bitmap this filter recycles in onDestroy; it is null after onDestroy or when
         * decoding failed.
         */
        private Bitmap lookupBitmap;
        /**
         * -1 means no GL texture yet. The upload task, onDestroy and the delete check all key on
         * this value.
         */
        public int lookupTexture = -1;

        static {
            lookupShaderSource = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        public LookupFilter(Context context, int resourceId) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", lookupShaderSource);
            AppFlags.active = true;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
            // setBitmap then stores null and queues nothing, leaving lookupTexture at -1.
            setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            super.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Fetched after super.onInit() has produced the program; onDrawArraysPre points this
            // sampler at unit 3 on every draw.
            this.lookupLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.active = true;
            // Unit 3 here matches the 3 passed to glUniform1i below and the unit the upload task
            // activates.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lookupTexture);
            AppFlags.active = true;
            AppFlags.ready = false;
            GLES20.glUniform1i(this.lookupLocation, 3);
            AppFlags.active = true;
        }

        public void setBitmap(Bitmap bitmap) {
            // A recycled bitmap is rejected before anything is stored, so the previous bitmap and
            // any texture made from it stay in place.
            if ((bitmap != null) && (bitmap.isRecycled())) {
                return;
            }
            this.lookupBitmap = bitmap;
            AppFlags.active = true;
            // A null bitmap clears the stored reference but queues no task and leaves any existing
            // lookupTexture untouched.
            if (this.lookupBitmap == null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.active = true;
                return;
            }
            // The upload is deferred through runOnDraw because it needs the GL context. The task
            // uses the bitmap argument, not the lookupBitmap field, so a later setBitmap does not
            // change what an already queued task uploads.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    // Only the first upload takes effect. Once lookupTexture holds an id, later
                    // setBitmap calls store the new bitmap but their tasks skip the upload, until
                    // onDestroy resets the id to -1. The recycled check covers a bitmap recycled
                    // between queueing and running.
                    if ((LookupFilter.this.lookupTexture == -1) && (!bitmap.isRecycled())) {
                        AppFlags.counter = 1;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.counter = 1;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.active = true;
                        // The id returned by loadTexture becomes lookupTexture, which
                        // onDrawArraysPre binds on unit 3 for each draw.
                        LookupFilter.this.lookupTexture = AllUtils.ShaderUtils.loadTexture(bitmap, -1, false);
                        AppFlags.active = false;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                    }
                }
            });
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
        }

        /**
         * Deletes the uploaded texture and recycles the decoded bitmap. Since lookupBitmap is then
         * null, this instance has no lookup image to upload again until setBitmap is given a new
         * one.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (this.lookupTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{this.lookupTexture}, 0);
                this.lookupTexture = -1;
            }
            if ((this.lookupBitmap != null) && (!this.lookupBitmap.isRecycled())) {
                this.lookupBitmap.recycle();
            }
            this.lookupBitmap = null;
        }
    }

    /**
     * Group that runs Filter1, then an unsharp mask, then CompoFilter2, in the order they are
     * passed to addFilter; ArtCoalFilter draws it as pass 1. Filter1 is registered as its
     * listener.
     */
    public static class CompoFilter1
            extends AllUtils.Filters.Base {
        private final ArtCoalFilter.Filter1 saturationFilter;
        /**
         * Holds an UnsharpMaskFilter despite the field name; it sits between Filter1 and
         * CompoFilter2 in the chain.
         */
        private UnsharpMaskFilter blurFilter;
        private final ArtCoalFilter.CompoFilter2 compoFilter2;

        public CompoFilter1(Context context) {
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.saturationFilter = new ArtCoalFilter.Filter1(context);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            addFilter(this.saturationFilter);
            AppFlags.active = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            setListener(this.saturationFilter);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Added second, so it works on Filter1's result before CompoFilter2 runs.
            this.blurFilter = new UnsharpMaskFilter(context, 2.0F, 0.03F, 1);
            AppFlags.loaded = false;
            AppFlags.ready = true;
            addFilter(this.blurFilter);
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            this.compoFilter2 = new ArtCoalFilter.CompoFilter2(context);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Added last, so it is the group's final filter. Its lookup pass writes to the
            // framebuffer set through applyInputTextures rather than to a target of its own.
            addFilter(this.compoFilter2);
            AppFlags.ready = false;
            AppFlags.active = true;
        }

        /**
         * Forwards the pass-1 target to CompoFilter2.setTargets; ArtCoalFilter.onDraw calls this
         * with framebuffers0 on every frame before drawing the group. compoFilter2 is final and
         * assigned a new object in the constructor, so the null check always passes.
         */
        public void applyInputTextures(int[] framebuffers) {
            if (this.compoFilter2 != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                this.compoFilter2.setTargets(framebuffers);
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
        }
    }
}
