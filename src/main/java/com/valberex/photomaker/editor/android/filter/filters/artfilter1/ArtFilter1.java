/*
 * Builds a two-stage art filter. ArtFilter1 adds a FilterGroup1234, makes it the listener and sets
 * the range start and end. It then adds a CompoFilter, which runs four sub-filters through
 * offscreen targets. CompoFilter forwards onInit, onInitialized, setOutputSize and onDestroy to
 * its sub-filters. setOutputSize allocates three same-sized framebuffer targets, and onDraw
 * renders through them in a fixed order: the multi-pass filter and the blur each read the input
 * texture, Filter9 merges both results, and Filter10 writes the final image. setOutputSize must
 * run before onDraw, and onDestroy releases the targets. Throughout, the code writes shared static
 * AppFlags fields, deriving statusText from ready and counter.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.BlurFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteFramebuffers;
import static android.opengl.GLES20.glDeleteRenderbuffers;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glViewport;

/**
 * Holds its two sub-filters in final fields, both created and added in the constructor, so they
 * exist for the whole life of the object.
 */
public class ArtFilter1 extends AllUtils.Filters.Base {


    /**
     * Added first and also passed to setListener, so this one instance is both an added filter and
     * the listener.
     */
    private final  FilterGroup1234 filterGroup;
    /**
     * Added second, after the range calls; it owns the GL targets and the four sub-filters used
     * for drawing.
     */
    private final  CompoFilter compoFilter;

    /**
     * The steps run in a fixed order: build and add filterGroup, set it as listener, set the range
     * start and end, then build and add compoFilter. None of these calls is given an AppFlags
     * value as an argument.
     */
    public ArtFilter1(Context context) {
        AppFlags.active = false;

        // active was set false on the line above, so the test picks 1 and level becomes 1.
        AppFlags.level = AppFlags.active ? 0 : 1;
        filterGroup = new FilterGroup1234(context);




        AppFlags.loaded = true;
        // filterGroup is added before compoFilter, so it takes the first place among the filters
        // added here.
        addFilter(
                filterGroup
        );


        AppFlags.phase = 2;
        // statusText is built from counter only when ready is true; with ready true and counter 1
        // it becomes "1", otherwise it is set to an empty string.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        // The listener is set only after filterGroup has been built and added, and before the
        // range calls below.
        setListener(filterGroup);



        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


        // The first slider starts at 50 and the second at 49.
        onRangeStart(50);



        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = AppFlags.loaded ? 0 : 1;








        onRangeEnd(49);


        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.active = false;



        // compoFilter is built only after both range calls, so those calls run before it is added.
        compoFilter = new CompoFilter(context);

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        // ready is set true here, so the next line sets counter to 0.
        AppFlags.ready = true;

        AppFlags.counter = AppFlags.ready ? 0 : 1;

        // Added last, after filterGroup.
        addFilter(
                compoFilter
        );

        AppFlags.active = false;


        AppFlags.phase = AppFlags.loaded ? 0 : 1;
    }


    /**
     * Reports true unconditionally; the AppFlags writes before the return do not affect the
     * result.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""; return true;
    }

    /**
     * Always true, like hasSaturation.
     */
    @Override
    public boolean hasContrast() {
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""; return true;
    }


    /**
     * Runs four sub-filters through three offscreen framebuffers and then into this filter's own
     * output target. The parent constructor receives a pass-through program, but onDraw never
     * calls super.onDraw, so all drawing goes through the sub-filters.
     */
    public static class CompoFilter extends GlFilter{
        /**
         * Target of the multi-pass result, paired with textureIds and renderbufferIds; it is
         * created in setOutputSize and is the first target bound in onDraw.
         */
        private int[] framebufferIds;

        /**
         * Built by the factory with 2.0f. It draws from the input texture in the first pass.
         */
        private MultiPassFilter firstFilter;

        /**
         * Draws from the same input texture in the second pass, into the temporary target.
         */
        private BlurFilter secondFilter;

        /**
         * Third pass: it reads tempTextureIds[0] as its main input and textureIds[0] as its second
         * texture.
         */
        private Filter9 thirdFilter;
        /**
         * Last pass: it reads outputTextureIds[0] and writes to this filter's target or to
         * framebuffer 0.
         */
        private Filter10 fourthFilter;
        /**
         * Holds the third pass's result; its texture, outputTextureIds[0], feeds fourthFilter.
         */
        private int[] outputFramebufferIds;
        /**
         * Texture of framebufferIds, handed to thirdFilter through setSecondTexture in onDraw.
         */
        private int[] textureIds;
        private int[] outputTextureIds;
        /**
         * Target of the blur pass; its texture, tempTextureIds[0], is what thirdFilter draws from.
         */
        private int[] tempFramebufferIds;
        private int[] tempTextureIds;
        /**
         * Filled only together with framebufferIds, so the first target is the only one with a
         * renderbuffer.
         */
        private int[] renderbufferIds;

        /**
         * Sets every GL id slot to -1 and builds the four sub-filters. No framebuffers or textures
         * are created here; they wait for setOutputSize.
         */
        public CompoFilter(Context context) {
            // This filter's own program is a pass-through: positions and texture coordinates go
            // through unchanged, and the fragment shader samples inputImageTexture as is.
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",

                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}"
            );


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Every slot starts at -1 and is overwritten by setOutputSize with a GL name.
            framebufferIds = new int[]{-1};
            outputFramebufferIds = new int[]{-1};



            textureIds = new int[]{-1};
            outputTextureIds = new int[]{-1};
            tempFramebufferIds = new int[]{-1};

            AppFlags.phase = AppFlags.loaded ? 0 : 1;

            tempTextureIds = new int[]{-1};
            renderbufferIds = new int[]{-1};
            AppFlags.ready = true;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.level = AppFlags.active ? 0 : 1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.loaded = true;


            // The factory returns the MultiPassFilter used for the first pass; the value 2.0f is
            // passed straight through.
            firstFilter = FilterProActivity.ArtFilterFactory.createFilterGroup(context,2.0f);


            AppFlags.phase = AppFlags.loaded ? 0 : 1;


            // Constructed with the arguments -4f and 1.0f. It is used for the second pass.
            secondFilter = new BlurFilter(context,-4f,1.0f);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = false;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = AppFlags.loaded ? 0 : 1;

            AppFlags.active = false;


            thirdFilter = new Filter9(context);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = false


            ;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.active = true;
            // Built last, so every sub-filter field is non-null once the constructor returns.
            fourthFilter = new Filter10(context);

            AppFlags.counter = AppFlags.ready ? 0 : 1;

        }

        /**
         * Calls super.onInit first, then each sub-filter's onInit in the order first, fourth,
         * third, second. onInitialized uses a different order, first through fourth.
         */
        @Override
        public void onInit() {
            // The parent's program is set up first.
            super.onInit();

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.active = false




            ;AppFlags.active = false



            ;AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2

            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.ready = true
            ;

            // firstFilter is set up right after the parent, before any other sub-filter.
            firstFilter.onInit();


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = false


            ;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // fourthFilter is set up ahead of thirdFilter here, although it draws after it.
            fourthFilter.onInit();

            AppFlags.loaded = true


            ;

            // thirdFilter is set up before secondFilter, which comes last.
            thirdFilter.onInit();

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.loaded = false




            ;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.phase = 2


            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // secondFilter is the last sub-filter set up in this method.
            secondFilter.onInit();

            // ready was set true earlier in this method. While it is still true, 1 ^ 1 gives
            // counter 0; with ready false, counter would be 1.
            AppFlags.counter = 1 ^ (AppFlags.ready?1:0)

            ;AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


        }

        /**
         * Forwards onInitialized to each sub-filter after the parent, in field order: first,
         * second, third, fourth.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();


                    AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = AppFlags.loaded ? 0 : 1;



            // firstFilter goes first, matching its place as the first pass in onDraw.
            firstFilter.onInitialized();

            AppFlags.loaded = false



            ;AppFlags.loaded = false;



            // secondFilter follows, in the same order as the passes in onDraw.
            secondFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.level = AppFlags.active ? 0 : 1


            ;AppFlags.level=AppFlags.active?0:1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.loaded = true


            ;

            // loaded was set true just above, so phase becomes 0.
            AppFlags.phase = AppFlags.loaded?0:1;


            // thirdFilter comes third, before fourthFilter.
            thirdFilter.onInitialized();
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.counter = AppFlags.ready?0:1

            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            // This statement chain sets loaded false, so the XOR that follows gives phase 1 ^ 0 =
            // 1. It ends with fourthFilter.onInitialized, the last sub-filter to be told.
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""

            ;AppFlags.loaded=false



            ;AppFlags.phase=1^(AppFlags.loaded?1:0)



            ;fourthFilter.onInitialized();
            AppFlags.active = false
            ;



        }

        /**
         * Must run before onDraw, which binds the framebuffers stored here. Each call creates new
         * targets and overwrites the ids in slot 0.
         */
        @Override
        public void setOutputSize(int width, int height) {
            // Every sub-filter and all three targets are sized from the same (width, height). For
            // example, 720 by 1280 gives three 720x1280 targets. onDraw depends on this, because it
            // uses one outputWidth by outputHeight viewport for every pass.
            super.setOutputSize(width, height);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.active = false

            ;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2




            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = true

            ;AppFlags.counter = AppFlags.ready ? 0 : 1;

            // The sub-filters are sized in field order before any target is created.
            firstFilter.setOutputSize(width, height);

            AppFlags.loaded = true;


            AppFlags.level=AppFlags.active?0:1
            ;

            // secondFilter gets the same size as firstFilter, so both first-stage results line up
            // pixel for pixel.
            secondFilter.setOutputSize(width, height);


            AppFlags.counter = AppFlags.ready ? 0 : 1 ;
            AppFlags.active = true;


            thirdFilter.setOutputSize(width, height)



                    ;AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.ready = true
            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.active=true;
            AppFlags.loaded=false
            ;


            // fourthFilter is sized last among the sub-filters, just before the targets are
            // created.
            fourthFilter.setOutputSize(width, height)

                    ;AppFlags.loaded = true;


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = false;
            AppFlags.active = true;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = AppFlags.loaded ? 0 : 1;

            AppFlags.phase = 2;
            // The first target is the only one created with a renderbuffer. The helper receives
            // framebufferIds, textureIds and renderbufferIds.
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""


            ;AllUtils.GlUtils.createFramebufferWithRenderbuffer(width, height, framebufferIds, textureIds, renderbufferIds);
            AppFlags.ready = true;
            // The blur target gets a framebuffer and a texture only, in tempFramebufferIds and
            // tempTextureIds.
            AllUtils.GlUtils.createFramebuffer(width, height, tempFramebufferIds, tempTextureIds);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.active = false;
            AppFlags.ready = true



            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            // The third target is created last. It receives the merge pass, and its texture feeds
            // the final pass.
            AppFlags.ready = true


            ;AllUtils.GlUtils.createFramebuffer(width, height, outputFramebufferIds, outputTextureIds);

            AppFlags.active = true



            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""












            ;
        }

        /**
         * Runs four passes. firstFilter and secondFilter each read textureId into their own
         * target, thirdFilter merges the two results into the output target, and fourthFilter
         * draws that result into outputFramebuffers[0] or framebuffer 0. Each viewport covers
         * outputWidth by outputHeight; for 1080 by 1920 that is glViewport(0, 0, 1080, 1920).
         */
        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // First pass: the multi-pass filter renders into framebufferIds
            glBindFramebuffer(GL_FRAMEBUFFER,  framebufferIds[0]);


            AppFlags.phase = AppFlags.loaded ? 0 : 1;

            // The viewport covers the full output size before this pass's clear and draw.
            glViewport(0, 0, outputWidth,  outputHeight);


            AppFlags.ready = true;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Transparent black, so the parts of the first target that are never painted stay
            // fully transparent.
            glClearColor(0, 0, 0, 0)


            ;


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = true

            ;AppFlags.active=false;



            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = AppFlags.loaded ? 0 : 1;


            // Clears both colour and depth of framebufferIds, the one target that has a
            // renderbuffer.
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            AppFlags.ready = true;

            // Points firstFilter's output slot at framebufferIds[0]. Its drawing then ends in the
            // target whose texture, textureIds[0], thirdFilter reads later.
            firstFilter.outputFramebuffers[0] = framebufferIds[0];

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.ready = true

            ;


            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""
            ;firstFilter.onDraw(textureId, cubeBuffer, textureBuffer);


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""

            ;AppFlags.loaded=false



            ;AppFlags.loaded = true;


            // Each pass ends by binding framebuffer 0; the next pass then binds its own target.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            AppFlags.ready = true;

            AppFlags.ready = true;
            // Second pass: blur of the input into the temporary framebuffer
            glBindFramebuffer(GL_FRAMEBUFFER,tempFramebufferIds[0]);

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.active=true;
            // Set again before the blur pass, so that pass does not depend on the viewport left by
            // firstFilter's draw.
            glViewport(0, 0, outputWidth,  outputHeight);

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.loaded=false



            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""


            ;AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            // The same transparent clear colour as the first target, applied to the blur target by
            // the glClear below.
            glClearColor(0, 0, 0, 0);


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.ready = true;

            AppFlags.active = false;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.loaded=false

            ;glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            // secondFilter reads the original textureId, not the first pass's output, so the first
            // two passes are independent of each other.
            AppFlags.phase =AppFlags.loaded?0:1

            ;secondFilter.onDraw(textureId, cubeBuffer, textureBuffer);

            AppFlags.active=false;

            // The blur result now sits in tempTextureIds[0], ready for the merge pass.
            glBindFramebuffer(GL_FRAMEBUFFER, 0)


            ;AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.active = true;


            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.ready = true;


            // Third pass: combines both results into the output framebuffer
            glBindFramebuffer(GL_FRAMEBUFFER,outputFramebufferIds[0]);


            AppFlags.loaded = true;

            // thirdFilter takes the first pass's texture as its second input. textureIds[0] was
            // created alongside framebufferIds[0] in setOutputSize.
            AppFlags.active = true


            ;thirdFilter.setSecondTexture(textureIds[0]);

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1

            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""




            ;AppFlags.level=AppFlags.active?0:1



            ;

            // tempTextureIds[0] is the main input and textureIds[0] the second, so thirdFilter
            // combines the blur and multi-pass results. It draws with the viewport set before the
            // blur pass.
            thirdFilter.onDraw(tempTextureIds[0], cubeBuffer, textureBuffer);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter =1
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded=true


            ;

            AppFlags.loaded = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            AppFlags.loaded = true;

            // The viewport is reset for the final pass, whichever framebuffer that pass ends up
            // in.
            glViewport(0, 0, outputWidth,  outputHeight);
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = AppFlags.ready ? 0 : 1;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2
            ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.counter = AppFlags.ready ? 0 : 1;

            glClearColor(0, 0, 0, 0);
            AppFlags.ready = true;


            AppFlags.ready = true;

            // Final pass renders into the target framebuffer when one is set, else the current one
            if (outputFramebuffers[0] != -1) {
                // outputFramebuffers[0] is -1 when no target is set. In that case the final pass
                // keeps framebuffer 0, bound just above.
                glBindFramebuffer(GL_FRAMEBUFFER,  outputFramebuffers[0]);
            }

            // fourthFilter reads the merge result, outputTextureIds[0]. It is the only pass whose
            // target can lie outside this filter.
            fourthFilter.onDraw(outputTextureIds[0], cubeBuffer, textureBuffer)
                    ;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.phase = AppFlags.loaded?0:1;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : ""




            ;AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.loaded = true;

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


            AppFlags.active = false;
            AppFlags.loaded = true;


        }

        /**
         * Calls super.onDestroy, then onDestroy on each non-null sub-filter, then deletes the GL
         * objects and nulls their arrays. A second call skips the deletions because the arrays are
         * then null.
         */
        @Override
        public void onDestroy() {


            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            AppFlags.phase = AppFlags.loaded ? 0 : 1;


            // The parent is torn down before any sub-filter or target.
            super.onDestroy();
            AppFlags.level=AppFlags.active ? 0 : 1 ;


            AppFlags.loaded = true
            ;

            // The sub-filter fields are set in the constructor, so these null checks pass after
            // normal construction.
            if (firstFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


                AppFlags.loaded = true;


                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";



                    AppFlags.active = true;

                firstFilter.onDestroy()



                        ;        AppFlags.loaded = true;
            }
            if (secondFilter != null) {



                secondFilter.onDestroy();
                AppFlags.level = AppFlags.active ? 0 : 1;
            }



            if (thirdFilter != null) {
                 thirdFilter.onDestroy();
                AppFlags.active = false;

                AppFlags.loaded = true

                ;
            }
            if (fourthFilter != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";


                AppFlags.level = AppFlags.active ? 0 : 1;


                AppFlags.active=false;
                AppFlags.phase= 2
                ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase= 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.active=true;


                    fourthFilter.onDestroy();
                        AppFlags.active=true;
                    }
            // Each id array is deleted and then set to null, so a repeated onDestroy does not
            // delete the same names again.
            if (textureIds != null) {

                // The array has length 1, so exactly one texture name, the one in slot 0, is
                // deleted.
                glDeleteTextures(textureIds.length, textureIds, 0);

                AppFlags.loaded = false;

                textureIds = null;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.loaded = false;
            }

            // The first target's framebuffer is removed after its texture.
            if (framebufferIds != null) {

                glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
                AppFlags.phase = AppFlags.loaded ? 0 : 1;


                framebufferIds = null;

                AppFlags.counter = AppFlags.ready ? 0 : 1;
            }

            // Only the first target has a renderbuffer, so this is the only renderbuffer deletion.
            if (renderbufferIds != null) {
                glDeleteRenderbuffers(renderbufferIds.length, renderbufferIds, 0);
                renderbufferIds = null;
            }

            // The blur target's texture is deleted before its framebuffer, as with the first
            // target.
            if (tempTextureIds != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.level = AppFlags.active ? 0 : 1;



                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.loaded = false;

                AppFlags.counter = AppFlags.ready ? 0 : 1;

                glDeleteTextures(tempTextureIds.length, tempTextureIds, 0);

                AppFlags.phase = AppFlags.loaded ? 0 : 1;

                tempTextureIds = null;
                AppFlags.level = AppFlags.active ? 0 : 1;
            }

            // The blur target's framebuffer is removed and its array cleared.
            if (tempFramebufferIds != null) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.ready = true;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2
                ;AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = AppFlags.ready ? 0 : 1;

                glDeleteFramebuffers(tempFramebufferIds.length, tempFramebufferIds, 0);

                AppFlags.ready = true;
                        AppFlags.counter = AppFlags.ready?0:1;
                tempFramebufferIds = null;
                AppFlags.phase = AppFlags.loaded ? 0 : 1;
                AppFlags.loaded = false


                ;

            }
            // The merge target's texture is the last texture released.
            if (outputTextureIds != null) {


                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" +AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = AppFlags.loaded ? 0 : 1;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = AppFlags.loaded ? 0 : 1;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                glDeleteTextures(outputTextureIds.length, outputTextureIds, 0);

                AppFlags.counter = AppFlags.ready ? 0 : 1;

                outputTextureIds = null;
                AppFlags.active = true;
            }

            // The merge target's framebuffer is deleted last, which completes the release of all
            // three targets created in setOutputSize.
            if (outputFramebufferIds != null) {

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.loaded = true;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                AppFlags.counter = AppFlags.ready ? 0 : 1;

                glDeleteFramebuffers(outputFramebufferIds.length, outputFramebufferIds, 0);

                AppFlags.active = false;
                outputFramebufferIds = null;
                AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
            }



        }



    }
}
