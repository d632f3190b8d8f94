/*
 * Recolours each pixel through a lookup table image, then adjusts saturation, contrast and
 * brightness in the same fragment shader pass. The table bitmap is decoded in the constructor and
 * uploaded as a texture by a task queued for the GL thread. onInit fetches the uniform locations,
 * and every draw binds the table on texture unit 3 and pushes the three current values. The slider
 * callbacks only change fields, so a new value shows on the next draw.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Colour lookup through a 512x512 table (8x8 tiles of 64x64, blue picks the tile) taken from a
 * drawable, followed by saturation, contrast and brightness. As the end of a RangeListener chain
 * it takes the two sliders: the first sets saturation (0.0 to 2.0), the second contrast (0.4 to
 * 1.6).
 */
public class LookupFilter extends GlFilter.GlFilterChain {
    /**
     * Blue, scaled to 0..63, chooses two neighbouring tiles (floor and ceil), and its fraction
     * mixes their samples. Red and green pick the spot inside a tile, inset by half a texel so
     * filtering never bleeds into the next tile. Example: blue 0.5 gives 31.5, so tile 31 (row 3,
     * column 7) and tile 32 (row 4, column 0) are mixed half and half. Alpha is taken from the
     * source pixel.
     */
    private static final String LOOKUP_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float u_Saturation;\n"
            + "uniform lowp float u_Contrast;\n"
            + "uniform lowp float u_Brightness;\n"
            + "\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blueColor = textureColor.b * 63.0;\n"
            + "    highp vec2 quad1;\n"
            + "    quad1.y = floor(floor(blueColor) / 8.0);\n"
            + "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
            + "    highp vec2 quad2;\n"
            + "    quad2.y = floor(ceil(blueColor) / 8.0);\n"
            + "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
            + "    highp vec2 texPos1;\n"
            + "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    highp vec2 texPos2;\n"
            + "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    lowp vec4 newColor = mix(texture2D(inputImageTexture2, texPos1), texture2D(inputImageTexture2, texPos2), fract(blueColor));\n"
            + "    lowp float luminance = dot(newColor.rgb, luminanceWeighting);\n"
            + "    lowp vec3 color = mix(vec3(luminance), newColor.rgb, u_Saturation);\n"
            + "    color = (color - vec3(0.5)) * u_Contrast + vec3(0.5);\n"
            + "    gl_FragColor = vec4(clamp(color + vec3(u_Brightness), 0.0, 1.0), textureColor.w);\n"
            + "}";

    private Bitmap lookupBitmap;
    /**
     * -1 until the upload task has run, and again after onDestroy.
     */
    private int lookupTexture = -1;
    private int lookupTextureLocation;
    private float saturation;
    private float contrast;
    private float brightness;
    private int saturationLocation;
    private int contrastLocation;
    private int brightnessLocation;

    public LookupFilter(Context context, int lookupResId) {
        this(context, lookupResId, 1.0f, 1.0f, 0.0f);
    }

    /**
     * The three values are the starting saturation, contrast and brightness offset; the sliders
     * replace the first two later.
     */
    public LookupFilter(Context context, int lookupResId, float saturation, float contrast, float brightness) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                LOOKUP_FRAGMENT_SHADER);
        // decodeResource returns null when the resource cannot be decoded; the upload task checks
        // for that.
        this.lookupBitmap = BitmapFactory.decodeResource(context.getResources(), lookupResId);
        this.saturation = saturation;
        this.contrast = contrast;
        this.brightness = brightness;
        // The table is uploaded on the GL thread before the first draw.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The checks make the task do nothing once a texture exists, or when the bitmap is
                // missing or recycled.
                if (lookupTexture == -1 && lookupBitmap != null && !lookupBitmap.isRecycled()) {
                    // recycle is false, so lookupBitmap stays valid after the upload.
                    lookupTexture = AllUtils.ShaderUtils.loadTexture(lookupBitmap, -1, false);
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        saturationLocation = GLES20.glGetUniformLocation(programId, "u_Saturation");
        contrastLocation = GLES20.glGetUniformLocation(programId, "u_Contrast");
        brightnessLocation = GLES20.glGetUniformLocation(programId, "u_Brightness");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The sampler uniform below is pointed at unit 3, so both calls must name the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(lookupTextureLocation, 3);
        // All three values are sent on every draw, so a slider change needs no extra GL call.
        GLES20.glUniform1f(saturationLocation, saturation);
        GLES20.glUniform1f(contrastLocation, contrast);
        GLES20.glUniform1f(brightnessLocation, brightness);
    }

    @Override
    public void onRangeStart(int percent) {
        // At saturation 1.0 the shader returns the looked-up colour unchanged, at 0.0 its grey
        // luminance, and above 1.0 a stronger colour.
        saturation = interpolate(percent, 0.0f, 2.0f);
    }

    @Override
    public void onRangeEnd(int percent) {
        // Contrast scales around mid-grey: at 0.4 a channel of 1.0 becomes (1.0 - 0.5) * 0.4 + 0.5
        // = 0.7; at 1.6 it becomes 1.3 and is clamped to 1.0.
        contrast = interpolate(percent, 0.4f, 1.6f);
    }

    @Override
    public float getMinValue() {
        // The chain reads the current saturation back through this getter.
        return saturation;
    }

    @Override
    public float getMaxValue() {
        // The chain reads the current contrast back through this getter.
        return contrast;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a texture this filter uploaded is deleted, and the id goes back to -1 so a second
        // call deletes nothing.
        if (lookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = -1;
        }
    }
}
