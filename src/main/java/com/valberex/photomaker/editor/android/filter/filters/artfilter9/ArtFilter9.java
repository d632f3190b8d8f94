/*
 * Builds a layered art effect on the GPU. ArtFilter9 registers three passes in order: a colour
 * pass (Filter1), an unsharp mask, and a composite (CompoFilter1). CompoFilter1 runs
 * CompoFilter2's seven-stage pipeline into a framebuffer it owns, then draws that framebuffer's
 * texture through Filter14. CompoFilter2 blends a blurred copy and a BlurFilter copy of the input,
 * lays a fabric texture over the result with FabricFilter, and then blends two processed copies of
 * that. Both composites expect onInitialized, then setOutputSize, then onDraw. Most methods also
 * write static AppFlags fields, which none of the GL calls here read.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter9;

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
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Preset that offers two sliders and wires them to colorAdjustFilter. All three final fields are
 * created and registered once, in the constructor, and no other method here adds or removes
 * filters.
 */
public class ArtFilter9 extends AllUtils.Filters.Base {
    /**
     * The colour pass holding brightness, contrast and saturation. It is also the object handed to
     * setListener, and its onRangeStart and onRangeEnd overrides map slider progress onto
     * brightness and contrast.
     */
    private final Filter1 colorAdjustFilter;
    /**
     * Unsharp mask built with the arguments 15.0f, 0.0f and 1. It is added second, so in
     * registration order it sits between the colour pass and the composite.
     */
    private final UnsharpMaskFilter softFilter;
    /**
     * Composite pass, added last. Inside it, CompoFilter2 and Filter14 are linked by a framebuffer
     * that CompoFilter1 allocates in setOutputSize and frees in onDestroy.
     */
    private final CompoFilter1 compoFilter;

    /**
     * colorAdjustFilter is created first because setListener, the two initial slider calls and the
     * first addFilter all need it. softFilter and compoFilter are created only when they are about
     * to be added, so each addFilter call receives a fully built object.
     */
    public ArtFilter9(Context context) {
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        colorAdjustFilter = new Filter1(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        // Registers the colour pass as listener before the two base-class slider calls below, so
        // it is in place when they run.
        setListener(colorAdjustFilter);
        AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        // Initial slider positions: 50 for the first slider and 49 for the second. Filter1 maps
        // the first slider onto brightness over -0.1 to 0.15 and the second onto contrast over 0.5
        // to 1.5, both through interpolate.
        onRangeStart(50);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        onRangeEnd(49);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.enabled = true;
        // Constructed here, after the slider setup, and registered two steps later. The three
        // numeric arguments are passed unchanged to UnsharpMaskFilter.
        softFilter = new UnsharpMaskFilter(context, 15.0f, 0.0f, 1);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.enabled = false;
        // Registration order is colorAdjustFilter, softFilter, compoFilter. Reordering these
        // addFilter calls changes the order in which the three passes are registered with the
        // base.
        addFilter(colorAdjustFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.enabled = false;
        addFilter(softFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.enabled = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Building CompoFilter1 also builds CompoFilter2, Filter14 and FabricFilter. That first
        // use loads their shader assets through static fields and decodes the fabric drawable. The
        // fabric texture itself is uploaded later, on a draw.
        compoFilter = new CompoFilter1(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // Added last, so the composite is the final registered pass and receives whatever the
        // earlier passes hand on.
        addFilter(compoFilter);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
    }

    /**
     * Always offers the first slider, which colorAdjustFilter takes as brightness.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        // The result is the constant true. No field of this filter or of its passes is consulted,
        // and the AppFlags writes above do not change it.
        return true;
    }

    /**
     * Always offers the second slider, which colorAdjustFilter takes as contrast.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.enabled = true;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // Also constant true, independent of every field, so both sliders are offered for every
        // instance of this preset.
        return true;
    }

    /**
     * 合成滤镜
     */
    public static class CompoFilter1 extends GlFilter {
        /**
         * One-element arrays in the form that createFramebuffer fills. -1 marks "not created yet".
         * onDestroy deletes the GL objects and then sets both fields to null. fboIds is shared by
         * reference with compoStage through setOutputFbo.
         */
        private int[] fboIds = new int[] { -1 };
        private int[] texIds = new int[] { -1 };
        /**
         * First child in onDraw: it renders the incoming texture into fboIds. It is assigned in
         * the constructor and never reassigned, which is why onInitialized, setOutputSize and
         * onPause call it without null checks.
         */
        private CompoFilter2 compoStage;
        /**
         * Second child in onDraw: it samples texIds[0], the texture created together with fboIds,
         * and draws into this filter's own output target.
         */
        private Filter14 shaderStage;

        /**
         * Both shaders pass the texture through unchanged. onDraw below never calls super.onDraw,
         * so this program is not used for drawing there; the two child stages do all the
         * rendering.
         */
        public CompoFilter1(Context context) {
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}");
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            // compoStage is built before shaderStage. Both constructors run here, so every asset
            // either child loads is loaded when CompoFilter1 is created, not when it is first
            // drawn.
            compoStage = new CompoFilter2(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.enabled = true;
            AppFlags.enabled = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            shaderStage = new Filter14(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        }

        @Override
        public void onInitialized() {
            // This filter's own program is set up first, then each child in draw order. Both
            // children must be initialised before setOutputSize or onDraw reaches them, because
            // their uniform locations and programs come from init.
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            compoStage.init();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            shaderStage.init();
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        }

        @Override
        public void setOutputSize(int width, int height) {
            // Every child gets the same width and height as this filter before the linking buffer
            // is allocated. The buffer therefore matches the size CompoFilter2 renders at, and
            // shaderStage samples it at one-to-one scale.
            super.setOutputSize(width, height);
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            compoStage.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            shaderStage.setOutputSize(width, height);
            AppFlags.ready = false;
            // Allocates the framebuffer and texture that link the two children, writing their ids
            // into fboIds[0] and texIds[0]. For an output of 1080 by 1440 this buffer is also 1080
            // by 1440, the same size as all six buffers inside CompoFilter2.
            AllUtils.GlUtils.createFramebuffer(width, height, fboIds, texIds);
            AppFlags.ready = true;
            AppFlags.ready = false;
            // compoStage receives the array itself, not a copy. The id written into fboIds[0] just
            // above is what CompoFilter2 binds for its last pass. setOutputSize must therefore run
            // before onDraw, otherwise CompoFilter2 has no output array to bind.
            if (compoStage != null) {
                compoStage.setOutputFbo(fboIds);
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        @Override
        public void onDestroy() {
            // The parent is destroyed first, then both children, then the linking texture and
            // framebuffer. Setting the arrays to null makes a repeated onDestroy skip the GL
            // deletes, while the children's onDestroy still runs each time.
            super.onDestroy();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            if (compoStage != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                compoStage.onDestroy();
                AppFlags.loaded = false;
            }
            if (shaderStage != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.enabled = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                shaderStage.onDestroy();
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            }
            if (texIds != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                AppFlags.enabled = false;
                // Deletes the texture compoStage rendered into. Once texIds is null, onDraw can no
                // longer read texIds[0], so no draw may follow onDestroy.
                GLES20.glDeleteTextures(texIds.length, texIds, 0);
                AppFlags.enabled = false;
                texIds = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.ready = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            }
            if (fboIds != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // Deletes the linking framebuffer after its texture. The reference compoStage
                // holds from setOutputFbo points to this same array object.
                GLES20.glDeleteFramebuffers(fboIds.length, fboIds, 0);
                AppFlags.ready = true;
                fboIds = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
        }

        @Override
        public void onPause() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            // The parent pauses first, then compoStage and shaderStage in the order they draw.
            // Nothing is freed here, so the buffers and sizes from setOutputSize are still in
            // place after a pause.
            super.onPause();
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.enabled = true;
            compoStage.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            shaderStage.onPause();
            AppFlags.enabled = true;
            AppFlags.enabled = true;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureBuffer) {
            // compoStage draws the input into fboIds and finishes by binding framebuffer 0. It has
            // to run before shaderStage, which reads its result from texIds[0] a few steps later.
            compoStage.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            // If an output framebuffer has been assigned to this filter, shaderStage draws into
            // it. While outputFramebuffers[0] is still -1, the binding compoStage left behind,
            // framebuffer 0, stays current.
            if (outputFramebuffers[0] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffers[0]);
            }
            // The incoming textureId reaches only compoStage. shaderStage reads the composite
            // result instead, using the same vertex and texture-coordinate buffers so the geometry
            // matches across both draws.
            shaderStage.onDraw(texIds[0], vertexBuffer, textureBuffer);
            AppFlags.enabled = true;
            AppFlags.loaded = false;
        }
    }

    /**
     * 合成滤镜
     */
    public static class CompoFilter2 extends GlFilter {
        /**
         * Seven stages. Each stage except finalStage is paired with a framebuffer and texture it
         * renders into: A for blurStage, B for exposureStage, C for vignetteStage, D for
         * fabricStage, E for blurStage2 and F for exposureStage2. Every pair holds -1 until
         * setOutputSize fills it.
         */
        private MultiPassFilter blurStage;
        private int[] fboA = new int[] { -1 };
        private int[] texA = new int[] { -1 };
        private BlurFilter exposureStage;
        private int[] fboB = new int[] { -1 };
        private int[] texB = new int[] { -1 };
        private Filter9 vignetteStage;
        private int[] fboC = new int[] { -1 };
        private int[] texC = new int[] { -1 };
        private FabricFilter fabricStage;
        private int[] fboD = new int[] { -1 };
        private int[] texD = new int[] { -1 };
        private final MultiPassFilter blurStage2;
        private int[] fboE = new int[] { -1 };
        private int[] texE = new int[] { -1 };
        private final BlurFilter exposureStage2;
        /**
         * Target of the final pass. It is set only by setOutputFbo and is never allocated or
         * deleted here. onDraw therefore depends on setOutputFbo having been called, and on its
         * array holding a created framebuffer.
         */
        private int[] outputFbo;
        private int[] fboF = new int[] { -1 };
        private int[] texF = new int[] { -1 };
        private final Filter9 finalStage;

        /**
         * Stages are created in pipeline order. blurStage and blurStage2 come from the same
         * factory call with 2.0f, and exposureStage and exposureStage2 share the arguments -4f and
         * 1f. The two Filter9 blends differ only in 3.0f versus 2.0f, so the two rounds differ
         * mainly in their final blend setting.
         */
        public CompoFilter2(Context context) {
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}");
            AppFlags.ready = true;
            AppFlags.enabled = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // The factory returns a multi-pass group. onDraw steers that group's last pass into
            // fboA by writing outputFramebuffers[0] instead of binding a target itself.
            blurStage = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            exposureStage = new BlurFilter(context, -4f, 1f);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            vignetteStage = new Filter9(context, 3.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.enabled = true;
            // Decodes the fabric drawable here. FabricFilter queues its texture upload to run on a
            // later draw, so no GL work happens in this constructor for it.
            fabricStage = new FabricFilter(context, R.drawable.artfilter_fabric);
            AppFlags.enabled = true;
            blurStage2 = FilterProActivity.ArtFilterFactory.createFilterGroup(context, 2.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            exposureStage2 = new BlurFilter(context, -4f, 1f);
            AppFlags.enabled = true;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            finalStage = new Filter9(context, 2.0f);
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        }

        /**
         * Keeps the caller's array reference. A later write to element 0 by the owner, such as
         * CompoFilter1's next setOutputSize, is seen at the next onDraw without calling this
         * again.
         */
        public void setOutputFbo(int[] framebufferIds) {
            outputFbo = framebufferIds;
            AppFlags.enabled = true;
        }

        @Override
        public void onInitialized() {
            // This filter's program is set up first, then each stage in the order onDraw runs
            // them. All seven must be initialised before setOutputSize and onDraw use them.
            super.onInitialized();
            AppFlags.ready = false;
            blurStage.init();
            AppFlags.enabled = false;
            exposureStage.init();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            vignetteStage.init();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            fabricStage.init();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.enabled = true;
            blurStage2.init();
            AppFlags.enabled = false;
            exposureStage2.init();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            finalStage.init();
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
        }

        @Override
        public void setOutputSize(int width, int height) {
            // All seven stages get the full output size, then six intermediate buffers are
            // allocated at that same size. Because every target is width by height, the vignette
            // and final passes can draw without setting a viewport of their own.
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            blurStage.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            exposureStage.setOutputSize(width, height);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.enabled = false;
            vignetteStage.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.ready = true;
            fabricStage.setOutputSize(width, height);
            AppFlags.loaded = false;
            blurStage2.setOutputSize(width, height);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            exposureStage2.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            finalStage.setOutputSize(width, height);
            AppFlags.ready = true;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // One buffer for each stage except finalStage, which writes into outputFbo instead.
            // The ids land in element 0 of each array, and onDraw reads them from there.
            AllUtils.GlUtils.createFramebuffer(width, height, fboA, texA);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AllUtils.GlUtils.createFramebuffer(width, height, fboB, texB);
            AppFlags.loaded = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AllUtils.GlUtils.createFramebuffer(width, height, fboC, texC);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AllUtils.GlUtils.createFramebuffer(width, height, fboD, texD);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AllUtils.GlUtils.createFramebuffer(width, height, fboE, texE);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // fboF holds exposureStage2's result, the main input of the final blend. Together with
            // E it is the last buffer onDraw reads before writing to outputFbo.
            AllUtils.GlUtils.createFramebuffer(width, height, fboF, texF);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.loaded = false;
        }

        @Override
        public void onDestroy() {
            // Stages are destroyed first. Then each texture is deleted before its framebuffer, and
            // each array is set to null, so a second call deletes nothing twice. outputFbo is left
            // alone: in this document, CompoFilter1 owns and deletes that array.
            super.onDestroy();
            AppFlags.loaded = false;
            if (blurStage != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                blurStage.onDestroy();
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (exposureStage != null) {
                exposureStage.onDestroy();
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.enabled = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
                AppFlags.ready = true;
            }
            if (vignetteStage != null) {
                vignetteStage.onDestroy();
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.enabled = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
            }
            if (fabricStage != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                fabricStage.onDestroy();
                AppFlags.enabled = false;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            if (blurStage2 != null) {
                blurStage2.onDestroy();
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            }
            if (exposureStage2 != null) {
                exposureStage2.onDestroy();
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }
            if (finalStage != null) {
                finalStage.onDestroy();
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            // Deleting texA invalidates the second input of vignetteStage. onDraw must not run
            // after this point, because the arrays it indexes become null.
            if (texA != null) {
                GLES20.glDeleteTextures(texA.length, texA, 0);
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.enabled = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                texA = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            if (fboA != null) {
                GLES20.glDeleteFramebuffers(fboA.length, fboA, 0);
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                AppFlags.ready = false;
                fboA = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
            if (texB != null) {
                GLES20.glDeleteTextures(texB.length, texB, 0);
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.ready = true;
                texB = null;
                AppFlags.enabled = false;
            }
            if (fboB != null) {
                GLES20.glDeleteFramebuffers(fboB.length, fboB, 0);
                AppFlags.ready = true;
                fboB = null;
                AppFlags.loaded = false;
            }
            if (texC != null) {
                GLES20.glDeleteTextures(texC.length, texC, 0);
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                AppFlags.enabled = false;
                texC = null;
                AppFlags.enabled = false;
            }
            if (fboC != null) {
                GLES20.glDeleteFramebuffers(fboC.length, fboC, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                fboC = null;
                AppFlags.ready = false;
            }
            if (texD != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = false;
                GLES20.glDeleteTextures(texD.length, texD, 0);
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                texD = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            }
            if (fboD != null) {
                GLES20.glDeleteFramebuffers(fboD.length, fboD, 0);
                AppFlags.enabled = true;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                fboD = null;
                AppFlags.loaded = false;
                AppFlags.enabled = false;
            }
            if (texE != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.enabled = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                GLES20.glDeleteTextures(texE.length, texE, 0);
                AppFlags.loaded = false;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                texE = null;
                AppFlags.loaded = false;
            }
            if (fboE != null) {
                GLES20.glDeleteFramebuffers(fboE.length, fboE, 0);
                AppFlags.loaded = false;
                AppFlags.enabled = false;
                fboE = null;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            }
            if (texF != null) {
                GLES20.glDeleteTextures(texF.length, texF, 0);
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
                texF = null;
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
            }
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            if (fboF != null) {
                GLES20.glDeleteFramebuffers(fboF.length, fboF, 0);
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.loaded = false;
                fboF = null;
                AppFlags.counter = !AppFlags.ready ? 1 : 0;
            }
        }

        @Override
        public void onPause() {
            // Pauses the stages in the order they draw. No GL objects are released, so the six
            // buffers and outputFbo survive a pause unchanged.
            super.onPause();
            AppFlags.ready = false;
            AppFlags.loaded = false;
            blurStage.onPause();
            AppFlags.enabled = false;
            exposureStage.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            vignetteStage.onPause();
            AppFlags.ready = false;
            AppFlags.ready = false;
            fabricStage.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            blurStage2.onPause();
            AppFlags.ready = true;
            exposureStage2.onPause();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            finalStage.onPause();
            AppFlags.ready = false;
        }

        /**
         * Runs seven passes in a fixed order, because later passes sample earlier textures: C
         * needs A and B, D needs C, E and F both need D, and the final pass needs E and F. Only
         * the first two passes read the incoming textureId. Each pass binds its target and goes
         * back to framebuffer 0 afterwards.
         */
        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureBuffer) {
            // blurStage
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboA[0]);
            AppFlags.ready = false;
            // The viewport matches the buffers created in setOutputSize, since outputWidth and
            // outputHeight come from super.setOutputSize with the same width and height.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.enabled = false;
            // Clearing to transparent black removes the previous frame's result before the blur
            // writes, so stale pixels cannot show through where the stage draws with transparency.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.loaded = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // The multi-pass group writes its last pass to outputFramebuffers[0], so pointing that
            // at fboA[0] is what puts the blur result into texA. It is reassigned on every frame,
            // so the id always tracks whatever setOutputSize last wrote into fboA.
            blurStage.outputFramebuffers[0] = fboA[0];
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            blurStage.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            // exposureStage
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboB[0]);
            AppFlags.ready = false;
            AppFlags.loaded = false;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.loaded = false;
            AppFlags.loaded = false;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.ready = false;
            // Reads the incoming texture, not texA, so exposureStage and blurStage process the
            // same source independently. Their results meet only in the next pass.
            exposureStage.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.enabled = false;
            // vignetteStage: blurred image as second input
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboC[0]);
            AppFlags.ready = true;
            // This pass sets no viewport of its own and keeps whichever viewport is in effect from
            // the earlier passes. Every intermediate buffer shares one size, so a viewport set for
            // any of them fits here.
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            // texA is attached as the second texture before drawing, while texB goes in as the
            // main input. Both were written earlier in this same call, so the blend sees the
            // current frame's blur and exposure results.
            vignetteStage.setSecondTexture(texA[0]);
            AppFlags.enabled = true;
            vignetteStage.onDraw(texB[0], vertexBuffer, textureBuffer);
            AppFlags.ready = false;
            AppFlags.enabled = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.enabled = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // fabricStage
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboD[0]);
            AppFlags.ready = true;
            // Reads texC, the blend of the two first-round branches, and writes into fboD.
            // FabricFilter adds its own fabric texture on unit 3 during onDrawArraysPre, so only
            // the main input is passed here.
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.loaded = false;
            AppFlags.enabled = true;
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.enabled = true;
            fabricStage.onDraw(texC[0], vertexBuffer, textureBuffer);
            AppFlags.ready = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.loaded = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // blurStage2
            blurStage2.outputFramebuffers[0] = fboE[0];
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            // blurStage2 is steered into fboE through outputFramebuffers rather than by binding
            // fboE here, in the same way as the first blur. Its input is texD, the fabric result.
            blurStage2.onDraw(texD[0], vertexBuffer, textureBuffer);
            AppFlags.ready = false;
            // Returns to framebuffer 0 before the next pass binds fboF, following the bind and
            // unbind pattern of the other passes.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // exposureStage2
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboF[0]);
            AppFlags.ready = true;
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.ready = false;
            // Reads texD as blurStage2 does, so both second-round branches start from the same
            // fabric result and differ only in the stage applied to it.
            exposureStage2.onDraw(texD[0], vertexBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            // finalStage: renders into the framebuffer handed over by setOutputFbo
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo[0]);
            AppFlags.enabled = false;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            // The final target is outputFbo[0], owned by the caller. Clearing it here wipes
            // whatever that framebuffer held before this frame's result is drawn into it.
            GLES20.glClearColor(0, 0, 0, 0);
            AppFlags.enabled = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                    | GLES20.GL_DEPTH_BUFFER_BIT);
            AppFlags.enabled = false;
            AppFlags.ready = true;
            // texE, the blurred fabric result, goes in as the second texture and texF as the main
            // input. This mirrors the earlier blend, with finalStage built with 2.0f where
            // vignetteStage uses 3.0f.
            finalStage.setSecondTexture(texE[0]);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            finalStage.onDraw(texF[0], vertexBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            // Leaves framebuffer 0 bound. CompoFilter1.onDraw relies on that binding when its own
            // outputFramebuffers[0] is still -1.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            AppFlags.loaded = false;
            AppFlags.ready = true;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
        }

    }
    /**
     * Colour pass with three float uniforms. Saturation keeps its initial 1.0 because no method
     * here assigns it, while brightness and contrast follow the two slider callbacks.
     */
    public static class Filter1 extends GlFilter.GlFilterChain {
        /**
         * Read once, when the class is first loaded, through the application object, so
         * GalleryApplication must be set up before Filter1 is first used. Every instance shares
         * the same source string.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter1.glsl");
        public int textureId = -1;

        /**
         * Values in effect until a slider callback runs: saturation 1.0, contrast 1.0 and
         * brightness 0.1. onDrawArraysPre sends whatever these fields hold at draw time.
         */
        private float saturation = 1.0f;
        private float contrast = 1.0f;
        private float brightness = 0.1f;
        /**
         * Uniform handles. They are valid only after onInitialized has looked them up in the
         * linked program, and they are used on every draw.
         */
        private int saturationLocation;
        private int contrastLocation;
        private int brightnessLocation;

        static {
            AppFlags.loaded = false;
        }

        /**
         * Pairs the shared pass-through vertex shader with the fragment shader read from the
         * asset. The vertex shader only forwards position and texture coordinates.
         */
        public Filter1(Context context) {
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", shaderSource);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // Each name must match a uniform declared in filter1.glsl. If a name is missing, the
            // lookup returns -1, and GL silently ignores glUniform calls on location -1, so that
            // setting would have no visible effect.
            saturationLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Saturation");
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            contrastLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Contrast");
            brightnessLocation = GLES20.glGetUniformLocation(getProgramId(), "u_Brightness");
        }

        @Override
        protected void onDrawArraysPre() {
            // Sends the three current field values on every draw. A slider change therefore shows
            // on the next draw, with no extra call and no cached state to refresh.
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            GLES20.glUniform1f(saturationLocation, saturation);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            GLES20.glUniform1f(contrastLocation, contrast);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            GLES20.glUniform1f(brightnessLocation, brightness);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }

        @Override
        public void onPause() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            super.onPause();
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The textureId parameter hides the public field of the same name. It is the
            // parameter, the incoming image, that is handed to the chain.
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.enabled = false;
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        }

        @Override
        public void onRangeStart(int progress) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = false;
            // Brightness is interpolate applied to the progress and the range -0.1 to 0.15. The
            // ArtFilter9 documentation calls this the first slider.
            brightness = interpolate(progress, -0.1f, 0.15f);
            AppFlags.ready = false;
            AppFlags.enabled = false;
        }

        @Override
        public void onRangeEnd(int progress) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            // Contrast uses the range 0.5 to 1.5, whose midpoint, 1.0, equals the field's initial
            // value.
            contrast = interpolate(progress, 0.5f, 1.5f);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public float getMaxValue() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            AppFlags.loaded = false;
            // Reports the current contrast rather than a fixed limit, so the value changes each
            // time onRangeEnd runs.
            return contrast;
        }

        @Override
        public float getMinValue() {
            // A constant, independent of brightness, contrast and any slider position.
            return 1.4f;
        }
    }

    /**
     * Last pass of CompoFilter1. It applies filter14.glsl to the composite texture and sets no
     * uniforms or extra textures of its own, so everything it draws with comes from GlFilter.
     */
    public static class Filter14 extends GlFilter {
        /**
         * Loaded on first use of the class, as Filter1's source is, so the application object has
         * to exist before CompoFilter1 is built.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter14.glsl");

        static {
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.ready = false;
        }

        public Filter14(Context context) {
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", shaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.disabledState = 1 ^ (AppFlags.enabled ? 1 : 0);
        }
    }


    /**
     * Two-texture pass. The main image arrives through onDraw, and a fabric bitmap is sampled as
     * inputImageTexture2 from texture unit 3.
     */
    public static class FabricFilter extends GlFilter {

        /**
         * Fragment source read from filter8.glsl once per class load and shared by all instances.
         */
        private static String shaderSource = AllUtils.GlUtils.ShaderLoader
                .readAsset(GalleryApplication.getApplication(), "shader/artfilter/filter9/filter8.glsl");
        private int fabricLocation;
        /**
         * GL name of the uploaded fabric texture, or -1 while nothing has been uploaded. The
         * upload runnable acts only while the value is -1, and onDestroy resets it to -1.
         */
        public int textureId = -1;

        /**
         * Holds the decoded bitmap so onDestroy can recycle it. It may be null if decoding failed
         * or if null was passed to setFabricBitmap.
         */
        private Bitmap fabricBitmap;

        static {
            AppFlags.loaded = false;
        }

        /**
         * inputBig is a drawable resource id. BitmapFactory.decodeResource returns null when the
         * resource cannot be decoded; setFabricBitmap then stores null and queues no upload.
         */
        public FabricFilter(Context context, int inputBig) {
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", shaderSource);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = false;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.ready = false;
            setFabricBitmap(BitmapFactory.decodeResource(context.getResources(), inputBig));
            AppFlags.ready = true;
        }

        public void setFabricBitmap(final Bitmap bitmap) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // A recycled bitmap is rejected before it is stored, leaving the previous bitmap and
            // texture as they were. A null bitmap passes this check and is stored.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }

            this.fabricBitmap = bitmap;

            AppFlags.enabled = true;
            AppFlags.ready = false;

            // With no bitmap there is nothing to upload, so nothing is queued and textureId keeps
            // its current value.
            if (fabricBitmap == null) {
                return;
            }

            // texture upload has to run on the GL thread
            runOnDraw(new Runnable() {

                @Override
                public void run() {
                    // The runnable captures the bitmap parameter, not the field, so it uploads the
                    // bitmap given to this call. If a texture already exists the runnable does
                    // nothing, so a bitmap set after the first upload is stored but never
                    // uploaded.
                    if (textureId == -1) {
                        AppFlags.counter = 1;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                        AppFlags.counter = !AppFlags.ready ? 1 : 0;
                        AppFlags.ready = true;
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.enabled = false;
                        // The bitmap can be recycled between queuing and the draw, for example by
                        // onDestroy, which recycles fabricBitmap. This check skips the upload in
                        // that case, and textureId stays -1.
                        if (bitmap.isRecycled()) {
                            return;
                        }
                        // The upload runs with unit 3 active, the same unit onDrawArraysPre binds
                        // for the fabric sampler.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                        AppFlags.counter = 1;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
                        AppFlags.counter = !AppFlags.ready ? 1 : 0;
                        AppFlags.disabledState = 1 ^ (AppFlags.enabled ? 1 : 0);
                        AppFlags.phase = 2;
                        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                        AppFlags.loaded = false;
                        AppFlags.loaded = false;
                        // Storing the returned name here makes every later queued runnable skip
                        // the upload, until onDestroy sets textureId back to -1.
                        textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
                        AppFlags.loaded = false;
                        AppFlags.enabled = false;
                    }
                }
            });

        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.disabledState = 1 ^ (AppFlags.enabled ? 1 : 0);
            // Must match the second sampler in filter8.glsl. onDrawArraysPre writes unit index 3
            // to this location on every draw.
            fabricLocation = GLES20.glGetUniformLocation(getProgramId(), "inputImageTexture2");
        }

        @Override
        protected void onDrawArraysPre() {
            // The base sets up the main input first. Then the fabric texture is bound on unit 3
            // and the sampler is pointed at unit 3. Binding on unit 3 does not disturb textures
            // bound on other units.
            super.onDrawArraysPre();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = true;
            AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.ready = false;
            // The integer 3 is the unit index that matches GL_TEXTURE3 above. Changing one without
            // the other makes the shader sample the wrong texture.
            GLES20.glUniform1i(fabricLocation, 3);
            AppFlags.loaded = false;
            AppFlags.ready = false;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer,
                              FloatBuffer textureBuffer) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
            // The textureId parameter hides the field. The main input goes to the base draw, while
            // the fabric texture reaches the shader through onDrawArraysPre.
            super.onDraw(textureId, vertexBuffer, textureBuffer);
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        }

        @Override
        public void onPause() {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            // Only the base pauses. The bitmap and textureId are kept, so drawing after a pause
            // does not queue a new upload.
            super.onPause();
            AppFlags.enabled = false;
        }

        @Override
        public void onDestroy() {
            // Recycles the bitmap and deletes the texture, then resets textureId to -1 so that a
            // later setFabricBitmap can queue a fresh upload.
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            // The isRecycled check stops recycle from running twice if onDestroy is called again.
            // Nulling the field afterwards means the next call skips this block entirely.
            if (fabricBitmap != null && !fabricBitmap.isRecycled()) {
                fabricBitmap.recycle();
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
                AppFlags.ready = true;
                fabricBitmap = null;
                AppFlags.disabledState = !AppFlags.enabled ? 1 : 0;
            }
            // Runs whether or not an upload ever happened, passing textureId as it stands at that
            // moment.
            GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
            textureId = -1;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
            AppFlags.enabled = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
        }

    }
}
