/*
 * Builds a multi-pass GLES 2.0 image effect that renders through three offscreen textures and then
 * draws the last one to the caller's output framebuffer. ArtFilter4 owns three framebuffer and
 * texture pairs, all sized in setOutputSize. compoFilter1, whose chain ends in CompoFilter2,
 * writes the first; filter9 writes a saturation-adjusted copy of the source to the second;
 * filter10 combines the first and second into the third; glFilter then draws that out. Callers
 * must run onInit, onInitialized and setOutputSize before onDraw, and onDestroy releases every
 * child and GL name. Methods also assign the static AppFlags fields around the GL calls, and no GL
 * call here reads them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter4;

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
 * Top-level filter that the other nested classes serve. It sends the frame through four child
 * filters and three intermediate framebuffers of its own. Every lifecycle call (onInit,
 * onInitialized, setOutputSize, onDestroy) is forwarded by hand to each child, so a new child
 * needs a line in each of those methods as well as in onDraw.
 */
public class ArtFilter4 extends AllUtils.Filters.Base {
    /**
     * Pass 1. Its chain ends in CompoFilter2, which draws into framebuffer1 because onDraw hands
     * the framebuffer1 array down through setTargetFramebuffer each frame.
     */
    private CompoFilter1 compoFilter1;
    /**
     * Pass 2. It reads the original source texture and writes texture2. It is also this filter's
     * range listener, so the saturation slider changes its output.
     */
    private Filter9 filter9;
    /**
     * Pass 3. It takes texture1 as its main input and texture2 as its second input on unit 3, and
     * writes texture3.
     */
    private Filter10 filter10;
    /**
     * Final pass, which draws texture3 into outputFramebuffers[0], or into the default framebuffer
     * when no output framebuffer was set.
     */
    private GlFilter glFilter;

    /**
     * Each of these six arrays holds a single GL name at index 0. They start at -1, setOutputSize
     * fills them, and onDestroy deletes the name and sets the field to null. The null is what
     * onDraw's early return tests.
     */
    private int[] framebuffer1 = new int[]{-1};
    /**
     * Color attachment of framebuffer1, holding the chain result of compoFilter1. filter10 reads
     * it as its main input.
     */
    private int[] texture1 = new int[]{-1};
    /**
     * Target of pass 2. It is cleared to transparent black before filter9 draws into it.
     */
    private int[] framebuffer2 = new int[]{-1};
    /**
     * Color attachment of framebuffer2, holding filter9's output. filter10 samples it as
     * inputImageTexture2.
     */
    private int[] texture2 = new int[]{-1};
    /**
     * Target of pass 3, where filter10 combines texture1 and texture2.
     */
    private int[] framebuffer3 = new int[]{-1};
    /**
     * Holds the combined image that glFilter copies to the output in the last step of onDraw.
     */
    private int[] texture3 = new int[]{-1};


    /**
     * Builds the four child filters in the order their passes run. This constructor makes no GL
     * calls itself, so shader programs and framebuffers still need onInit and setOutputSize on the
     * GL side.
     */
    public ArtFilter4(Context context) {
        // The repeated statusText expression is a conditional. With ready true and counter 0 it
        // yields the string "0", and with ready false it yields the empty string whatever counter
        // holds.
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // Constructing CompoFilter1 also builds Filter1, an UnsharpMaskFilter, CompoFilter2 and,
        // inside that, ChalkFilter. ChalkFilter decodes its drawable at this point.
        compoFilter1 = new CompoFilter1(context);
        AppFlags.loaded = false;
        filter9 = new Filter9(context);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.active = false;
        // Range events of this filter go to filter9, so the one saturation slider (see
        // hasSaturation) drives pass 2. Filter1 inside compoFilter1 is linked separately by
        // CompoFilter1's own setListener call.
        setListener(filter9);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // A starting progress of 60 is applied right after filter9 has been registered as
        // listener. Reversing these two lines would apply it before any listener is set.
        onRangeStart(60);
        AppFlags.loaded = false;
        // Filter10 extends AllUtils.Filters instead of the GlFilterChain base used by Filter1 and
        // Filter9, and builds its own program in onInit.
        filter10 = new Filter10(context);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // Built with the no-argument constructor and used only for the last step, which draws
        // texture3 into the output target.
        glFilter = new GlFilter();
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
    }

    @Override
    public void onInit() {
        // super.onInit runs before the children are set up, so the base filter's own setup is done
        // before any child program exists.
        super.onInit();
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.active = false;
        // Children are set up in the same order as their draw passes. Each must be set up before
        // onDraw uses its program and uniform locations.
        compoFilter1.onInit();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = false;
        // Filter9.onInit looks up u_Saturation only after its base has created the program,
        // because the lookup needs getProgramId().
        filter9.onInit();
        AppFlags.active = false;
        // Filter10.onInit compiles and links its program directly and finishes by calling its own
        // onInitialized.
        filter10.onInit();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // glFilter is set up last. It has no dependency on the other children and only needs its
        // program before the final step of onDraw.
        glFilter.onInit();
        AppFlags.active = false;
    }

    @Override
    public void onInitialized() {
        // super first, then each child in draw order. None of the children depend on each other
        // here, but the order matches onInit so that the two lifecycles stay easy to compare.
        super.onInitialized();
        AppFlags.level = !AppFlags.active ? 1 : 0;
        compoFilter1.onInitialized();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        filter9.onInitialized();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // Filter10 receives onInitialized a second time here, since its own onInit already called
        // it.
        filter10.onInitialized();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        glFilter.onInitialized();
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

    @Override
    public void setOutputSize(int width, int height) {
        // onDraw sets every viewport from the inherited outputWidth and outputHeight rather than
        // from these parameters, so this super call has to run before any draw.
        super.setOutputSize(width, height);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // Every child is sized to the same width and height as the intermediate targets below. As
        // a result each pass samples its input 1:1. For a 1080×1920 output, all three intermediate
        // textures are also 1080×1920.
        compoFilter1.setOutputSize(width, height);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.loaded = false;
        filter9.setOutputSize(width, height);
        AppFlags.loaded = false;
        AppFlags.active = true;
        filter10.setOutputSize(width, height);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.ready = false;
        // glFilter gets the same size even though it draws into outputFramebuffers[0], a target
        // this class does not allocate.
        glFilter.setOutputSize(width, height);
        AppFlags.active = false;
        AppFlags.ready = false;
        // Java passes only the array reference, so createFramebuffer can fill the existing arrays
        // but cannot replace them. This matters because CompoFilter2 keeps a reference to the
        // framebuffer1 array and reads index 0 when it draws.
        AllUtils.GlUtils.createFramebuffer(width, height, framebuffer1, texture1);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = false;
        // Target for pass 2, at the same size as pass 1 so that filter10 can sample texture1 and
        // texture2 with the same coordinates.
        AllUtils.GlUtils.createFramebuffer(width, height, framebuffer2, texture2);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = false;
        // Target for pass 3, the texture that glFilter draws to the output.
        AllUtils.GlUtils.createFramebuffer(width, height, framebuffer3, texture3);
        AppFlags.level = !AppFlags.active ? 1 : 0;
    }

    // Three offscreen passes; the last filter then draws into the output framebuffer.
    @Override
    public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
        // The arrays are non-null from construction and hold -1, so this test only catches the
        // state after onDestroy. setOutputSize must therefore have run before the first draw.
        if (framebuffer1 == null || framebuffer2 == null || framebuffer3 == null) {
            return;
        }
        // Pass 1 setup: bind framebuffer1, match the viewport to the attachment size, and clear
        // color and depth to transparent black so the previous frame does not show through.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer1[0]);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        AppFlags.active = false;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // The clear comes after the bind, so only framebuffer1 is cleared. Putting it before the
        // bind would clear whatever target was bound before.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // Runs every frame before compoFilter1.onDraw. CompoFilter2 rebinds its own intermediate
        // framebuffers and only gets back to framebuffer1 through this array, so the bind above
        // would not be enough on its own.
        compoFilter1.setTargetFramebuffer(framebuffer1);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        // The source texture enters the compo chain here, and by the end of this call texture1
        // holds CompoFilter2's final chalk pass.
        compoFilter1.onDraw(textureId, floatBuffer, bufCompFlip);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // Unbinding to the default framebuffer between passes keeps one pass from writing into
        // another's target if a later pass forgets to bind.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        AppFlags.loaded = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // Pass 2 setup follows the same bind, viewport and clear sequence as pass 1, this time on
        // framebuffer2.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer2[0]);
        AppFlags.active = false;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = true;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Pass 2 reads the original textureId, not texture1. filter10 therefore gets two
        // separately processed versions of the same frame, and only this one carries the slider
        // saturation.
        filter9.onDraw(textureId, floatBuffer, bufCompFlip);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        AppFlags.ready = false;
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // Pass 3 setup: bind framebuffer3, then set the viewport and clear it before filter10
        // draws.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer3[0]);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        AppFlags.ready = true;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = true;
        // This must precede filter10.onDraw, because Filter10.onDrawArraysPre binds the stored
        // second texture to unit 3 during that draw. The second input is sampled with the same
        // coordinates as the main one.
        filter10.setSecondTexture(texture2[0]);
        AppFlags.active = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // texture1 goes in as the main input texture, while texture2 reaches the shader as
        // inputImageTexture2 through the setSecondTexture call just above.
        filter10.onDraw(texture1[0], floatBuffer, bufCompFlip);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.loaded = true;
        // The default framebuffer is bound after pass 3, so if the check below skips its bind,
        // glFilter draws to framebuffer 0.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        AppFlags.loaded = true;
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        // -1 in outputFramebuffers[0] means the caller gave no output framebuffer. In that case
        // the bind is skipped and the result goes to the default framebuffer bound above.
        if (outputFramebuffers[0] != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
        }
        // No glViewport call comes before this draw, so the outputWidth×outputHeight viewport set
        // for pass 3 is still in effect for the output target.
        glFilter.onDraw(texture3[0], floatBuffer, bufCompFlip);
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
    }

    /**
     * Only one slider is offered for this filter. hasSaturation returns true and this returns
     * false.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        return false;
    }

    @Override
    public boolean hasSaturation() {
        // True here pairs with setListener(filter9) in the constructor: the saturation slider's
        // events reach filter9 and change pass 2.
        return true;
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first. Then each child is destroyed behind a null check, and
        // finally the six GL names owned here are deleted.
        super.onDestroy();
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // The null checks let onDestroy run even if construction failed partway, since a child
        // that was never assigned is skipped.
        if (compoFilter1 != null) {
            compoFilter1.destroy();
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }
        if (filter9 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            filter9.destroy();
            AppFlags.loaded = true;
            AppFlags.active = false;
        }
        if (filter10 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            filter10.destroy();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
        }
        // glFilter is destroyed after the other children. None of the children share GL names, so
        // this order does not affect what gets deleted.
        if (glFilter != null) {
            glFilter.destroy();
            AppFlags.ready = false;
        }
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Each deletion passes the array length (1) and offset 0 so that exactly the stored name
        // is freed. The field is then set to null, so a second onDestroy skips it and onDraw
        // returns early.
        if (texture1 != null) {
            GLES20.glDeleteTextures(texture1.length, texture1, 0);
            AppFlags.ready = true;
            texture1 = null;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.loaded = true;
        }
        // framebuffer1 is also the array CompoFilter2 holds through setTargetFramebuffer. Nulling
        // this field does not clear CompoFilter2's reference, which still points at the old array.
        if (framebuffer1 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glDeleteFramebuffers(framebuffer1.length, framebuffer1, 0);
            AppFlags.active = true;
            framebuffer1 = null;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }
        // texture2 was filter10's second input. After deletion the name left in filter10's stored
        // second texture no longer refers to a live texture.
        if (texture2 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            GLES20.glDeleteTextures(texture2.length, texture2, 0);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            texture2 = null;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }
        if (framebuffer2 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glDeleteFramebuffers(framebuffer2.length, framebuffer2, 0);
            AppFlags.active = false;
            AppFlags.active = true;
            framebuffer2 = null;
            AppFlags.active = true;
            AppFlags.loaded = false;
        }
        // texture3 and framebuffer3 come last, following the same delete-then-null pattern as the
        // first two pairs.
        if (texture3 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.loaded = true;
            GLES20.glDeleteTextures(texture3.length, texture3, 0);
            AppFlags.loaded = true;
            texture3 = null;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.active = false;
        }
        // Once this block has run, all three framebuffer fields are null, which is exactly the
        // condition onDraw tests before doing any GL work.
        if (framebuffer3 != null) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glDeleteFramebuffers(framebuffer3.length, framebuffer3, 0);
            AppFlags.active = true;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            framebuffer3 = null;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
        }
    }

    /**
     * Groups Filter1, an UnsharpMaskFilter and CompoFilter2 as children of one Base filter through
     * addFilter. Their drawing and lifecycle come from Base. The only method this class adds is
     * setTargetFramebuffer, which passes the final target down to CompoFilter2.
     */
    public static class CompoFilter1 extends AllUtils.Filters.Base {
        /**
         * Saturation and contrast stage, and also this group's range listener.
         */
        private final Filter1 filter1;
        /**
         * Built with fixed constructor arguments. No slider in this file changes it.
         */
        private UnsharpMaskFilter unsharpMaskFilter;
        /**
         * Kept in a field besides being added as a child, because setTargetFramebuffer must reach
         * it after construction.
         */
        private final CompoFilter2 compoFilter2;

        /**
         * Children are added in the order Filter1, unsharp mask, CompoFilter2. Any reordering
         * changes the sequence in which they were handed to addFilter.
         */
        public CompoFilter1(Context context) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            filter1 = new Filter1(context);
            AppFlags.active = false;
            AppFlags.active = true;
            // filter1 is added to the group first. It is also registered as listener a few lines
            // later.
            addFilter(filter1);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // filter1 receives this filter's range events. It maps progress to saturation in
            // onRangeStart and to contrast in onRangeEnd.
            setListener(filter1);
            AppFlags.loaded = false;
            AppFlags.loaded = false;
            // The three arguments are fixed constants. They do not take part in the range events
            // handled by Filter1.
            unsharpMaskFilter = new UnsharpMaskFilter(context, 14.0f, 0.03f, 1);
            AppFlags.ready = true;
            AppFlags.ready = true;
            addFilter(unsharpMaskFilter);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            compoFilter2 = new CompoFilter2(context);
            AppFlags.loaded = true;
            AppFlags.ready = false;
            // CompoFilter2 is the last child added. Its own onDraw ends by binding the framebuffer
            // it was given through setTargetFramebuffer.
            addFilter(compoFilter2);
            AppFlags.loaded = false;
        }

        /**
         * Forwards the array unchanged. CompoFilter2 reads index 0 only when it draws, so a new
         * name written into index 0 later is seen without calling this again.
         */
        public void setTargetFramebuffer(int[] frameBuffers) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.active = true;
            if (compoFilter2 != null) {
                compoFilter2.setTargetFramebuffer(frameBuffers);
                AppFlags.loaded = false;
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }
    }

    /**
     * Four-pass stage. multiPassFilter and blurFilter each render the incoming texture into their
     * own intermediate targets. The common Filter9 then combines those two results, and
     * ChalkFilter draws the combined image into the framebuffer set by setTargetFramebuffer. All
     * four sub-filters are plain fields, not children of a group, so every lifecycle call is
     * forwarded by hand.
     */
    public static class CompoFilter2 extends GlFilter {
        /**
         * Target of multiPassFilter. Its texture, textureA, becomes the second input of the common
         * Filter9.
         */
        private int[] framebufferA = new int[]{-1};
        private int[] textureA = new int[]{-1};
        /**
         * Target of blurFilter. textureB is the main input of the common Filter9.
         */
        private int[] framebufferB = new int[]{-1};
        private int[] textureB = new int[]{-1};
        /**
         * Target of the common Filter9. textureResult is what ChalkFilter reads in the last pass.
         */
        private int[] framebufferC = new int[]{-1};
        private int[] textureResult = new int[]{-1};

        /**
         * Array reference from setTargetFramebuffer. It is null until that call, and onDraw reads
         * index 0 in its last pass, so setTargetFramebuffer must run before the first draw.
         * ArtFilter4 passes its framebuffer1 array.
         */
        private int[] outputFramebuffers;

        /**
         * Built by FilterProActivity.ArtFilterFactory. onDraw writes to its outputFramebuffers
         * array each frame before drawing.
         */
        private MultiPassFilter multiPassFilter;
        /**
         * Fixed constructor arguments. This filter reads the same input texture as
         * multiPassFilter, not textureA.
         */
        private BlurFilter blurFilter;
        /**
         * The common Filter9, a different class from ArtFilter4.Filter9 in this file. It accepts a
         * second input texture through setSecondTexture.
         */
        private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 filter9;
        /**
         * Final pass, which mixes in a bitmap decoded from a drawable resource.
         */
        private ChalkFilter chalkFilter;

        public CompoFilter2(Context context) {
            // The shader strings are static constants, which is what allows them to be passed to
            // super before any instance field exists.
            super(vertexShader, fragmentShader);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // The 2.0f argument is passed straight to the factory and is not changed afterwards.
            multiPassFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            blurFilter = new BlurFilter(context, -4.0f, 1.0f);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            filter9 = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Decodes R.drawable.art_filter_chalk now. The GL upload of that bitmap waits until
            // the first draw (see ChalkFilter.setBitmap).
            chalkFilter = new ChalkFilter(context, R.drawable.art_filter_chalk);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
        }

        public void setTargetFramebuffer(int[] frameBuffers) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Keeps the array reference itself, not a copy of its index 0 value.
            outputFramebuffers = frameBuffers;
            AppFlags.active = true;
        }

        @Override
        public void onInitialized() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // super first, then the four sub-filters in draw order. A filter added to onDraw also
            // needs a matching line here.
            super.onInitialized();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            multiPassFilter.onInitialized();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            blurFilter.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            filter9.onInitialized();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            chalkFilter.onInitialized();
            AppFlags.ready = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onInit() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // super.onInit sets up this filter's own passthrough program. The four sub-filters
            // then set up theirs in draw order, and each must finish before onDraw uses its
            // uniform locations.
            super.onInit();
            AppFlags.active = true;
            multiPassFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = true;
            blurFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            filter9.onInit();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = false;
            chalkFilter.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.active = true;
        }

        /**
         * The children and the three intermediate targets all take the same size, so every pass
         * samples 1:1.
         */
        @Override
        public void setOutputSize(int width, int height) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            super.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // Each sub-filter gets the same size as the three intermediate targets created below.
            multiPassFilter.setOutputSize(width, height);
            AppFlags.loaded = false;
            blurFilter.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            filter9.setOutputSize(width, height);
            AppFlags.active = false;
            chalkFilter.setOutputSize(width, height);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Filled in place like ArtFilter4's arrays. onDraw reads framebufferA[0] and
            // textureA[0] from this call.
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferA, textureA);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferB, textureB);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // textureResult is the color attachment of framebufferC and the input of the final
            // chalk pass.
            AllUtils.GlUtils.createFramebuffer(width, height, framebufferC, textureResult);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
        }

        // The last pass renders into the framebuffer given by setTargetFramebuffer.
        @Override
        public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
            // Pass A setup: bind framebufferA, set the viewport to the output size, then clear to
            // transparent black.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA[0]);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Points multiPassFilter's output slot at framebufferA before it draws. This way, a
            // filter that binds its own output target for its last step still ends in
            // framebufferA, and textureA holds its result.
            multiPassFilter.outputFramebuffers[0] = framebufferA[0];
            AppFlags.ready = false;
            // multiPassFilter reads the texture handed to this stage, the output of the earlier
            // children in the group.
            multiPassFilter.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = false;
            // Pass B setup uses the same bind, viewport and clear sequence as pass A, on
            // framebufferB.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferB[0]);
            AppFlags.active = true;
            AppFlags.loaded = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.ready = true;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Reads the same textureId as pass A, not textureA, so the two passes stay independent
            // until Filter9 combines them.
            blurFilter.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.active = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = true;
            // Pass C setup: bind framebufferC and clear it before the combining draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferC[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.active = true;
            AppFlags.loaded = true;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            // The second texture must be set before filter9.onDraw so that this frame's textureA
            // is the one bound during the draw.
            filter9.setSecondTexture(textureA[0]);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Main input is the blur result in textureB, and the second input is textureA. The
            // output lands in textureResult.
            filter9.onDraw(textureB[0], floatBuffer, bufCompFlip);
            AppFlags.active = true;
            AppFlags.loaded = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The last pass writes to the caller's framebuffer, which for ArtFilter4 is
            // framebuffer1, so texture1 ends up holding ChalkFilter's output.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            // Reset to the output size for the caller's framebuffer, which ArtFilter4 allocates at
            // the same size.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            AppFlags.level = !AppFlags.active ? 1 : 0;
            // Draws the combined result with the chalk bitmap mixed in on unit 3 (see
            // ChalkFilter.onDrawArraysPre).
            chalkFilter.onDraw(textureResult[0], floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Leaves the default framebuffer bound. ArtFilter4.onDraw also unbinds after
            // compoFilter1.onDraw returns.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
        }

        /**
         * Passes position straight through and forwards the xy of the texture coordinate. The same
         * vertex source is repeated in every shader-owning class in this file.
         */
        private static final String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        /**
         * Copies the input texture unchanged at the interpolated coordinate.
         */
        private static final String fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}";

        @Override
        public void onDestroy() {
            // super first, then the four sub-filters, then the six GL names owned here. onDraw has
            // no null guard and reads index 0 of these arrays, so it must not run after this.
            super.onDestroy();
            AppFlags.loaded = false;
            // Each sub-filter is checked for null before destroy, so a partly constructed instance
            // can still be destroyed.
            if (multiPassFilter != null) {
                multiPassFilter.destroy();
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.active = false;
            }
            if (blurFilter != null) {
                blurFilter.destroy();
                AppFlags.loaded = true;
            }
            if (filter9 != null) {
                filter9.destroy();
                AppFlags.active = false;
            }
            if (chalkFilter != null) {
                chalkFilter.destroy();
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            // Each array is nulled after its single name is deleted, so a second onDestroy skips
            // the deletion.
            if (textureA != null) {
                GLES20.glDeleteTextures(textureA.length, textureA, 0);
                AppFlags.loaded = false;
                AppFlags.ready = false;
                textureA = null;
                AppFlags.active = true;
            }
            if (framebufferA != null) {
                GLES20.glDeleteFramebuffers(framebufferA.length, framebufferA, 0);
                AppFlags.ready = true;
                framebufferA = null;
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.level = !AppFlags.active ? 1 : 0;
            }
            if (textureB != null) {
                GLES20.glDeleteTextures(textureB.length, textureB, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.loaded = false;
                textureB = null;
                AppFlags.ready = false;
                AppFlags.active = false;
            }
            if (framebufferB != null) {
                GLES20.glDeleteFramebuffers(framebufferB.length, framebufferB, 0);
                AppFlags.level = !AppFlags.active ? 1 : 0;
                AppFlags.active = false;
                framebufferB = null;
                AppFlags.ready = true;
            }
            if (textureResult != null) {
                GLES20.glDeleteTextures(textureResult.length, textureResult, 0);
                AppFlags.loaded = true;
                textureResult = null;
                AppFlags.loaded = false;
                AppFlags.loaded = true;
            }
            if (framebufferC != null) {
                GLES20.glDeleteFramebuffers(framebufferC.length, framebufferC, 0);
                AppFlags.loaded = true;
                AppFlags.active = false;
                framebufferC = null;
                AppFlags.ready = true;
            }
        }
    }

    /**
     * GlFilterChain with two inputs. The frame texture arrives through onDraw, and a fixed bitmap,
     * decoded from the resource id passed to the constructor, is bound as inputImageTexture2 on
     * texture unit 3.
     */
    public static class ChalkFilter extends GlFilter.GlFilterChain {
        public ChalkFilter(Context context, int sketchRes) {
            // Both shaders are static fields, so they can be passed to super before the bitmap is
            // set.
            super(vertexShader, fragmentShader);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // BitmapFactory.decodeResource returns null when the resource cannot be decoded.
            // setBitmap then stores null and queues no upload, so texture stays -1.
            setBitmap(BitmapFactory.decodeResource(context.getResources(), sketchRes));
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        /**
         * Location of inputImageTexture2, set in onInit and written with unit 3 on every draw.
         */
        private int textureLocation;
        /**
         * GL name of the uploaded bitmap. -1 means not uploaded yet. The runOnDraw task tests for
         * -1 so that the upload happens only once, and onDestroy resets it to -1 after deleting.
         */
        public int texture = -1;
        /**
         * Last bitmap accepted by setBitmap. The upload task uses the bitmap captured from its
         * parameter, not this field.
         */
        private Bitmap sourceBitmap;


        private static final String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        /**
         * Read from assets when the class is first initialized, through the application object, so
         * GalleryApplication.getApplication() must already return the running application by then.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter8.glsl");

        static {
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }


        @Override
        public void onInit() {
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.ready = false;
            // This must follow super.onInit(), because the location is read from getProgramId(). It
            // pairs with the unit number 3 set in onDrawArraysPre.
            this.textureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
        }


        @Override
        protected void onDrawArraysPre() {
            // Leaves GL_TEXTURE3 as the active unit when it returns. Any later code that binds a
            // texture without first calling glActiveTexture will bind on unit 3.
            super.onDrawArraysPre();
            AppFlags.level = !AppFlags.active ? 1 : 0;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Binds whatever name texture holds. Before the queued upload has run, that is still
            // -1.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // The sampler value 3 selects GL_TEXTURE3, which matches the glActiveTexture call
            // above. The two must always change together.
            GLES20.glUniform1i(this.textureLocation, 3);
            AppFlags.loaded = false;
        }

        public void setBitmap(Bitmap bitmap) {
            // A recycled bitmap is ignored entirely and any earlier sourceBitmap is kept. A null
            // bitmap passes this check and is stored.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            this.sourceBitmap = bitmap;
            AppFlags.ready = true;
            AppFlags.loaded = true;
            // With no bitmap there is nothing to upload, so no task is queued and texture keeps
            // its current value.
            if (this.sourceBitmap == null) {
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                return;
            }

            // The texture is uploaded on the GL thread, once.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Once texture holds a name, later setBitmap calls still store the new bitmap,
                    // but this task uploads nothing.
                    if (texture == -1) {
                        // Checked again when the task runs, because the bitmap may have been
                        // recycled between setBitmap and the next draw. The task then returns with
                        // texture still -1 and is not queued again.
                        if (bitmap.isRecycled()) {
                            AppFlags.phase = 2;
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            AppFlags.phase = 2;
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            AppFlags.ready = true;
                            AppFlags.phase = 2;
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                            return;
                        }
                        // The upload happens on unit 3, the same unit onDrawArraysPre binds this
                        // texture to, so other units keep their bindings.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.active = false;
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.ready = false;
                        // The returned name is what onDrawArraysPre binds and what onDestroy
                        // deletes.
                        texture = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppFlags.counter = !AppFlags.ready ? 1 : 0;
                    }
                }
            });
        }

        @Override
        public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // The base draw runs the program, and onDrawArraysPre adds the unit-3 bitmap before
            // the vertices are drawn.
            super.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
        }

        @Override
        public void onDestroy() {
            // super first, then the bitmap texture, which only this class owns. Resetting texture
            // to -1 lets a later setBitmap upload again.
            super.onDestroy();
            if (texture != -1) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                texture = -1;
            }
        }

    }

    /**
     * Adjusts saturation and contrast through u_Saturation and u_Contrast. Setters only store
     * floats; onDrawArraysPre pushes them as uniforms, so a change takes effect on the next draw.
     */
    public static class Filter1 extends GlFilter.GlFilterChain {
        public Filter1(Context context) {
            // Both shader strings are static, so they exist before this constructor runs.
            super(vertexShader, fragmentShader);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

        public int texture = -1;

        /**
         * 1.0 until onRangeStart stores a new value. getMinValue returns this field.
         */
        private float saturation = 1.0f;
        /**
         * Set in onInit. glGetUniformLocation returns -1 when the uniform is absent from the
         * shader, and GL ignores glUniform1f calls on location -1.
         */
        private int saturationLocation;

        /**
         * Contrast before any slider change. onRangeEnd replaces it with a value in
         * 0.4..1.6.
         */
        private float contrast = 1.13f;
        /**
         * Looked up in onInit next to saturationLocation and written in onDrawArraysPre after the
         * saturation uniform.
         */
        private int contrastLocation;

        private static final String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        /**
         * Loaded from assets at class initialization, so the application object must exist before
         * Filter1 is first used.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter1.glsl");

        static {
            AppFlags.loaded = false;
            AppFlags.active = false;
        }


        @Override
        public void onInit() {
            // The program must exist before the uniform lookups at the end of this method.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // Both locations are read from getProgramId(), so they must be looked up after
            // super.onInit().
            this.saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
            this.contrastLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Contrast");
        }

        @Override
        protected void onDrawArraysPre() {
            // super runs first, so the base program setup is done before the two uniforms are
            // written.
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            // The value written here comes from the last onRangeStart, or 1.0 if it has not been
            // called.
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.active = true;
            // Contrast is written on every draw even though only onRangeEnd changes it, so a new
            // value appears in the very next frame.
            GLES20.glUniform1f(this.contrastLocation, this.contrast);
            AppFlags.active = true;
            AppFlags.ready = false;
        }

        @Override
        public void onRangeStart(int progress) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Only stores the value. Nothing is sent to GL until the next onDrawArraysPre. In this
            // file, CompoFilter1 routes its range events here.
            this.saturation = interpolate(progress, 0.0f, 2.0f);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = true;
        }

        @Override
        public float getMinValue() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Returns the current saturation rather than a fixed lower bound. With no slider
            // change it is 1.0.
            return this.saturation;
        }

        @Override
        public void onRangeEnd(int progress) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // Like onRangeStart, this only stores the value, with endpoints 0.4 and 1.6, for the
            // next draw.
            this.contrast = interpolate(progress, 0.4f, 1.6f);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
        }

        @Override
        public float getMaxValue() {
            // Returns the current contrast rather than an upper bound. It is 1.13 until onRangeEnd
            // runs.
            return this.contrast;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The base draw calls this class's onDrawArraysPre, which pushes both uniforms.
            super.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
        }

    }

    /**
     * Single-uniform saturation filter used for pass 2 of ArtFilter4, which registers it as its
     * range listener. The value is stored by onRangeStart and pushed to u_Saturation on every
     * draw.
     */
    public static class Filter9 extends GlFilter.GlFilterChain {
        private static final String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter9.glsl");
        /**
         * 1.0 until onRangeStart stores a new value. It is pushed to u_Saturation on every draw.
         */
        private float saturation = 1.0f;
        /**
         * Set in onInit. If filter9.glsl has no u_Saturation uniform, the lookup gives -1 and GL
         * ignores the write.
         */
        private int saturationLocation;

        static {
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

        public Filter9(Context context) {
            // Unlike Filter1, the constructor only passes the two shader strings to super and sets
            // no uniform state.
            super(vertexShader, fragmentShader);
            AppFlags.active = true;
        }

        @Override
        public void onInit() {
            // The program must exist before the u_Saturation lookup at the end of this method.
            super.onInit();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.loaded = false;
            // Read from getProgramId(), so it must come after super.onInit().
            this.saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
        }

        @Override
        protected void onDrawArraysPre() {
            // super first, so the base draw state is in place before the saturation uniform is
            // written.
            super.onDrawArraysPre();
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            // Writes the stored float each draw, so a value from onRangeStart appears in the very
            // next frame.
            GLES20.glUniform1f(this.saturationLocation, this.saturation);
            AppFlags.ready = true;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            // The base draw runs the program, with onDrawArraysPre setting u_Saturation before the
            // vertices are drawn.
            super.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        /**
         * Same 0.0..2.0 mapping as Filter1.onRangeStart. It takes effect at the next onDrawArraysPre.
         */
        @Override
        public void onRangeStart(int progress) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            this.saturation = interpolate(progress, 0.0f, 2.0f);
            AppFlags.loaded = false;
        }
    }

    /**
     * Extends AllUtils.Filters directly rather than Base or GlFilterChain. It supplies its own
     * program setup in onInit and its own second-texture binding on unit 3.
     */
    public static class Filter10 extends AllUtils.Filters {
        private static final String vertexShader = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        /**
         * Loaded from assets at class initialization, like the other shader fragments in this
         * file.
         */
        private static String fragmentShader = AllUtils.GlUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter4/filter10.glsl");

        static {
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        public Filter10(Context context) {
            // Hands both static shader strings to super. onInit reads them back through
            // this.vertexShader and this.fragmentShader.
            super(vertexShader, fragmentShader);
            AppFlags.loaded = true;
        }

        /**
         * Builds the program itself instead of calling super.onInit(). The steps depend on their
         * order: attribute and uniform locations can only be looked up after program is assigned,
         * and initialized is set before onInitialized() runs.
         */
        @Override
        public void onInit() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            // Referenced through this, but both fields are static, so Java resolves these fields
            // on the class, not the instance.
            this.programId = AllUtils.GlUtils.loadProgram(this.vertexShader, this.fragmentShader);
            AppFlags.ready = true;
            // Attribute and uniform lookups all need the program id assigned on the line above.
            this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Main sampler. The base draw binds the main input texture to it.
            this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
            AppFlags.loaded = false;
            // Texture coordinate attribute of the vertex shader, looked up by the same name used
            // in the shader source.
            this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            // Set before onInitialized is called at the end of this method.
            this.initialized = true;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            // getProgramId() is read here, after program has been assigned above.
            this.secondTextureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.active = true;
            // ArtFilter4.onInitialized calls this method again after onInit, so it runs twice per
            // setup and anything added to it must tolerate that.
            onInitialized();
            AppFlags.ready = false;
        }

        @Override
        public void onInitialized() {
            // Runs the inherited initialization each time, including both calls during
            // ArtFilter4's setup.
            super.onInitialized();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.loaded = false;
            // Does not call super.onDrawArraysPre. Only the unit-3 binding and its sampler value
            // are set here, and unit 3 stays active afterwards.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.active = true;
            // Reads the inherited secondTextureId. ArtFilter4 calls setSecondTexture(texture2[0])
            // right before each draw.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.secondTextureId);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // 3 selects GL_TEXTURE3, matching the glActiveTexture call above. The two must always
            // change together.
            GLES20.glUniform1i(this.secondTextureLocation, 3);
            AppFlags.loaded = true;
            AppFlags.loaded = false;
        }

        @Override
        public void setSecondTexture(int textureId) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = true;
            // Delegates storage to the base class. This override adds no checks of its own, so an
            // id of -1 is passed through unchanged.
            super.setSecondTexture(textureId);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.level = !AppFlags.active ? 1 : 0;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer floatBuffer, FloatBuffer bufCompFlip) {
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The base draw uses the program built in onInit. The unit-3 binding and its sampler
            // happen inside this call, as ArtFilter4.onDraw relies on.
            super.onDraw(textureId, floatBuffer, bufCompFlip);
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.active ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

    }
}
