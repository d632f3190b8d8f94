/*
 * Puts a GLSurfaceView in a FrameLayout and drives it through two objects: GPUImage, which owns
 * the filter, the scale type and the current bitmap, and ImageRenderer, which draws the image
 * texture through the filter. Calls from the UI thread only store values and queue GL work with
 * runOnDraw. That work runs at the start of the next frame, which requestRender asks for. The same
 * renderer class also works offscreen: getBitmapWithFilterApplied runs it on a
 * ThumbnailFilter.Size pbuffer instead of the view.
 */
package com.valberex.photomaker.editor.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one bitmap through a filter on a GLSurfaceView that renders on request.
 */
public class GPUImageView extends FrameLayout {
    private GLSurfaceView surfaceView;
    private GPUImage gpuImage;

    public GPUImageView(Context context) {
        super(context);
        init(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new GLSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The host is built before it is attached, and attachView receives the surface view
        // created just above.
        gpuImage = new GPUImage(context);
        gpuImage.attachView(surfaceView);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
    }

    /**
     * The previous filter is destroyed on the GL thread when the new one takes over.
     */
    public void setFilter(GlFilter filter) {
        gpuImage.setFilter(filter, true);
    }

    public GlFilter getFilter() {
        return gpuImage.getFilter();
    }

    public void setScaleType(BaseAll.GlFilterHost.ScaleType scaleType) {
        gpuImage.setScaleType(scaleType);
    }

    public void requestRender() {
        gpuImage.requestRender();
    }

    public void onPause() {
        surfaceView.onPause();
        // The filter is told after the surface pauses; onResume below only resumes the surface.
        gpuImage.getFilter().onPause();
    }

    public void onResume() {
        surfaceView.onResume();
    }

    /**
     * The host of the view: owns the renderer, the current filter and the current bitmap, and
     * renders a bitmap through a filter offscreen.
     */
    public static class GPUImage extends BaseAll.GlFilterHost<ImageRenderer> {
        private Bitmap currentBitmap;

        public GPUImage(Context context) {
            super(context, false);
        }

        @Override
        public ImageRenderer createRenderer(Context context) {
            // The renderer starts out with whatever filter the host holds at that moment.
            return new ImageRenderer(filter);
        }

        public GlFilter getFilter() {
            return filter;
        }

        public void setImage(Bitmap bitmap) {
            // The reference is kept alongside the texture; recycle is false, so the caller's
            // bitmap stays usable.
            currentBitmap = bitmap;
            renderer.setImageBitmap(bitmap, false);
            requestRender();
        }

        public void setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            renderer.setScaleType(scaleType);
            // Rescaling writes the vertex and texture buffers that the draw reads, so it is queued
            // for the GL thread instead of running here.
            renderer.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    renderer.adjustImageScaling();
                }
            });
            requestRender();
        }

        /**
         * Renders bitmap through filter offscreen, at the bitmap's size, and returns the result.
         * Runs on the calling thread (not the view's GL thread), builds its own GL context there,
         * and destroys filter afterwards, so pass a filter that nothing else draws with.
         */
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, GlFilter filter) {
            // Order matters. setRenderer runs onSurfaceCreated (filter.init) and onSurfaceChanged
            // (sizing) on the pbuffer's context, and setImageBitmap queues the upload. getBitmap's
            // onDrawFrame then runs that queue before drawing, so the picture is uploaded and
            // drawn in one frame.
            ImageRenderer offscreen = new ImageRenderer(filter);
            // Read back bottom row first, so the picture is drawn upside down.
            offscreen.setRotationAndFlip(AllUtils.ShaderUtils.Rotation.NORMAL, renderer.isFlipHorizontal(), !renderer.isFlipVertical());
            // With the pbuffer at the bitmap's own size, the scale ratio works out to 1, so every
            // scale type draws the full image edge to edge.
            offscreen.setScaleType(scaleType);
            ThumbnailFilter.Size buffer = new ThumbnailFilter.Size(bitmap.getWidth(), bitmap.getHeight());
            try {
                buffer.setRenderer(offscreen);
                offscreen.setImageBitmap(bitmap, false);
                return buffer.getBitmap();
            } finally {
                filter.destroy();
                offscreen.deleteImage();
                buffer.destroy();
            }
        }
    }

    /**
     * Draws the image texture through the current filter, fitted into the view by the scale
     * type.
     */
    public static class ImageRenderer extends BaseAll.FilterRenderer {
        /**
         * -1 while no image has been uploaded.
         */
        private int imageTextureId = -1;
        /**
         * The uploaded bitmap's size, 0 until the first upload; adjustImageScaling waits for it.
         */
        private int imageWidth;
        private int imageHeight;

        public ImageRenderer(GlFilter filter) {
            super(filter, false);
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            super.onSurfaceCreated(unused, config);
            // Opaque black fills whatever part of the view the scaled quad leaves uncovered.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            // The filter's GL objects are built here because this is the first point with a
            // current context, and a new surface comes with a new context.
            filter.init();
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            // Recorded before adjustImageScaling, which reads them.
            viewWidth = width;
            viewHeight = height;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(filter.getProgramId());
            filter.setOutputSize(width, height);
            adjustImageScaling();
            // Wakes any thread waiting on lock once the view size is known.
            synchronized (lock) {
                sizeInitialized = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Queued tasks (uploads, rescaling) run before the draw so it sees their results;
            // runOnDrawEnd tasks run after it.
            runAll(runOnDraw);
            filter.onDraw(imageTextureId, vertexBuffer, textureBuffer);
            runAll(runOnDrawEnd);
            // frameReady tells threads waiting on lock that a frame has been drawn.
            synchronized (lock) {
                frameReady = true;
                lock.notifyAll();
            }
        }

        /**
         * The upload is queued for the GL thread.
         */
        public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
            if (bitmap == null) {
                return;
            }
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Size and id are set on the GL thread when the task runs, so
                    // adjustImageScaling uses the new image's size. Passing imageTextureId makes
                    // the first upload create a texture and later ones write into it.
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    imageTextureId = AllUtils.ShaderUtils.loadTexture(bitmap, imageTextureId, recycle);
                    adjustImageScaling();
                }
            });
        }

        /**
         * Needs the context that created the texture to be current on the calling thread.
         */
        public void deleteImage() {
            if (imageTextureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{imageTextureId}, 0);
                imageTextureId = -1;
            }
        }

        /**
         * Texture coordinates for the current rotation and flips; also called while the base
         * constructor runs, so it only reads base fields.
         */
        @Override
        protected void onInit() {
            // mirror inverts the horizontal flip: flipHorizontal true together with mirror true
            // gives unmirrored coordinates.
            fill(textureBuffer, AllUtils.ShaderUtils.TextureCoords.getCoords(rotation, flipHorizontal != mirror, flipVertical));
            // The same mapping, turned upside down.
            fill(flippedTextureBuffer, AllUtils.ShaderUtils.TextureCoords.getCoords(rotation, flipHorizontal != mirror, !flipVertical));
            adjustImageScaling();
        }

        /**
         * CENTER_CROP crops the texture so the image fills the view; FIT_CENTER and CENTER_INSIDE
         * shrink the quad so the whole image shows.
         */
        void adjustImageScaling() {
            // Returns until both sizes are known. onSurfaceChanged and the upload task each call
            // it again, so it runs once both are in.
            if (viewWidth == 0 || viewHeight == 0 || imageWidth == 0 || imageHeight == 0) {
                return;
            }
            float outputWidth = viewWidth;
            float outputHeight = viewHeight;
            // At 90 or 270 degrees the image lies sideways, so the view's sides are swapped before
            // the comparison.
            if (rotation == AllUtils.ShaderUtils.Rotation.ROTATION_90 || rotation == AllUtils.ShaderUtils.Rotation.ROTATION_270) {
                outputWidth = viewHeight;
                outputHeight = viewWidth;
            }
            // Example: a 1080x1920 view and a 1000x1000 image give ratio = max(1.08, 1.92) = 1.92,
            // ratioWidth = 1920 / 1080 = 1.7778 and ratioHeight = 1920 / 1920 = 1.0. The side with
            // the larger ratio always comes out at 1.
            float ratio = Math.max(outputWidth / imageWidth, outputHeight / imageHeight);
            float ratioWidth = Math.round(imageWidth * ratio) / outputWidth;
            float ratioHeight = Math.round(imageHeight * ratio) / outputHeight;
            float[] cube = VERTEX_COORDS.clone();
            float[] coords = AllUtils.ShaderUtils.TextureCoords.getCoords(rotation, flipHorizontal != mirror, flipVertical);
            if (scaleType == BaseAll.GlFilterHost.ScaleType.CENTER_CROP) {
                // Continuing the example: distHorizontal = (1 - 0.5625) / 2 = 0.21875, so x runs
                // from 0.21875 to 0.78125 and the middle 56.25% of the image width fills the view;
                // distVertical is 0.
                float distHorizontal = (1 - 1 / ratioWidth) / 2;
                float distVertical = (1 - 1 / ratioHeight) / 2;
                for (int i = 0; i < coords.length; i += 2) {
                    coords[i] = addDistance(coords[i], distHorizontal);
                    coords[i + 1] = addDistance(coords[i + 1], distVertical);
                }
            } else {
                // Continuing the example: x keeps the full width and y is divided by 1.7778, so
                // the quad covers 56.25% of the view's height, a 1080-pixel square centred in 1920
                // pixels. Dividing x by ratioHeight and y by ratioWidth works because the side
                // that is not shrunk has ratio 1.
                for (int i = 0; i < cube.length; i += 2) {
                    cube[i] = VERTEX_COORDS[i] / ratioHeight;
                    cube[i + 1] = VERTEX_COORDS[i + 1] / ratioWidth;
                }
            }
            fill(vertexBuffer, cube);
            fill(textureBuffer, coords);
        }

        private static float addDistance(float coordinate, float distance) {
            // Works only on coordinates that are exactly 0 or 1, as the TextureCoords tables and
            // their flips are: 0 moves in to distance, 1 to 1 - distance.
            return coordinate == 0.0f ? distance : 1 - distance;
        }

        private static void fill(FloatBuffer buffer, float[] values) {
            // The position goes back to 0 after the put so GL reads from the start.
            buffer.clear();
            buffer.put(values).position(0);
        }
    }
}
