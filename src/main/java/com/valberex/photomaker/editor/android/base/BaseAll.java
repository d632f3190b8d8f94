/*
 * Base types for the editor's screens, its GL preview and its media lists. A GlFilterHost checks
 * for OpenGL ES 2.0, builds its renderer through createRenderer and binds it to a GLSurfaceView.
 * setFilter hands the new GlFilter to FilterRenderer.switchFilter, which only queues a task. The
 * swap happens when draw code drains that queue with runAll on the GL thread, after requestRender
 * asks for a frame. BaseFragment inflates a subclass layout and stays subscribed to the default
 * EventBus for its lifetime. SectionedAdapter rebuilds its header positions in getItemCount, and
 * its position lookups all depend on that list.
 */
package com.valberex.photomaker.editor.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder for static nested base classes with no fields or methods of its own, so each nested type
 * is used on its own as BaseAll.Name.
 */
public class BaseAll {

    /**
     * Activity base typed as a SeekBar listener. Its three callbacks ignore their seekBar,
     * progress and fromUser arguments and only assign static AppFlags fields, so a subclass that
     * must react to a bar has to override them.
     */
    public static class MyBaseActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.toggle = 1 ^ (AppFlags.enabled ? 1 : 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.showLevel ? 1 : 0);
        }
    }

    /**
     * Fragment base that inflates getLayoutId(), hands the root to initViews, and subscribes
     * itself to the default EventBus from onViewCreated until onDestroy. The host activity
     * reference is injected through setMainActivity instead of being taken from the framework.
     */
    public static abstract class BaseFragment extends Fragment {

        /**
         * Stays null until setMainActivity is called. As a plain field it is not restored when the
         * framework re-creates the fragment, so it must be set again on each new instance.
         */
        protected MainActivity mainActivity;

        /**
         * Protected, so only subclasses construct it; the framework re-creates a fragment through
         * its concrete class's public no-argument constructor, so each concrete subclass needs
         * one.
         */
        protected BaseFragment() {}

        /**
         * Layout resource id inflated by onCreateView; it must name a real layout or the inflate
         * call throws.
         */
        protected abstract int getLayoutId();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; the container is still passed so the root's layout params are
            // resolved against it.
            View view=inflater.inflate(getLayoutId(),container,false);
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            // initViews runs on the freshly inflated view before it is returned, while getView()
            // still returns null, so subclasses must look their views up through the argument.
            initViews(view);
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = 1 ^ (AppFlags.showCounter ? 1 : 0);
            return view;
        }

        /*init UI views*/
        public abstract void initViews(View view);

        /**
         * Returns the MainActivity given to setMainActivity, not Fragment.getActivity(); a caller
         * gets null if it was never set, even while the fragment is attached.
         */
        public Activity getHostActivity() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            return mainActivity;
        }

        /**
         * Only stores the reference; it does not check that the fragment is actually attached to
         * that activity.
         */
        public void setMainActivity(MainActivity mainActivity) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            this.mainActivity = mainActivity;
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        /**
         * A fragment instance can create its view several times, for example when the view is torn
         * down and rebuilt from the back stack, while onDestroy unregisters only once; the
         * isRegistered check below keeps the repeated registration from throwing.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            super.onViewCreated(view, savedInstanceState);
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            // EventBus.register throws if this subscriber is already registered, and also if the
            // concrete class declares no @Subscribe method, so every subclass needs at least one
            // subscriber method.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            AppFlags.showCounter = false;
        }

        /**
         * Unregistration is tied to onDestroy, not onDestroyView, so the fragment keeps receiving
         * events while its view is gone and handlers must cope with views that no longer exist.
         */
        @Override
        public void onDestroy() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            super.onDestroy();
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.enabled = false;
            // Pairs with the register call in onViewCreated and runs once per instance, however
            // many views were created.
            EventBus.getDefault().unregister(this);
            AppFlags.showCounter = false;
            AppFlags.showCounter = false;
        }
    }

    /**
     * GLSurfaceView renderer base that owns the current GlFilter, a full-screen quad, texture
     * coordinate buffers, rotation and flip state, and two task queues. Other threads reach GL
     * only by queuing Runnables through runOnDraw, and runAll drains a queue on the GL thread.
     * onSurfaceChanged and onDrawFrame, which the Renderer interface requires, are left to
     * subclasses together with onInit.
     */
    public static abstract class FilterRenderer implements GLSurfaceView.Renderer {
        /**
         * Current filter; this class replaces it only inside the task queued by switchFilter, so
         * the swap happens on the GL thread once that task runs.
         */
        protected GlFilter filter;


        /**
         * Four x,y pairs in clip space, ordered bottom-left, bottom-right, top-left, top-right,
         * which drawn as a triangle strip cover the whole viewport; 8 floats, so 32 bytes in
         * vertexBuffer.
         */
        public static final float VERTEX_COORDS[] = { -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f, };


        protected boolean sizeInitialized = false;
        /**
         * Surface size in pixels that switchFilter gives the new filter as output and frame size;
         * both stay 0 until assigned, so a filter switched in before that is sized 0 by 0.
         */
        protected int viewWidth;


        protected int viewHeight;
        protected final Object lock = new Object();
        protected boolean frameReady = false;
        /**
         * Set to NORMAL by the constructor through setRotationAndFlip, so it is non-null once
         * construction finishes.
         */
        protected AllUtils.ShaderUtils.Rotation rotation;
        protected boolean flipHorizontal;
        protected boolean flipVertical;

        /**
         * Stored by setScaleType; CENTER_CROP until changed.
         */
        protected GlFilterHost.ScaleType scaleType = GlFilterHost.ScaleType.CENTER_CROP;

        /**
         * defaultMirror comes from the constructor; mirror is reset to it each time a switchFilter
         * task runs.
         */
        protected boolean defaultMirror, mirror = false;


        /**
         * Tasks that must run on the GL thread; callers add through runOnDraw and runAll drains
         * them in FIFO order. Both sides lock the queue object itself because LinkedList has no
         * locking of its own.
         */
        protected final Queue<Runnable> runOnDraw;


        /**
         * A second task queue; any code adding to or draining it must lock it the same way runAll
         * does.
         */
        protected final Queue<Runnable> runOnDrawEnd;
        /**
         * Direct, native-order buffers, because GL calls such as glVertexAttribPointer that take a
         * Buffer require direct memory.
         */
        protected final FloatBuffer vertexBuffer;
        /**
         * Sized from TEXTURE_NO_ROTATION at 4 bytes per float but not written in the constructor;
         * a newly allocated direct buffer is zero-filled, so it holds zeros until coordinates are
         * put into it.
         */
        protected final FloatBuffer textureBuffer;

        /**
         * Same size and zero-filled start as textureBuffer; nothing in the constructor writes
         * coordinates into it.
         */
        protected final FloatBuffer flippedTextureBuffer;

        /**
         * Order matters: both queues and all three buffers are created before setRotationAndFlip
         * because that call reaches the abstract onInit. onInit therefore runs during this
         * constructor, before the subclass's own field initializers and constructor body, so it
         * can rely only on state set up here.
         */
        public FilterRenderer(GlFilter filter, boolean defaultMirror) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            this.filter = filter;
            AppFlags.showCounter = false;
            this.defaultMirror = defaultMirror;
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";

            runOnDraw = new LinkedList<Runnable>();
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.showLevel = false;
            runOnDrawEnd = new LinkedList<Runnable>();

            AppFlags.enabled = false;


            // At 4 bytes per float, 8 coordinates take 32 bytes. After put the position sits at 8,
            // and resetting it to 0 lets GL read from the first vertex; the cast to Buffer makes
            // position(int) bind to Buffer's own method, which every Android runtime has.
            vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            textureBuffer = ByteBuffer.allocateDirect(AllUtils.ShaderUtils.TextureCoords.TEXTURE_NO_ROTATION.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            AppFlags.showCounter = false;


            flippedTextureBuffer = ByteBuffer.allocateDirect(AllUtils.ShaderUtils.TextureCoords.TEXTURE_NO_ROTATION.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            // Starts unrotated and unflipped; this call also runs onInit for the first time.
            setRotationAndFlip(AllUtils.ShaderUtils.Rotation.NORMAL, false, false);
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        /**
         * Creates no GL objects; in this class the filter's init and glUseProgram happen only in
         * the task queued by switchFilter, once a context exists.
         */
        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.toggle = 1 ^ (AppFlags.enabled ? 1 : 0);
        }


        /**
         * Must run on the GL thread, since queued tasks call GLES20. The queue's monitor is held
         * for the whole drain, so runOnDraw on another thread waits until it ends. A task that
         * itself calls runOnDraw re-enters the lock on the same thread, and its new task runs in
         * this same drain because isEmpty is checked again on each pass.
         */
        protected void runAll(final Queue<Runnable> queue) {
            synchronized (queue) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = false;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                while (!queue.isEmpty()) {
                    // poll removes the head before running it, so a task that throws is not run
                    // again, and the tasks behind it stay queued for a later drain.
                    queue.poll().run();
                    AppFlags.showLevel = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                }
            }
        }


        /**
         * Queues the swap instead of doing it, so it can be called from any thread; nothing
         * changes until runAll drains runOnDraw on the GL thread. after becomes the current
         * filter, and the old filter is kept alive only when it is next. Example:
         * GlFilterHost.applyFilter(true) passes next as null, so any non-null old filter is
         * released and destroyed.
         */
        public void switchFilter(final GlFilter after, final GlFilter next) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.enabled = false;

                    // Each switch drops any mirror change back to the constructor's default.
                    mirror = defaultMirror;
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    // The old filter is captured before the field is overwritten so it can still
                    // be released below.
                    GlFilter before = filter;
                    AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                    filter = after;
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showCounter = false;
                    // Worked case: if after is the same object as before and next is null, the old
                    // filter is destroyed here and the same object is initialised again below, so
                    // destroy followed by init must work on one instance.
                    if (before != null && before != next) {
                        // Only Base filters get releaseExcept(next), with next possibly null,
                        // before destroy; other GlFilter types go straight to destroy.
                        if (before instanceof AllUtils.Filters.Base) {
                            ((AllUtils.Filters.Base) before).releaseExcept(next);
                            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                        }
                        AppFlags.counter = 1;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                        AppFlags.showCounter = false;
                        AppFlags.level = 2;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                        before.destroy();
                        AppFlags.enabled = false;
                        AppFlags.enabled = true;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    }
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showLevel = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showCounter = false;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                    // init must come before glUseProgram, since getProgramId is read right after it.
                    filter.init();
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showCounter = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    GLES20.glUseProgram(filter.getProgramId());
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.enabled = false;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                    // viewWidth and viewHeight are read when the task runs, not when switchFilter
                    // was called, so a resize between the two is picked up.
                    filter.setOutputSize(viewWidth, viewHeight);
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showLevel = false;
                    filter.setFrameSize(viewWidth, viewHeight);
                    AppFlags.showCounter = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                }
            });
        }

        /**
         * Only stores the value; it neither queues GL work nor asks for a redraw, so any visible
         * change waits for the next frame.
         */
        public void setScaleType(GlFilterHost.ScaleType scaleType) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.showLevel = false;
            this.scaleType = scaleType;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
        }


        /**
         * Subclass hook run synchronously by setRotation on the caller's thread, including once
         * from this class's constructor.
         */
        protected abstract void onInit();

        /**
         * Any non-zero flipped mirrors a texture coordinate across the middle of the 0 to 1 range.
         * Example: flipped 1 and coordinate 0.25 give 0.75; flipped 0 returns 0.25 unchanged.
         */
        protected float flipCoordinate(float flipped, float coordinate) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            return flipped != 0? 1.0f - coordinate : coordinate;
        }


        /**
         * Stores the rotation and calls onInit at once instead of through runOnDraw, so onInit
         * runs on whatever thread calls this.
         */
        public void setRotation(AllUtils.ShaderUtils.Rotation rotation) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            this.rotation = rotation;
            AppFlags.showLevel = false;
            onInit();
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
        }


        /**
         * The flip flags are stored before setRotation so that onInit sees the new rotation and
         * both flags together in a single call.
         */
        public void setRotationAndFlip(final AllUtils.ShaderUtils.Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            this.flipHorizontal = flipHorizontal;
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            this.flipVertical = flipVertical;
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            setRotation(rotation);
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        public boolean isFlipHorizontal() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            return flipHorizontal;
        }

        public boolean isFlipVertical() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            return flipVertical;
        }

        /**
         * May be called from any thread because it locks the queue as runAll does. It does not ask
         * for a frame itself; in RENDERMODE_WHEN_DIRTY the task waits until something calls
         * requestRender, as GlFilterHost.applyFilter does.
         */
        public void runOnDraw(final Runnable runnable) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            synchronized (runOnDraw) {
                runOnDraw.add(runnable);
                AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            }
        }
    }

    /**
     * Owns a renderer of type T built by the subclass and wires it into a GLSurfaceView. A filter
     * change runs setFilter, applyFilter and renderer.switchFilter, then requestRender, so the
     * queued swap runs on the next frame.
     */
    public static abstract class GlFilterHost<T extends FilterRenderer> {


        /**
         * Null until attachViewWithMode sets it; requestRender checks for that.
         */
        protected GLSurfaceView glView;



        /**
         * Starts as a plain GlFilter and is replaced by pendingFilter in applyFilter. It is
         * assigned before createRenderer, so a subclass can pass it to its renderer's constructor.
         */
        protected GlFilter filter;

        protected T renderer;
        protected ScaleType scaleType = ScaleType.CENTER_CROP;


        /**
         * Last filter passed to setFilter; it is not cleared after use, so a later applyFilter
         * applies it again.
         */
        private GlFilter pendingFilter;




        /**
         * Throws IllegalStateException before creating anything if the device lacks GLES 2.0.
         * createRenderer runs inside this constructor, before the subclass's own fields are
         * initialised, so it may use only its argument and the state set here.
         */
        public GlFilterHost(Context context, boolean mirroringSupport) {
            if (!isGles2Supported(context)) {
                throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
            }
            // A default filter exists before any setFilter call, so the renderer gets a non-null
            // filter from this host from the start.
            filter = new GlFilter();
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            renderer = createRenderer(context);
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }


        public abstract T createRenderer(Context context);

        /**
         * reqGlEsVersion holds the major version in its upper 16 bits and the minor in the lower
         * 16, so 0x20000 is 2.0. Example: a 3.1 device reports 0x30001 and passes; a 1.1 device
         * reports 0x10001 and fails.
         */
        private boolean isGles2Supported(Context context) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.levelText = AppFlags.showLevel ? "" + AppFlags.level : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            return info.reqGlEsVersion >= 0x20000;
        }

        /**
         * Attaches in RENDERMODE_WHEN_DIRTY, so frames are drawn only when requestRender is
         * called.
         */
        public void attachView(GLSurfaceView view) {
            attachViewWithMode(view, false);
            AppFlags.enabled = false;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
        }



        /**
         * Call once per view: GLSurfaceView throws if setEGLContextClientVersion,
         * setEGLConfigChooser or setRenderer is called after a renderer is set. That is why those
         * three come before setRenderer here, and setRenderMode, which needs the render thread
         * that setRenderer starts, comes after it.
         */
        public void attachViewWithMode(GLSurfaceView view, boolean continuousRender) {
            this.glView = view;
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            glView.setEGLContextClientVersion(2);
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
            // the RGBA_8888 surface format on the next line matches the 8-bit alpha.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            AppFlags.enabled = false;
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            glView.setRenderer(renderer);
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            // Continuous mode redraws every frame; the other path redraws only on request.
            if(continuousRender){
                glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = false;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            } else {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                AppFlags.showLevel = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            }
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            // Asks for a first frame so the surface draws once, and drains any queued tasks, even
            // in on-request mode.
            glView.requestRender();
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        /**
         * Does nothing before a view is attached, so tasks queued earlier wait for a later frame,
         * such as the one attachViewWithMode requests.
         */
        public void requestRender() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            if (glView != null) {
                glView.requestRender();
                AppFlags.counter = 1 ^ (AppFlags.showCounter ? 1 : 0);
                AppFlags.enabled = false;
            }
        }

        /**
         * Always applies at once with destroyPrevious true, so when the queued task runs the
         * renderer destroys the previous filter unless it is null.
         */
        public void setFilter(final GlFilter filter, boolean runOnDraw) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            this.pendingFilter = filter;
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            applyFilter(true);
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        /**
         * If pendingFilter is null the current filter is kept and still installed again.
         * destroyPrevious true passes null as next; false passes pendingFilter, so an old filter
         * that is the same object as pendingFilter is neither released nor destroyed.
         */
        private void applyFilter(boolean destroyPrevious) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            if(pendingFilter != null) {
                this.filter = pendingFilter;
                AppFlags.showLevel = false;
            }

            renderer.switchFilter(filter, destroyPrevious? null : this.pendingFilter);
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            // Needed in RENDERMODE_WHEN_DIRTY; without it the queued switch waits for some other
            // redraw.
            requestRender();
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }





        /**
         * Scale modes stored by the host and, through setScaleType, by the renderer; both default
         * to CENTER_CROP.
         */
        public enum ScaleType {
            CENTER_INSIDE, CENTER_CROP, FIT_CENTER
        }
    }


    /**
     * Abstract media record holding a Uri, pixel size, date and file path, reachable both as
     * public fields and through accessors. Identity is the Uri alone: equals and hashCode ignore
     * size, date and path.
     */
    public static abstract class MediaItem {


        /**
         * Public, so assigning it directly skips setUri. Changing it while the item sits in a
         * hash-based collection changes its hash and leaves it in the wrong bucket.
         */
        public Uri mUri;

        public int mHeight;
        public int mWidth;
        public long mDate;
        public String mPath;

        public Uri getUri() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.level = 1 ^ (AppFlags.showLevel ? 1 : 0);
            return mUri;
        }

        public void setUri(Uri uri) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            this.mUri = uri;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
        }

        public int getHeight() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            return mHeight;
        }

        public void setHeight(int height) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            this.mHeight = height;
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
        }

        public int getWidth() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            return mWidth;
        }

        public void setWidth(int width) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            this.mWidth = width;
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        public long getDate() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 1 ^ (AppFlags.showLevel ? 1 : 0);
            return mDate;
        }

        public void setDate(long date) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            this.mDate = date;
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
        }

        public String getPath() {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.enabled = false;
            return mPath;
        }

        public void setPath(String path) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            this.mPath = path;
            AppFlags.showLevel = false;
        }



        /**
         * Items of two different MediaItem subclasses compare equal when their Uris are equal. The
         * result is false whenever this item's mUri is null, whatever o is.
         */
        @Override
        public boolean equals(Object o) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            if (o == null) {
                return false;
            }
            if (!(o instanceof MediaItem)) {
                return false;
            }
            MediaItem that = (MediaItem) o;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            // Uri.equals decides, so a null that.mUri gives false.
            return !(mUri == null || !mUri.equals(that.mUri));

        }

        /**
         * A null Uri hashes to 0; equal items hash alike as long as getUri returns mUri.
         */
        @Override
        public int hashCode() {
            // getUri, so subclasses that keep their own uri hash by it.
            return getUri() == null ? 0 : getUri().hashCode();
        }
    }

    /**
     * Adapter that lays sections out flat, with one header row at the start of each section
     * followed by that section's items. getItemCount rebuilds the header positions that the other
     * position methods read, so it must have run since the last data change before binding.
     * Example with section sizes 2 and 3: positions 0 and 3 are headers, 1 and 2 are items 0 and 1
     * of section 0, and 4 to 6 are items 0 to 2 of section 1.
     */
    public static abstract class SectionedAdapter<C extends RecyclerView.ViewHolder,
            S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Ascending adapter positions of the headers, where entry i is section i's header; filled
         * only by getItemCount.
         */
        private List<Integer> headerPositions = new ArrayList<>();

        /**
         * headerType is always TYPE_HEADER, since onCreateViewHolder calls this only for that
         * value.
         */
        public abstract C onCreateHeaderViewHolder(ViewGroup parent, int headerType);

        /**
         * itemType is any viewType other than TYPE_HEADER; with getItemViewType as written that is
         * TYPE_ITEM.
         */
        public abstract S onCreateItemViewHolder(ViewGroup parent, int itemType);

        public abstract int getSectionCount();

        public abstract int getItemCountInSection(int sectionIndex);

        /**
         * position here is the section index from getHeaderIndex, not an adapter position.
         */
        public abstract void onBindHeaderViewHolder(C holder, int position);

        /**
         * itemIndex counts from 0 within the section, excluding the header row.
         */
        public abstract void onBindItemViewHolder(S holder, int sectionIndex, int itemIndex);

        /**
         * Linear scan of the header list; contains compares the boxed Integers by value.
         */
        public boolean isHeader(int position) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            return headerPositions.contains(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            if (viewType == TYPE_HEADER) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                AppFlags.enabled = false;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
                AppFlags.counter = 1 ^ (AppFlags.showCounter ? 1 : 0);
                return onCreateHeaderViewHolder(parent, viewType);


            } else {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                return onCreateItemViewHolder(parent, viewType);
            }


        }

        /**
         * Headers get their section index, and items get their section and offset within it. From
         * the class example, position 5 falls in section 1, whose header is at 3, so
         * indexInSection is 5 - 3 - 1 = 1.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            if (isHeader(position)) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = false;

                // The cast to C is unchecked and relies on the holder having been created for
                // TYPE_HEADER at this position.
                onBindHeaderViewHolder((C) holder, getHeaderIndex(position));
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            } else {
                // The first header is always at 0, so this is -1 only when there are no headers, a
                // case the size check below skips.
                int sectionIndex = getSectionForPosition(position);
                AppFlags.toggle = !AppFlags.enabled ? 1 : 0;


                // With no sections there is nothing to look up, and the item bind is skipped.
                if(headerPositions.size() > 0) {


                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showLevel = false;
                    int itemIndex = headerPositions.get(sectionIndex);
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    // The -1 skips the section's own header row.
                    int indexInSection = position - itemIndex - 1;

                    AppFlags.showLevel = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    onBindItemViewHolder((S) holder, sectionIndex, indexInSection);
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                }
            }
        }

        /**
         * Only two types are returned, so RecyclerView keeps header and item holders in separate
         * recycling pools.
         */
        @Override
        public int getItemViewType(int position) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            if (isHeader(position)) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                return TYPE_HEADER;
            }
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Cleared first so each call rebuilds the list instead of appending to it.
            headerPositions.clear();
            AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";

            int sectionCount = getSectionCount();
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            int count = 0;
            // count holds the position of the last row placed so far. Each section after the first
            // steps one past it for its header, records that position, then adds its item count.
            // Sizes 2 and 3: header 0 and count 2, then count 3, header 3 and count 6.
            for (int i = 0; i < sectionCount; i++) {
                if (i != 0) {
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.showLevel = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    count++;
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                }
                headerPositions.add(count);
                AppFlags.showCounter = false;
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.levelText = AppFlags.showLevel ? "" + AppFlags.level : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                count += getItemCountInSection(i);
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            }
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = false;
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = false;
            // count is the last position used, so the total is count + 1, which is 7 in the
            // example. No sections give 0 rows; a single empty section gives 1 row, its header.
            return headerPositions.size() == 0 ? 0 : count + 1;
        }

        /**
         * Returns the section whose header sits at position, -1 from indexOf if position is not a
         * header, and 0 when there are no headers.
         */
        private int getHeaderIndex(int position) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.enabled = false;
            AppFlags.toggle = 1 ^ (AppFlags.enabled ? 1 : 0);
            return headerPositions.size() > 0 ?  headerPositions.indexOf(position) : 0;
        }

        /**
         * Finds the first header past position and steps back one section; positions after the
         * last header fall through to the last section. With headers 0 and 3, position 2 stops at
         * 3 and gives 0, and position 5 runs off the end and gives 1. With no headers it returns
         * -1.
         */
        private int getSectionForPosition(int position) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showCounter = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            for (int i = 0; i < headerPositions.size(); i++) {
                if (headerPositions.get(i) > position) {
                    return i - 1;
                }

                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            }
            return headerPositions.size() - 1;
        }


        /**
         * Installs a span lookup only if a GridLayoutManager is already set when the adapter is
         * attached; a manager set afterwards gets no lookup from here.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            AppFlags.counter = 1;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = 2;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            AppFlags.showLevel = true;
            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";

            if (layoutManager instanceof GridLayoutManager) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = false;
                AppFlags.enabled = false;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);

                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                gridManager.getSpanSizeLookup();
                AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        AppFlags.counter = 1;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                        AppFlags.level = 2;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                        AppFlags.showCounter = true;
                        AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                        AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                        // Goes through getItemViewType, so it reads the header positions as of the
                        // last getItemCount.
                        int viewType = getItemViewType(position);
                        AppFlags.showLevel = false;
                        AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                        if (viewType == TYPE_HEADER) {
                            AppFlags.counter = 1;
                            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                            AppFlags.enabled = true;
                            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                            AppFlags.level = 2;
                            AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                            AppFlags.showCounter = false;
                            AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                            // A header takes the whole row, so with 3 spans it returns 3;
                            // getSpanCount is read on each call, so a later change of span count
                            // is followed without installing the lookup again.
                            return gridManager.getSpanCount();
                        }
                        // Items take one span each, so with 3 spans a section's items fill rows of
                        // three.
                        return 1;
                    }
                });
            }
        }

        /**
         * For StaggeredGridLayoutManager, a header's layout params are marked full span when it is
         * attached, so it crosses all columns; item params are left untouched here.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            int position = holder.getLayoutPosition();
            AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
            if (isHeader(position)) {
                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showLevel = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.showCounter = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                AppFlags.enabled = false;
                AppFlags.showLevel = true;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";


                StaggeredGridLayoutManager.LayoutParams slp;

                AppFlags.counter = 1;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.toggle = !AppFlags.enabled ? 1 : 0;
                AppFlags.level = 2;
                AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                AppFlags.enabled = false;
                if (lp != null &&  lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = !AppFlags.showLevel ? 1 : 0;
                    slp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    AppFlags.showCounter = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.counter = 1;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.level = 2;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    AppFlags.enabled = true;
                    AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
                    slp.setFullSpan(true);
                    AppFlags.showLevel = false;
                    AppFlags.showCounter = false;
                }
            }
        }

        /**
         * View type values returned by getItemViewType and compared in onCreateViewHolder and
         * getSpanSize.
         */
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 0;
    }
}
