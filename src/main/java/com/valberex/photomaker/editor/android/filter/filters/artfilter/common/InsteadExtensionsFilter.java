/*
 * Draws with the fragment shader in shader/artfilter/common/insteadExtension.glsl and feeds it the
 * output size plus two float parameters, radius and spacing. The constructor stores radius and
 * spacing. onInit first lets GlFilter do its setup, then caches the u_Size, u_Radius and u_Spacing
 * locations from programId. onDrawArraysPre runs the base step and then sends the three values
 * through those locations, so it depends on onInit having run. The surrounding AppFlags writes
 * change only those shared static fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class InsteadExtensionsFilter extends GlFilter {
    /**
     * Filled by onInit and 0 before that; a name the shader lacks gives -1, and GL ignores
     * glUniform calls on that location.
     */
    private int sizeLocation,radiusLocation, spacingLocation;
    /**
     * Assigned in the second static block below, not here. Static initializers run top to bottom
     * when the class is initialized, so both blocks have finished before any constructor reads
     * this field.
     */
    private static String fragmentShader;
    static {

            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }
    /**
     * Copied into u_Radius and u_Spacing on every draw and set only by the constructor.
     */
    private float radius, spacing;

    public InsteadExtensionsFilter(final Context context) {
        // Defaults radius to 8e-45F and spacing to 1.0F; both go to the shader unchanged.
        this(context, 8e-45F, 1.0F);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.active = true;
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

    }

    /**
     * Nothing is validated: any radius or spacing, including zero or a negative value, is stored
     * and later sent as it is.
     */
    public InsteadExtensionsFilter(final Context context, final float radius, final float spacing) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        AppFlags.level = !AppFlags.active ? 1 : 0;
        this.radius = radius;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        this.spacing = spacing;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;

    }


    @Override
    public void onInit() {
        // Must run first, because the lookups below read programId and this class never assigns
        // it.
        super.onInit();

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        radiusLocation = GLES20.glGetUniformLocation(programId, "u_Radius");
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.loaded = false;
        spacingLocation = GLES20.glGetUniformLocation(programId, "u_Spacing");
        AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        AppFlags.loaded = false;

    }

    @Override
    protected void onDrawArraysPre() {
        // Keeps whatever GlFilter sets up and then adds this filter's three uniforms on top.
        super.onDrawArraysPre();
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.active = true;
        AppFlags.loaded = true;
        // For a 640×480 output this sends u_Size = (640.0, 480.0).
        GLES20.glUniform2f(sizeLocation, getOutputWidth(), getOutputHeight());
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // With the one-argument constructor this sends 8e-45 unchanged.
        GLES20.glUniform1f(radiusLocation, radius);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.active = true;
        // Spacing defaults to 1.0 and is sent unchanged on each draw.
        GLES20.glUniform1f(spacingLocation, spacing);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.active = true;
        AppFlags.level = 1 ^ (AppFlags.active ? 1 : 0);

    }

    static {
        // Reads the asset through the application object once per class load; every instance from
        // both constructors shares the resulting source.
        fragmentShader = AllUtils.ShaderUtils.ShaderLoader.readAsset(GalleryApplication.getApplication(), "shader/artfilter/common/insteadExtension.glsl");
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }

}
