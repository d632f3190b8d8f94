/*
 * Builds a water-style image effect as a fixed chain of offscreen OpenGL ES 2.0 passes over one
 * input texture. Each frame, WaterFilterGroup draws the input through CompoFilter2 into
 * frameBufferA and through a red-blue lookup table into frameBufferB. It then blends textureA with
 * textureB using Filter12 into frameBufferC, and draws textureC through a plain GlFilter to the
 * output framebuffer or the default one. CompoFilter, held by CompoFilter2, runs four passes of
 * its own: a multi-pass group, a blur, a Filter9 blend of the two, and WaterLookupFilter, which
 * samples a water bitmap on texture unit 3 and writes into the framebuffer the group hands it. The
 * group and CompoFilter pass their init, resize, initialized and destroy calls to their children
 * themselves, and setOutputSize must run before onDraw so the framebuffer arrays hold real GL
 * names.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter11;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Owns three offscreen framebuffer and texture pairs and four child filters, and forwards each of
 * its lifecycle methods (onInit, setOutputSize, onDraw, onInitialized, onDestroy) to all four
 * children. The pairs are created in setOutputSize, written and read in onDraw, and deleted and
 * set to null in onDestroy. That null state is the only thing onDraw checks before it draws.
 */
public class WaterFilterGroup extends AllUtils.Filters.Base {

    /**
     * Each framebuffer array pairs with the texture array of the same letter, and element 0 holds
     * the GL name. It is -1 until setOutputSize creates the objects, and the whole array becomes
     * null after onDestroy, which is what the null checks in onDraw and onDestroy test. A holds
     * the water composite, B the lookup result and C the Filter12 blend.
     */
    private int[] frameBufferA = new int[]{-1};
    private int[] textureA = new int[]{-1};
    private int scaleFactor = 1;
    private int textureUnit = 3;
    private int[] frameBufferB = new int[]{-1};
    private int[] textureC = new int[]{-1};
    private int[] textureB = new int[]{-1};
    private int[] frameBufferC = new int[]{-1};

    /**
     * Produces the water composite. The CompoFilter inside it writes its final pass straight into
     * the framebuffer whose array onDraw hands over each frame, here frameBufferA.
     */
    private CompoFilter2 compoFilter2;

    /**
     * Maps the original input through the lut_redblue table in the second pass of onDraw, not the
     * water result, so its output in textureB does not depend on compoFilter2.
     */
    private LookupFilter lookupFilter2;

    /**
     * Two-input blend that takes textureA as its drawn input and textureB as its second texture,
     * with its output going to frameBufferC.
     */
    private ArtFilter3.Filter12 filter12;

    /**
     * Used only for the last step of onDraw, drawing textureC into the group's output framebuffer,
     * or into framebuffer 0 when no output framebuffer is set.
     */
    private GlFilter glFilter;

    /**
     * Creates the four children in the order compoFilter2, lookupFilter2, filter12, glFilter, and
     * registers lookupFilter2 between the second and third. The water bitmap's GL upload is only
     * queued at this point, through runOnDraw inside WaterLookupFilter, so it happens during a
     * later draw.
     */
    public WaterFilterGroup(Context context) {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // Building CompoFilter2 also builds CompoFilter, its multi-pass, blur and Filter9
        // children, and a WaterLookupFilter that decodes the artfilter_water drawable now and
        // queues its texture upload.
        compoFilter2 = new CompoFilter2(context);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        // R.drawable.lut_redblue is the table image that lookupFilter2 samples when it is drawn in
        // the second pass of onDraw.
        lookupFilter2 = new LookupFilter(context, R.drawable.lut_redblue);
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // lookupFilter2 is registered as the range listener. It, compoFilter2, filter12 and
        // glFilter are initialised, resized, drawn and destroyed by hand in this class.
        setListener(lookupFilter2);
        AppFlags.active = true;
        // onRangeStart and onRangeEnd are called on this group right after the listener is set.
        // What they do with their arguments is decided in Base.
        this.onRangeStart(62);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.active ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        this.onRangeEnd(49);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // filter12 has its second texture assigned anew before every draw in onDraw, so nothing
        // about its inputs is fixed here.
        filter12 = new ArtFilter3.Filter12(context);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        // A default GlFilter, whose onDraw is given textureC as its only input.
        glFilter = new GlFilter();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.shown = true;
    }

    @Override
    public void onInit() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        // Base is initialised before any child, so the group's own state exists before the
        // children set up theirs.
        super.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // CompoFilter.onInit, shown below, initialises its own pass-through program and then
        // multiPass, blurFilter, filter9 and waterLookup. waterLookup looks up its second sampler
        // uniform there.
        compoFilter2.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        filter12.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // glFilter only draws in the final step, but it still needs its program before the first
        // frame, like the others.
        glFilter.onInit();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // lookupFilter2 is initialised last even though it draws second, so the init order here
        // does not need to follow the pass order.
        lookupFilter2.onInit();
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.active ? 1 : 0;
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.ready = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 1 ^ (AppFlags.ready ? 1 : 0);
    }

    @Override
    public void setOutputSize(final int width, final int height) {
        // onDraw sizes every viewport from Base's outputWidth and outputHeight, so the
        // framebuffers below are created with the same width and height passed to super here.
        super.setOutputSize(width, height);
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // CompoFilter makes its own three pairs in its setOutputSize. They are separate objects
        // from the group's pairs created below.
        compoFilter2.setOutputSize(width, height);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        lookupFilter2.setOutputSize(width, height);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.shown = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        filter12.setOutputSize(width, height);
        AppFlags.active = true;
        glFilter.setOutputSize(width, height);
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // Each call receives the two arrays of one pair. onDraw then binds frameBufferX[0] and
        // samples textureX[0], so these calls are what must replace the initial -1 values. Calling
        // setOutputSize again hands the same arrays to createFramebuffer.
        AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferA, textureA);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // frameBufferB receives the lookup-table pass, and its texture becomes the second input of
        // filter12.
        AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferB, textureB);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.active ? 1 : 0;
        AppFlags.shown = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // frameBufferC is the last offscreen target before the output step, and glFilter reads
        // textureC[0] from it, so it is needed even when the final output goes to the default
        // framebuffer.
        AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferC, textureC);
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.active ? 1 : 0;
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        // After onDestroy the arrays are null and the whole frame is skipped, so nothing is drawn.
        // Before setOutputSize has run they still hold -1, a state this check does not
        // distinguish.
        if (frameBufferA != null && frameBufferB != null && frameBufferC != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            // Water composite pass into frameBufferA
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferA[0]);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // The viewport is set after each bind because each target is drawn at full output
            // size. The same bind, viewport and clear sequence opens every offscreen pass.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.shown = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Clearing to transparent black leaves frameBufferA empty. CompoFilter's final pass
            // draws into this same framebuffer and sets only the clear colour, so this glClear is
            // the one that resets frameBufferA each frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Hands over the framebuffer array, not textureA, because CompoFilter binds element 0
            // of what it receives as the target of its final pass. That is how the water result
            // ends up in frameBufferA even though CompoFilter binds other framebuffers during its
            // earlier passes.
            compoFilter2.setSourceTextures(frameBufferA);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            // The input texture goes in unchanged. CompoFilter2 holds the unsharp mask and
            // CompoFilter through addFilter, and how those two are drawn is decided in Base.
            compoFilter2.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.state = !AppFlags.active ? 1 : 0;
            // Unbinding after each pass means the next step starts from the default framebuffer
            // and not from a target it should not touch.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            // Lookup table pass into frameBufferB
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferB[0]);
            AppFlags.shown = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.active = true;
            // frameBufferB is cleared just before the lookup draw, so its contents each frame come
            // only from this pass.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Reads textureId, the original input, not textureA, so the lookup result and the
            // water composite are two independent renderings of the same image.
            lookupFilter2.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            // The lookup result now sits in textureB, ready to be read as filter12's second input.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            // Combine both results with Filter12 into frameBufferC
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferC[0]);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // frameBufferC is cleared before the blend, so nothing from the previous frame shows
            // through Filter12's output.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            // Filter12 takes two inputs. The lookup result in textureB is set as its second
            // texture, and textureA is drawn by the onDraw call below, both with the same
            // coordinates. Both earlier passes must therefore finish before this point in
            // the same frame.
            filter12.setSecondTexture(textureB[0]);
            AppFlags.ready = true;
            // textureA, the water composite, is the drawn input here, while the lookup result
            // arrives through setSecondTexture just above.
            filter12.onDraw(textureA[0], vertexBuffer, textureBuffer);
            AppFlags.active = true;
            // If no output framebuffer is set below, framebuffer 0 stays bound, and glFilter then
            // draws to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            // Final output
            if (outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            }
            // No glViewport or glClear comes before this draw, so it reuses the full-size viewport
            // from the Filter12 pass and draws over whatever the output target holds. When
            // outputFramebuffers[0] is -1 the draw goes to framebuffer 0, bound above. A parent
            // that fills that slot, as CompoFilter does for multiPass, receives the result in its
            // own framebuffer.
            glFilter.onDraw(textureC[0], vertexBuffer, textureBuffer);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }
    }

    @Override
    public void onInitialized() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        super.onInitialized();
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        compoFilter2.onInitialized();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        lookupFilter2.onInitialized();
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        filter12.onInitialized();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        glFilter.onInitialized();
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        AppFlags.count = 1 ^ (AppFlags.shown ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        super.onDestroy();
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        // Each child's onDestroy is called exactly once here. CompoFilter.onDestroy, shown below,
        // frees its own three pairs and, through WaterLookupFilter, the water lookup texture.
        if (compoFilter2 != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            compoFilter2.onDestroy();
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        if (lookupFilter2 != null) {
            lookupFilter2.onDestroy();
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.ready = true;
        if (filter12 != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            filter12.onDestroy();
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.active = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        if (glFilter != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.state = !AppFlags.active ? 1 : 0;
            glFilter.onDestroy();
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.shown = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.active ? 1 : 0;
        if (textureA != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            // Each array has a single element, so each delete call frees one GL name. Each texture
            // is deleted before its framebuffer, in the order A, B, C.
            GLES20.glDeleteTextures(textureA.length, textureA, 0);
            AppFlags.active = true;
            textureA = null;
            AppFlags.shown = true;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.shown ? 1 : 0;
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        if (frameBufferA != null) {
            GLES20.glDeleteFramebuffers(frameBufferA.length, frameBufferA, 0);
            AppFlags.ready = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Nulling the array is what the guard in onDraw and the check at the top of this block
            // look for, so the framebuffer is never deleted twice.
            frameBufferA = null;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        if (textureB != null) {
            // textureB was filter12's second input. Once it is deleted and nulled, the group
            // cannot draw again until new pairs are made.
            GLES20.glDeleteTextures(textureB.length, textureB, 0);
            AppFlags.active = true;
            textureB = null;
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.active = true;
        if (frameBufferB != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            GLES20.glDeleteFramebuffers(frameBufferB.length, frameBufferB, 0);
            AppFlags.state = !AppFlags.active ? 1 : 0;
            frameBufferB = null;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.shown = false;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        if (textureC != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glDeleteTextures(textureC.length, textureC, 0);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            textureC = null;
            AppFlags.active = true;
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        if (frameBufferC != null) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            // frameBufferC is the last of the six GL objects to go. After this every pair array is
            // null.
            GLES20.glDeleteFramebuffers(frameBufferC.length, frameBufferC, 0);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            frameBufferC = null;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = 1 ^ (AppFlags.shown ? 1 : 0);
        }
    }

    @Override
    public boolean hasSaturation() {
        return true;
    }

    @Override
    public boolean hasContrast() {
        return true;
    }

    /**
     * Draws one input texture together with a lookup bitmap bound on texture unit 3, using the
     * fragment shader read from water_lookup.glsl. The bitmap is decoded in the constructor,
     * uploaded during the first draw after setLookupBitmap while no texture exists, and deleted in
     * onDestroy.
     */
    public static class WaterLookupFilter extends GlFilter.GlFilterChain {

        /**
         * Read once, when the class is loaded, from the application's assets.
         * GalleryApplication.getApplication() must therefore return a usable context before
         * WaterLookupFilter is first used, and every instance shares this one shader source.
         */
        private static String lookupShader = AllUtils.ShaderUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/waterfilter/water_lookup.glsl");

        /**
         * Holds the last bitmap setLookupBitmap accepted, or null. The upload itself uses the
         * bitmap captured by the queued runnable.
         */
        private Bitmap lookupBitmap;
        /**
         * Location of the inputImageTexture2 sampler, looked up in onInit. GL returns -1 if the
         * linked program has no such active uniform, and glUniform1i with location -1 then does
         * nothing.
         */
        private int textureLocation;

        /**
         * GL name of the uploaded lookup texture, or -1 while none exists. The upload runnable
         * only does its work while this is -1, and onDestroy sets it back to -1.
         */
        public int textureId = -1;

        static {
            AppFlags.state = !AppFlags.active ? 1 : 0;
        }

        /**
         * id is a drawable resource. BitmapFactory.decodeResource returns null when the resource
         * cannot be decoded, and setLookupBitmap then stores null and queues no upload.
         */
        public WaterLookupFilter(Context context, int id) {
            // The vertex shader passes position through unchanged and hands the xy of the texture
            // coordinate to the fragment shader as textureCoordinate.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    lookupShader);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), id));
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }

        @Override
        public void onInit() {
            super.onInit();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.ready = true;
            // Must come after super.onInit, because that is where the program that getProgramId
            // returns gets built, and the uniform can only be queried on a linked program.
            textureLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }

        @Override
        protected void onDrawArraysPre() {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            // super prepares the main input first. Unit 3 is then made active so the lookup
            // texture bind below lands on unit 3, not on the unit the main input uses.
            super.onDrawArraysPre();
            AppFlags.shown = true;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            // textureId is still -1 if no upload has run yet, for example when the bitmap was null
            // or recycled.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            // 3 is the unit index and matches GL_TEXTURE3 above. Changing one without the other
            // makes inputImageTexture2 sample whatever texture is bound on the other unit.
            GLES20.glUniform1i(textureLocation, 3);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }

        /**
         * A recycled bitmap is rejected before anything changes. Null is accepted, clears
         * lookupBitmap and returns without touching an existing texture.
         */
        public void setLookupBitmap(final Bitmap bitmap) {
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            lookupBitmap = bitmap;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            if (lookupBitmap == null) {
                return;
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = 1 ^ (AppFlags.active ? 1 : 0);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Upload the lookup bitmap on the GL thread, once
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    if (WaterLookupFilter.this.textureId == -1) {
                        AppFlags.count = 1;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.count = 1;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.active = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.active = true;
                        AppFlags.active = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.ready = true;
                        AppFlags.mode = 2;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.shown = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        // Checked again here because the bitmap can be recycled between the time
                        // the runnable is queued and the draw that runs it.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        AppFlags.count = 1;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.mode = 1 ^ (AppFlags.ready ? 1 : 0);
                        AppFlags.active = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.mode = 2;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        AppFlags.ready = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        // Unit 3 is made active before the upload, so a texture bind inside
                        // loadTexture affects the same unit the lookup is sampled from.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.shown = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                        // The returned name is stored on the filter instance, which ends further
                        // uploads until onDestroy clears it.
                        WaterLookupFilter.this.textureId = AllUtils.ShaderUtils.loadTexture(bitmap, -1, false);
                        AppFlags.ready = false;
                        AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                    }
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
            }
        }
    }

    /**
     * Groups an unsharp mask and CompoFilter under Base by adding them with addFilter in that
     * order. Its only method of its own is setSourceTextures, which it hands on to CompoFilter,
     * and it leaves init, sizing, drawing and destroy to Base.
     */
    public static class CompoFilter2 extends AllUtils.Filters.Base {

        private final UnsharpMaskFilter unsharpMaskFilter;
        private final CompoFilter compoFilter;

        public CompoFilter2(final Context ctx) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            unsharpMaskFilter = new UnsharpMaskFilter(ctx, 2.0F, 0.01F, 1);
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            // Added first, so it comes before compoFilter in Base's list of filters.
            addFilter(unsharpMaskFilter);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            compoFilter = new CompoFilter(ctx);
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            // compoFilter is kept in a field as well as added, so setSourceTextures can reach it
            // directly.
            addFilter(compoFilter);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }

        /**
         * The array itself, not its current value, is stored in CompoFilter, so element 0 is read
         * at draw time. WaterFilterGroup calls this with frameBufferA before every compoFilter2
         * draw.
         */
        public void setSourceTextures(int[] sourceTextures) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.ready = true;
            if (compoFilter != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.shown ? 1 : 0;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.mode = !AppFlags.ready ? 1 : 0;
                compoFilter.setSourceTextures(sourceTextures);
                AppFlags.mode = !AppFlags.ready ? 1 : 0;
            }
        }
    }

    /**
     * Extends GlFilter with pass-through shaders, but draws through four child filters and three
     * framebuffer pairs of its own. Each frame multiPass draws the input into frameBufferC,
     * blurFilter draws the input into frameBufferB, and filter9 blends textureB with textureC into
     * frameBufferA. waterLookup then draws textureA into the framebuffer named by
     * sourceTextures[0].
     */
    public static class CompoFilter extends GlFilter {

        /**
         * Despite the name, element 0 is bound as a framebuffer in the final pass of onDraw. It is
         * set only by setSourceTextures, and onDraw throws a NullPointerException if that was
         * never called.
         */
        private int[] sourceTextures;
        private int scaleFactor = 1;
        private int textureUnit = 3;
        /**
         * Same layout as the group's pairs: element 0 holds the GL name, -1 before setOutputSize,
         * and null after onDestroy. This onDraw has no null check, so a draw after onDestroy
         * throws at the first index.
         */
        private int[] frameBufferA = new int[]{-1};
        private int[] textureA = new int[]{-1};
        private int[] frameBufferB = new int[]{-1};
        private int[] textureB = new int[]{-1};
        private int[] frameBufferC = new int[]{-1};
        private int[] textureC = new int[]{-1};
        /**
         * Built by ArtFilterFactory with 2.0F. onDraw overwrites its outputFramebuffers slot every
         * frame so it renders into frameBufferC.
         */
        private MultiPassFilter multiPass;
        /**
         * Reads the original input, alongside multiPass, and writes into frameBufferB.
         */
        private BlurFilter blurFilter;
        /**
         * Two-input blend of textureB as the drawn input and textureC as the second texture,
         * written into frameBufferA.
         */
        private Filter9 filter9;
        /**
         * Samples the artfilter_water bitmap as its second texture and produces this filter's
         * final pass.
         */
        private final WaterLookupFilter waterLookup;

        /**
         * Creates the four children here. They get GL state only through this filter's onInit and
         * setOutputSize, and the water bitmap only at a later draw.
         */
        public CompoFilter(final Context ctx) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            multiPass = FilterProActivity.ArtFilterFactory.createFilterGroup(ctx, 2.0F);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            blurFilter = new BlurFilter(ctx, -4.0F, 1.0F);
            AppFlags.state = !AppFlags.active ? 1 : 0;
            filter9 = new Filter9(ctx);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            waterLookup = new WaterLookupFilter(ctx, R.drawable.artfilter_water);
            AppFlags.state = !AppFlags.active ? 1 : 0;
        }

        /**
         * Stores the caller's array. It must be called before the first onDraw, and again whenever
         * the caller's framebuffer array is replaced.
         */
        public void setSourceTextures(int[] sourceTextures) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            this.sourceTextures = sourceTextures;
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.shown = true;
        }

        @Override
        public void onInit() {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            super.onInit();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            multiPass.onInit();
            AppFlags.ready = true;
            blurFilter.onInit();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            filter9.onInit();
            AppFlags.shown = true;
            waterLookup.onInit();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        public void setOutputSize(final int width, final int height) {
            super.setOutputSize(width, height);
            AppFlags.ready = true;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            multiPass.setOutputSize(width, height);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            blurFilter.setOutputSize(width, height);
            AppFlags.active = true;
            filter9.setOutputSize(width, height);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            waterLookup.setOutputSize(width, height);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // The pairs are created C, B, A. onDraw uses them C, B, A as well: multi-pass, blur,
            // then the filter9 blend.
            AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferC, textureC);
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferB, textureB);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AllUtils.ShaderUtils.createFramebuffer(width, height, frameBufferA, textureA);
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            multiPass.onInitialized();
            AppFlags.shown = true;
            blurFilter.onInitialized();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            filter9.onInitialized();
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            waterLookup.onInitialized();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.state = 1 ^ (AppFlags.active ? 1 : 0);
        }

        @Override
        public void onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
            // Multi-pass filter into frameBufferC
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferC[0]);
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.state = !AppFlags.active ? 1 : 0;
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            // Pointing multiPass's output slot at frameBufferC makes it finish in this framebuffer
            // instead of the default one. The slot is written every frame, so a frameBufferC
            // replaced by setOutputSize is picked up on the next draw.
            multiPass.outputFramebuffers[0] = frameBufferC[0];
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            multiPass.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.shown = true;
            AppFlags.shown = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            // Blur pass into frameBufferB
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferB[0]);
            AppFlags.shown = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = true;
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.active = true;
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.ready = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.active = true;
            // The blur reads textureId, not the multi-pass result, so both intermediate images
            // come from the same input.
            blurFilter.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.shown = true;
            // Combine both results with Filter9 into frameBufferA
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferA[0]);
            AppFlags.shown = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // No glViewport comes before this pass, so the blur pass's viewport, which is also
            // full size, stays in effect.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Filter9 combines two inputs. The multi-pass result in textureC is set as its second
            // texture, and the blur result in textureB is drawn next with the same coordinates.
            // Both passes above must have run first.
            filter9.setSecondTexture(textureC[0]);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // textureB is the drawn input, and the multi-pass result reaches filter9 only through
            // the setSecondTexture call just above.
            filter9.onDraw(textureB[0], vertexBuffer, textureBuffer);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.ready = true;
            // Water texture pass into the framebuffer handed in by the group
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, sourceTextures[0]);
            AppFlags.shown = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            // Only the clear colour is set and no glClear follows, so waterLookup draws over what
            // the target already holds. WaterFilterGroup clears frameBufferA before it calls in.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Draws textureA, the filter9 blend, with the water bitmap on unit 3 as the second
            // input. The upload queued in WaterLookupFilter's constructor happens within this draw
            // when textureId is still -1.
            waterLookup.onDraw(textureA[0], vertexBuffer, textureBuffer);
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.shown = true;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.shown = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            // Leaves framebuffer 0 bound on return, so the caller starts its next pass from the
            // default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.count = !AppFlags.shown ? 1 : 0;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            if (multiPass != null) {
                multiPass.onDestroy();
                AppFlags.count = !AppFlags.shown ? 1 : 0;
                AppFlags.shown = true;
            }
            if (blurFilter != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.state = !AppFlags.active ? 1 : 0;
                AppFlags.count = !AppFlags.shown ? 1 : 0;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.shown ? 1 : 0;
                blurFilter.onDestroy();
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            if (filter9 != null) {
                filter9.onDestroy();
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            if (waterLookup != null) {
                // waterLookup.onDestroy deletes the water texture and resets its textureId to -1.
                waterLookup.onDestroy();
                AppFlags.state = !AppFlags.active ? 1 : 0;
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.shown ? 1 : 0;
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.mode = !AppFlags.ready ? 1 : 0;
            if (textureC != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = true;
                AppFlags.state = !AppFlags.active ? 1 : 0;
                // Each texture is deleted before its framebuffer, in the order C, B, A, the same
                // order in which setOutputSize created the pairs.
                GLES20.glDeleteTextures(textureC.length, textureC, 0);
                AppFlags.state = !AppFlags.active ? 1 : 0;
                textureC = null;
                AppFlags.mode = !AppFlags.ready ? 1 : 0;
            }
            AppFlags.count = 1;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            if (frameBufferC != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.shown = true;
                AppFlags.state = !AppFlags.active ? 1 : 0;
                GLES20.glDeleteFramebuffers(frameBufferC.length, frameBufferC, 0);
                AppFlags.state = !AppFlags.active ? 1 : 0;
                frameBufferC = null;
                AppFlags.shown = true;
            }
            if (textureB != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.shown = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                GLES20.glDeleteTextures(textureB.length, textureB, 0);
                AppFlags.active = true;
                textureB = null;
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.active = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = true;
            }
            if (frameBufferB != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.mode = !AppFlags.ready ? 1 : 0;
                AppFlags.active = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                GLES20.glDeleteFramebuffers(frameBufferB.length, frameBufferB, 0);
                AppFlags.mode = !AppFlags.ready ? 1 : 0;
                frameBufferB = null;
                AppFlags.state = !AppFlags.active ? 1 : 0;
                AppFlags.active = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
            }
            if (textureA != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                GLES20.glDeleteTextures(textureA.length, textureA, 0);
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                textureA = null;
                AppFlags.active = true;
            }
            if (frameBufferA != null) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.shown ? 1 : 0;
                GLES20.glDeleteFramebuffers(frameBufferA.length, frameBufferA, 0);
                AppFlags.ready = false;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                frameBufferA = null;
                AppFlags.count = 1;
                AppFlags.label = AppFlags.shown ? "" + AppFlags.count : "";
                AppFlags.ready = true;
            }
        }
    }
}
