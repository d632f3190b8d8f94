/*
 * Blurs the input texture in one GL pass by averaging each pixel with its eight neighbours. The
 * constructor fixes the spread (spacing and level), and onInit looks up the u_Step uniform once
 * the program is linked. Every draw turns the pixel spread into texture-coordinate steps from the
 * current output size, so the blur keeps its size in pixels when the output is resized.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;

/**
 * 3x3 Gaussian blur (weights 1-2-1 in both directions). The samples lie spacing * 2^level
 * pixels apart, so a level of -4 barely softens the image and a level of 0 blurs over one pixel.
 */
public class BlurFilter extends GlFilter {
    /**
     * Weights: the centre 0.25, the four edge neighbours 0.125 each and the four corners 0.0625
     * each. They sum to 1.0, so flat areas keep their colour. Alpha is blurred like the colour
     * channels.
     */
    private static final String BLUR_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 u_Step;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec2 dx = vec2(u_Step.x, 0.0);\n"
            + "    highp vec2 dy = vec2(0.0, u_Step.y);\n"
            + "    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.25;\n"
            + "    sum += (texture2D(inputImageTexture, textureCoordinate - dx) + texture2D(inputImageTexture, textureCoordinate + dx)\n"
            + "          + texture2D(inputImageTexture, textureCoordinate - dy) + texture2D(inputImageTexture, textureCoordinate + dy)) * 0.125;\n"
            + "    sum += (texture2D(inputImageTexture, textureCoordinate - dx - dy) + texture2D(inputImageTexture, textureCoordinate + dx - dy)\n"
            + "          + texture2D(inputImageTexture, textureCoordinate - dx + dy) + texture2D(inputImageTexture, textureCoordinate + dx + dy)) * 0.0625;\n"
            + "    gl_FragColor = sum;\n"
            + "}";

    private final float level;
    private final float spacing;
    private int stepLocation;

    public BlurFilter(Context context, float level, float spacing) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                BLUR_FRAGMENT_SHADER);
        this.level = level;
        this.spacing = spacing;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs the linked program, which is why it comes after super.onInit.
        stepLocation = GLES20.glGetUniformLocation(programId, "u_Step");
    }

    /**
     * The sample distance in texture coordinates follows the current output size.
     */
    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Example: spacing 1.0 and level -4 give 1 * 2^-4 = 0.0625 pixels; spacing 2.0 and level 1
        // give 4 pixels.
        float pixels = spacing * (float) Math.pow(2.0, level);
        // Before the first setOutputSize the size may still be 0; 1 is used then, so the division
        // never yields infinity.
        float width = outputWidth > 0 ? outputWidth : 1;
        float height = outputHeight > 0 ? outputHeight : 1;
        // At a 1024x768 output with 4 pixels, the step is (0.0039, 0.0052) in texture units.
        GLES20.glUniform2f(stepLocation, pixels / width, pixels / height);
    }
}
