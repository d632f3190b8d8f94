/*
 * Builds a GL filter whose fragment shader is read from an app asset and decrypted with a key
 * returned by a native method. The constructor hands the GlFilter base a fixed vertex shader,
 * which passes position through and forwards the xy of the texture coordinate, together with the
 * result of buildFragmentShader. buildFragmentShader runs before the superclass constructor, so it
 * gets the application from GalleryApplication.getApplication() instead of taking a Context. The
 * static block loads the native library behind checkSignInfoValidity at class initialization,
 * which comes before any constructor. Every method also writes the shared static AppFlags fields,
 * and the shown code reads none of them when it picks the shader.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.text.TextUtils;
import android.util.Log;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class DecryptGpuImageFilter extends GlFilter {

    /**
     * fragmentShaderFileName is an asset path, such as "shader/artfilter/common/filter5.glsl" from
     * Filter5. The shader is built once per instance, so each new filter reads and decrypts the
     * asset again.
     */
    public DecryptGpuImageFilter(String fragmentShaderFileName) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                buildFragmentShader(fragmentShaderFileName));
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    /**
     * Starts from a pass-through shader and replaces it only when checkSignInfoValidity returns a
     * non-empty string. That string is the key given to AllUtils.decrypt along with the asset
     * text.
     */
    private static String buildFragmentShader(String fragmentShaderFileName) {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;

        // Whatever AllUtils.getSignatureSha1 returns for the application is the only input to the
        // native check below.
        String isSignValid = AllUtils.getSignatureSha1(GalleryApplication.getApplication());

        AppFlags.dirty = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // Logged at debug level under the tag "SHA1" each time a filter instance is built.
        Log.d("SHA1", isSignValid);
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // Pass-through shader used when the signature check yields no key
        String fragmentShader = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // Native call into the library loaded by the static block; its result decides which shader
        // source is returned.
        String signInfo = checkSignInfoValidity(isSignValid);
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.state = !AppFlags.dirty ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

        // TextUtils.isEmpty counts both null and "" as empty, so either one keeps the pass-through
        // shader and the filter draws its input texture unchanged.
        if (!TextUtils.isEmpty(signInfo)) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.level = !AppFlags.ready ? 1 : 0;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = true;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

            // Reads the encrypted shader source named by fragmentShaderFileName from the
            // application's assets.
            String encryptedShader = ((AllUtils.ShaderUtils.ShaderLoader) null).readAsset(GalleryApplication.getApplication(), fragmentShaderFileName);

            AppFlags.dirty = false;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = false;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = true;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = true;

            // The decrypted text replaces the pass-through source and is the fragment shader that
            // the GlFilter base receives.
            fragmentShader = AllUtils.decrypt(encryptedShader, signInfo);
            AppFlags.showCount = true;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        }
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        return fragmentShader;
    }

    /**
     * Implemented in the library loaded below. It maps the string from getSignatureSha1 to a
     * decryption key, and buildFragmentShader treats a null or empty return as no key.
     */
    protected static native String  checkSignInfoValidity (String sha1);
    static {
        try {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.showCount ? 1 : 0;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";

            System.loadLibrary("cartoonfilterdecrypt");

            AppFlags.count = !AppFlags.showCount ? 1 : 0;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        } catch (Exception e) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = true;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.dirty = true;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.dirty ? 1 : 0;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = true;
        }
    }
}
