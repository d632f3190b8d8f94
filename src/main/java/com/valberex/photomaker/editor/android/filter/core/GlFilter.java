/*
 * GlFilter draws one textured quad through an OpenGL ES 2.0 shader program, and other filters
 * extend it through its hooks. The constructor only fills CPU-side coordinate buffers, so it can
 * run on any thread. init compiles the program and looks up its slots, onDraw binds them and
 * draws, and destroy deletes the program; all three need the GL thread. Work from other threads is
 * queued with runOnDraw and runs at the start of the next onDraw, after the program is made
 * current. Static helpers keep the device's maximum texture size and a GL extensions flag in the
 * default shared preferences, and GlFilterChain adds a forwarding range listener.
 */
package com.valberex.photomaker.editor.android.filter.core;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.utils.AllUtils.ShaderUtils;
import com.valberex.photomaker.editor.android.utils.AllUtils.ShaderUtils.Rotation;
import com.valberex.photomaker.editor.android.utils.AllUtils.ShaderUtils.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

/**
 * Subclasses pass their own shader pair but must keep the attribute names position and
 * inputTextureCoordinate and the sampler name inputImageTexture. onInit looks those three up by
 * name, and a name the linked program lacks leaves its slot at -1.
 */
public class GlFilter {
    public static boolean debug;
    public static int[] textureIds = {-1};
    /**
     * Set at startup from the stored GL extensions flag (see GalleryApplication): the art filters
     * then take the chain that needs the extensions.
     */
    public static boolean useArtChain;
    /**
     * Read by ArtFilter6 when it is built: DualFilterGroup instead of MultiFilterGroup.
     */
    public static boolean useDualFilter;
    /**
     * Read by artfilter7's Filter3 when it is built: stronger intensity, finer threshold.
     */
    public static boolean highQuality;

    /**
     * GLSL sources kept until onInit compiles them. They are final, so a filter's shaders are
     * fixed for its lifetime and different shaders need a new instance.
     */
    protected final String vertexShader;
    protected final String fragmentShader;
    /**
     * Set by onInit and again by init, and cleared first thing in destroy. While it is false,
     * onDraw still makes the program current and drains queued tasks, but it draws nothing.
     */
    protected boolean initialized;
    /**
     * Direct, native-order float buffers filled in the constructor. onDraw uses the buffers passed
     * to it as arguments, not these fields, so these are the defaults a subclass can hand in.
     */
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    /**
     * Id from ShaderUtils.loadProgram; it is 0 before init and is reset to 0 by destroy, so
     * glUseProgram in a later onDraw binds no program.
     */
    protected int programId;
    /**
     * Slot indexes found by name in onInit; glGetAttribLocation and glGetUniformLocation return -1
     * when the linked program has no active variable of that name.
     */
    protected int positionLocation;
    protected int textureLocation;
    protected int texCoordLocation;
    /**
     * Frame and output sizes are only stored and returned; the base draw issues no glViewport, so
     * it draws into whatever viewport the caller has set.
     */
    protected int frameWidth;
    protected int frameHeight;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Current orientation, starting unrotated and unflipped. setRotationAndFlip compares incoming
     * values against these three to decide whether onOutputChanged fires.
     */
    protected Rotation rotation = Rotation.NORMAL;
    protected boolean flipHorizontal = false;
    protected boolean flipVertical = false;
    /**
     * First-in first-out queue of GL work. runOnDraw and runPendingTasks both lock on the list
     * itself, so it may be filled from any thread while the GL thread drains it.
     */
    private final LinkedList<Runnable> pendingTasks;

    /**
     * Texture coordinates for NORMAL rotation with the vertical flip set, built once in the
     * constructor; the base draw path never reads it.
     */
    protected FloatBuffer flippedTextureBuffer;

    /**
     * Framebuffer the final pass of a multi-pass filter or group draws into; -1 means the one the
     * caller has bound. A caller may hand over its own one-element array, so that an id it writes
     * later is seen on the next draw.
     */
    public int[] outputFramebuffers = {-1};

    /**
     * Every preference helper goes through here, so all keys live in the application's default
     * SharedPreferences file. It relies on GalleryApplication.getApplication() returning the
     * application by the time any helper is called.
     */
    private static SharedPreferences getPreferences() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        return PreferenceManager.getDefaultSharedPreferences(GalleryApplication.getApplication());
    }

    /**
     * Returns the cached GL_MAX_TEXTURE_SIZE, or 0 when loadMaxTextureSize has not stored one yet;
     * callers should read 0 as no known limit, not as a size.
     */
    public static int getMaxTextureSize() {
        SharedPreferences pre = getPreferences();
        AppFlags.ready = false;
        return pre.getInt("max_texture_size", 0);
    }

    /**
     * Fills the cache once. When the stored value is 0 it asks the driver, which gives a real
     * answer only on a thread with a current GL context, and stores that answer if it is at least
     * 2048. For example, a reported 4096 is stored and later calls skip the query. A reported
     * 1024, or a failed query that leaves 0, stores nothing, so the next call queries again.
     */
    public static void loadMaxTextureSize() {
        int size = getMaxTextureSize();
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        if (size == 0) {
            try {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                // One-int heap buffer, zeroed on allocation, so size reads 0 if the driver writes
                // nothing into it.
                IntBuffer ib = IntBuffer.allocate(1);
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, ib);
                AppFlags.active = true;
                // Rewind before the relative get below so it reads element 0, where the query
                // wrote its single value.
                ib.position(0);
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.loaded = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                // The result replaces the 0 read from preferences. Any Throwable in this block is
                // caught below and ignored, leaving size as it was at that point.
                size = ib.get();
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.active = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.active = false;
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.loaded = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.loaded = true;
                AppFlags.ready = false;
            } catch (Throwable ignored) {
            }

            // Values under 2048, including 0 from a failed or context-less query, are not written,
            // so the cache never holds them and the query is repeated on the next call.
            if (size >= 2048) {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.ready = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.loaded = false;
                SharedPreferences pre = getPreferences();
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a getMaxTextureSize right after this already sees the new value.
                pre.edit().putInt("max_texture_size", size).apply();
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            }
        }

    }

    /**
     * Stores the extensions flag under pre_key_gl_extensions. As with the texture size, apply
     * makes it visible to later reads at once and persists it asynchronously.
     */
    public static void saveGlExtensionsFlag(boolean hasExtensions) {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        SharedPreferences pre = getPreferences();
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        pre.edit().putBoolean("pre_key_gl_extensions", hasExtensions).apply();
        AppFlags.loaded = true;
    }

    /**
     * Reads the stored extensions flag and returns true when nothing was stored, so an unset flag
     * and a stored true look the same from here.
     */
    public static boolean loadGlExtensionsFlag() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.ready = false;
        SharedPreferences pre = getPreferences();
        AppFlags.loaded = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        return pre.getBoolean("pre_key_gl_extensions", true);
    }

    /**
     * True only once saveGlExtensionsFlag has stored a value, whether true or false. This is how a
     * caller can tell a stored true from loadGlExtensionsFlag's default true.
     */
    public static boolean hasGlExtensionsFlag() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        SharedPreferences pre = getPreferences();
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.step = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        return pre.contains("pre_key_gl_extensions");
    }

    /**
     * Pass-through pair. The vertex shader forwards each corner as gl_Position and its texture
     * coordinate as a varying, and the fragment shader samples inputImageTexture at that
     * coordinate. The output is therefore the input texture, placed by whatever coordinates are
     * passed to onDraw.
     */
    public GlFilter() {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        AppFlags.ready = false;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
    }

    /**
     * Does no GL work, so it may run off the GL thread. The shaders are only stored and the three
     * coordinate buffers are built here; compiling waits for init.
     */
    public GlFilter(String vertexShader, String fragmentShader) {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.hintText = AppFlags.loaded ? "" + AppFlags.phase : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        // The queue is created before anything else so runOnDraw works right after construction,
        // even before init.
        this.pendingTasks = new LinkedList<>();
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.active = true;
        this.vertexShader = vertexShader;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        this.fragmentShader = fragmentShader;
        AppFlags.active = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.active = false;
        // Four bytes per float. The buffer is direct and in native order, as glVertexAttribPointer
        // requires, and it is rewound after put so reads start at element 0.
        this.vertexBuffer = ByteBuffer.allocateDirect(BaseAll.FilterRenderer.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        AppFlags.ready = false;
        this.vertexBuffer.put(BaseAll.FilterRenderer.VERTEX_COORDS).position(0);
        AppFlags.active = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        // Same layout for the unrotated texture coordinates, sized from that array so the two
        // buffers need not have equal lengths.
        this.textureBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.textureBuffer.put(TextureCoords.TEXTURE_NO_ROTATION).position(0);
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        float[] flipTexture = TextureCoords.getCoords(Rotation.NORMAL, false, true);
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.flippedTextureBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.active = false;
        // Rewound like the other two; without position(0) a later reader would start after the
        // last written float.
        this.flippedTextureBuffer.put(flipTexture).position(0);
        AppFlags.active = false;
        AppFlags.ready = false;
    }

    /**
     * Must run on the GL thread with a current context. onInit builds the program and slots, then
     * initialized is set and onInitialized runs, so that hook sees a ready program. Because this
     * method is final, every subclass keeps this order. A subclass's onInit should call
     * super.onInit first so programId exists before its own lookups.
     */
    public final void init() {
        this.onInit();
        AppFlags.loaded = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        this.initialized = true;
        AppFlags.ready = false;
        this.onInitialized();
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.step = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
    }

    /**
     * Compiles and links both sources through ShaderUtils.loadProgram, then looks up the three
     * names the default shaders share. A subclass shader without one of them leaves that slot at
     * -1.
     */
    public void onInit() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        // The id returned here feeds the three lookups below, which query by name in this linked
        // program and so must come after it.
        this.programId = ShaderUtils.loadProgram(this.vertexShader, this.fragmentShader);
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        AppFlags.ready = true;
        // Also set here, so a subclass that calls onInit directly rather than through init still
        // reports itself initialized.
        this.initialized = true;
        AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
    }

    /**
     * Hook run by init once initialized is true, a place for work that needs the finished program,
     * such as setting uniforms. The base version touches no GL state.
     */
    public void onInitialized() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.loaded = false;
    }

    /**
     * Must run on the GL thread. initialized is cleared before the program is deleted, so a later
     * draw skips drawing. programId is zeroed, so a second destroy deletes id 0, which GL ignores.
     * onDestroy then runs for subclass resources.
     */
    public final void destroy() {
        this.initialized = false;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.loaded = false;
        // If the program is still current, GL only flags it for deletion and frees it once it
        // stops being current.
        GLES20.glDeleteProgram(this.programId);
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        this.programId = 0;
        AppFlags.loaded = false;
        AppFlags.active = true;
        this.onDestroy();
        AppFlags.active = true;
    }

    /**
     * Hook called last by destroy, after the program is gone; the base version has nothing to
     * free.
     */
    public void onDestroy() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.active = true;
        AppFlags.active = false;
        AppFlags.loaded = true;
    }

    /**
     * Hook for a pause of the GL surface: subclasses stop or forward work here and keep their
     * framebuffers and textures. The base version holds nothing to pause.
     */
    public void onPause() {
    }

    /**
     * Only records the surface size for getOutputWidth and getOutputHeight; no viewport or
     * framebuffer changes here.
     */
    public void setOutputSize(int surfaceWidth, int surfaceHeight) {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        this.outputWidth = surfaceWidth;
        AppFlags.loaded = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        this.outputHeight = surfaceHeight;
        AppFlags.loaded = true;
    }

    /**
     * Records the frame size, which is kept separate from the output size; the base draw uses
     * neither.
     */
    public void setFrameSize(int width, int height) {
        this.frameWidth = width;
        AppFlags.active = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        this.frameHeight = height;
        AppFlags.ready = false;
    }

    /**
     * Last height given to setOutputSize, or 0 before any call.
     */
    public int getOutputHeight() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        return this.outputHeight;
    }

    /**
     * Last width given to setOutputSize, or 0 before any call.
     */
    public int getOutputWidth() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        return this.outputWidth;
    }

    /**
     * 0 before init and after destroy.
     */
    public int getProgramId() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        return this.programId;
    }

    /**
     * The order matters. The program is made current first so queued tasks that set uniforms act
     * on it. The tasks run next, and only then is initialized checked, so tasks still run for a
     * filter that is not yet initialized or already destroyed. Passing cameraTexture as -1 keeps
     * the current binding. Each buffer holds two floats per vertex, and four vertices are drawn as
     * a quad.
     */
    public void onDraw(int cameraTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        GLES20.glUseProgram(this.programId);
        AppFlags.active = false;
        // Tasks run here, with this program current and before any attribute is set, so a task may
        // change uniforms that the draw below then uses.
        this.runPendingTasks();
        AppFlags.loaded = true;
        AppFlags.active = true;
        // An uninitialized filter has no valid slots yet, so it stops after the tasks, leaving
        // only its program current.
        if (!this.initialized) {
            return;
        }
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        // GL reads from the buffer's current position, so a position left elsewhere by earlier use
        // would shift every vertex.
        vertexBuffer.position(0);
        AppFlags.loaded = false;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        AppFlags.loaded = false;
        // Two floats per vertex, tightly packed with stride 0 and not normalised; drawing four
        // vertices reads the first eight floats.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        AppFlags.loaded = true;
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        AppFlags.loaded = false;
        textureBuffer.position(0);
        AppFlags.active = true;
        AppFlags.loaded = true;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.ready = true;
        // Same layout for texture coordinates: four (s, t) pairs, matched to the four corners by
        // index.
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        AppFlags.ready = false;
        // -1 means no input texture is bound
        if (cameraTexture != -1) {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.step = !AppFlags.ready ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = false;
            // Unit 0 matches the 0 given to the sampler uniform below; the two must agree for the
            // shader to read this texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
            AppFlags.ready = false;
            // Points the inputImageTexture sampler at unit 0. With location -1 this call has no
            // effect.
            GLES20.glUniform1i(this.textureLocation, 0);
            AppFlags.step = !AppFlags.ready ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = true;
        }

        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        // Hook for subclasses to set their own uniforms or bind further textures, after the common
        // state is in place and just before the draw.
        this.onDrawArraysPre();
        AppFlags.loaded = true;
        // Four vertices as a triangle strip give two triangles sharing an edge, together covering
        // the quad the buffers describe.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        // Disabling both arrays and unbinding the 2D texture on the active unit lets the next
        // filter start without this one's state. With cameraTexture -1, the unbind still clears
        // whatever was bound on the active unit.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.loaded = false;
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
    }

    /**
     * Empty in the base; onDraw calls it with the program current and the attributes and texture
     * already set.
     */
    protected void onDrawArraysPre() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
    }

    /**
     * Runs queued tasks in order while holding the queue's lock, so other threads calling
     * runOnDraw wait until the drain ends. A task that queues another from this thread re-enters
     * the lock, and the new task runs in the same loop because the loop only stops on an empty
     * queue.
     */
    protected void runPendingTasks() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        synchronized (this.pendingTasks) {
            while (!this.pendingTasks.isEmpty()) {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.active = true;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                // removeFirst comes before run, so a task that throws is already gone and is not
                // retried. The exception ends the drain, and later tasks wait for the next draw.
                this.pendingTasks.removeFirst().run();
                AppFlags.phase = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            }
        }
    }

    /**
     * Callable from any thread. The task is appended under the queue's lock and runs on the GL
     * thread at the start of the next onDraw, after glUseProgram, whether or not the filter is
     * initialized.
     */
    public void runOnDraw(Runnable task) {
        synchronized (this.pendingTasks) {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.loaded = true;
            AppFlags.active = false;
            this.pendingTasks.addLast(task);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.active = true;
        }

    }

    /**
     * True from init until destroy, and also after a direct onInit call.
     */
    public boolean isInitialized() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.ready = true;
        return this.initialized;
    }

    /**
     * Stores all three values either way but calls onOutputChanged only when at least one differs.
     * For example, from NORMAL with no flips, passing NORMAL, false, true fires it once, and
     * repeating that call fires nothing.
     */
    public void setRotationAndFlip(Rotation r, boolean flipHorizontal, boolean flipVertical) {
        boolean needUpdate = this.rotation != r || flipHorizontal != this.flipHorizontal || flipVertical != this.flipVertical;
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.rotation = r;
        AppFlags.step = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.mode = !AppFlags.active ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        this.flipHorizontal = flipHorizontal;
        AppFlags.loaded = false;
        this.flipVertical = flipVertical;
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = false;
        if (needUpdate) {
            this.onOutputChanged();
            AppFlags.step = !AppFlags.ready ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        }

    }

    /**
     * Hook for subclasses to rebuild orientation-dependent state. The base version changes no
     * buffer, so textureBuffer stays unrotated whatever setRotationAndFlip received.
     */
    public void onOutputChanged() {
        AppFlags.step = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
        AppFlags.active = true;
    }

    /**
     * A filter that is itself a RangeListener and forwards each event to an optional inner
     * listener. Without one, both bounds fall back to 1.0, and interpolate maps a percent onto a
     * value range.
     */
    public static class GlFilterChain extends GlFilter implements GlFilter.RangeListener {
        /**
         * Null until setListener is called; every forwarding method checks for null, so events are
         * dropped while none is set.
         */
        protected GlFilter.RangeListener listener;

        /**
         * With the pass-through shader pair of GlFilter().
         */
        public GlFilterChain() {
        }

        /**
         * Custom shader pair, with the same GL-free construction as GlFilter.
         */
        public GlFilterChain(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.step = !AppFlags.ready ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.active = false;
        }

        /**
         * Forwards the start percent unchanged; without a listener it has no effect.
         */
        @Override
        public void onRangeStart(int percent) {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.active = true;
            if (this.listener != null) {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                this.listener.onRangeStart(percent);
                AppFlags.loaded = true;
            }

        }

        /**
         * Forwards the end percent unchanged; nothing happens without a listener.
         */
        @Override
        public void onRangeEnd(int percent) {
            if (this.listener != null) {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.loaded = false;
                AppFlags.step = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.mode = 1 ^ (AppFlags.active ? 1 : 0);
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                this.listener.onRangeEnd(percent);
                AppFlags.ready = false;
            }

        }

        /**
         * Replaces any earlier listener. Passing null restores the 1.0 bounds and silent events.
         */
        public void setListener(GlFilter.RangeListener listener) {
            this.listener = listener;
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.active = true;
        }

        /**
         * Linear map from percent onto left to right: 0 gives left and 100 gives right. With left
         * 0.2 and right 1.0, a percent of 50 gives 0.8 * 50 / 100 + 0.2 = 0.6. Percent is not
         * clamped, so 150 gives 1.4, and left may exceed right for a falling range.
         */
        public float interpolate(int percent, float left, float right) {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = false;
            return (right - left) * percent / 100.0F + left;
        }

        /**
         * Lower bound from the inner listener, or 1.0 without one.
         */
        @Override
        public float getMinValue() {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = true;
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = true;
            return this.listener != null ? this.listener.getMinValue() : 1.0F;
        }

        /**
         * Upper bound from the inner listener, or 1.0 without one; min and max are then equal, so
         * the range has zero width.
         */
        @Override
        public float getMaxValue() {
            AppFlags.step = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.ready = false;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
            if (this.listener != null) {
                AppFlags.step = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.active = false;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                AppFlags.step = 1 ^ (AppFlags.ready ? 1 : 0);
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.step : "";
                return this.listener.getMaxValue();
            }
            return 1.0F;
        }
    }

    /**
     * Callbacks for a percent-driven control. The start and end events carry the percent, and the
     * two getters give the value bounds. GlFilterChain both implements one and holds one, so one
     * chain can be set as another's listener.
     */
    public interface RangeListener {
        void onRangeStart(int percent);

        void onRangeEnd(int percent);

        float getMinValue();

        float getMaxValue();
    }
}
