/*
 * Gives GL code a context without any view. Size builds an EGL pbuffer of a fixed size and makes
 * it current on the calling thread. It then runs a GLSurfaceView.Renderer against that pbuffer and
 * reads the drawn frame back into a Bitmap. The calls go setRenderer, then getBitmap any number of
 * times, then destroy, all on the thread that built it.
 */
package com.valberex.photomaker.editor.android.filter.image;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Offscreen rendering: GL work for thumbnails and saved pictures that runs without a view.
 */
public class ThumbnailFilter {

    /**
     * Only a holder for Size; it is never instantiated.
     */
    private ThumbnailFilter() {
    }

    /**
     * An offscreen EGL surface of a fixed size whose context is current on the thread that built
     * it; every call must come from that thread (EGL14, API 17 and up). Building one also
     * records the device's GL limits: the maximum texture size and, once, whether the art chain's
     * extension is there.
     */
    public static class Size {
        /**
         * The extension the art chain relies on for its intermediate results (see
         * GlFilter.useArtChain); without it the art filters take FilterGroup567_UNExtensions.
         */
        private static final String ART_CHAIN_EXTENSION = "GL_OES_texture_half_float";

        private final int width;
        private final int height;
        private final EGLDisplay eglDisplay;
        private final EGLConfig eglConfig;
        private final EGLContext eglContext;
        private final EGLSurface eglSurface;
        /**
         * Set by setRenderer; getBitmap refuses to run without it.
         */
        private GLSurfaceView.Renderer renderer;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
            // Eight bits per channel with alpha, ES 2.0 rendering and pbuffer support; the first
            // matching config is taken.
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, new int[1], 0);
            eglConfig = configs[0];
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // The pbuffer has exactly width x height pixels, which is what getBitmap reads back.
            eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            // From here on, GL calls on this thread draw into the pbuffer.
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

            // Both probes need the current context, so they follow eglMakeCurrent.
            GlFilter.loadMaxTextureSize();
            // The extension list is read only while hasGlExtensionsFlag reports that no result has
            // been saved.
            if (!GlFilter.hasGlExtensionsFlag()) {
                String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
                GlFilter.saveGlExtensionsFlag(extensions != null && extensions.contains(ART_CHAIN_EXTENSION));
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * The renderer sees the surface created and sized at once, as a GLSurfaceView would.
         */
        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            // Both calls pass nulls for the GL10 and config arguments, so a renderer used here
            // must not touch them.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }

        /**
         * Draws one frame with the renderer and reads it back as a width x height bitmap. GL
         * rows come bottom row first, so renderers draw upside down for this (see GPUImageView).
         */
        public Bitmap getBitmap() {
            if (renderer == null) {
                throw new IllegalStateException("setRenderer must be called before getBitmap");
            }
            renderer.onDrawFrame(null);
            // Four bytes per RGBA pixel, so a 640x480 frame needs 1,228,800 bytes; glReadPixels
            // writes into this direct, native-order memory.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // copyPixelsFromBuffer starts reading at the buffer's position.
            pixels.position(0);
            // ARGB_8888 stores its bytes in R, G, B, A order, the order GL_RGBA delivers, so the
            // copy needs no conversion.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        }

        /**
         * Releases the context and surface; the display stays initialized for the app's other
         * GL users.
         */
        public void destroy() {
            // The context is detached from the thread before it is destroyed; after that, no GL
            // call on this thread may run until another context is current.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
    }
}
