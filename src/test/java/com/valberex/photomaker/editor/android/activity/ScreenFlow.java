/*
 * Drives a Robolectric session across the app's screens for flow tests. startMain prepares the
 * environment and launches MainActivity; openEditor and saveInEditor each follow the intent the
 * previous screen started; finish tears everything down. Every activity launched through start is
 * kept in started, so finish can destroy them newest first. settle runs after each launch and tap,
 * so main-looper messages and the app's AsyncTask work are done before the next assertion.
 * startMain must run first, because openEditor reads the main field it sets.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.valberex.photomaker.editor.android.gallery.GalleryTestSupport;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediastub.MediaStoreProvider;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks the screens the way the user does: the app's start on MainActivity (storage granted, the
 * ad pools filled), its photo tap into the editor, the editor's save, each screen built from the
 * intent the previous one started.
 */
final class ScreenFlow {
    /**
     * Controllers in launch order. finish walks the list backwards, so later screens are destroyed
     * before the screens that started them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by startMain. openEditor calls findViewById on it, so calling openEditor before
     * startMain throws a NullPointerException.
     */
    MainActivity main;

    /** Starts MainActivity with one photo of width x height among the app's works. */
    MainActivity startMain(int width, int height) throws Exception {
        // Clears the AdPreloader singleton through reflection, so the flow begins with a fresh
        // preloader rather than whatever the static field already holds.
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Registers MediaStoreProvider under MediaStore's authority. The app's MediaStore queries
        // then resolve against it, and the photo added below can be found.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted before MainActivity is created, so the screen finds the permission
        // already held and loads its grids at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone with OpenGL ES 2.0, which the editor's GPUImageView requires.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The photo goes into AllUtils.Paths.galleryDir, the folder the My Works grid lists, so
        // openEditor finds it there.
        File works = new File(AllUtils.Paths.galleryDir);
        // mkdirs is tried only when the directory is missing; the assertion fails if the directory
        // can't be created.
        assertTrue(works.isDirectory() || works.mkdirs());
        File photo = new File(works, "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank bitmap of the caller's size, written as PNG. PNG is lossless, so the quality
            // argument of 100 has no effect.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered with the current time as its date, as a work that has just been saved.
        MediaStoreProvider.addImage(app, photo, "image/png", System.currentTimeMillis());
        // With a null intent, Robolectric builds a default launch intent for MainActivity.
        main = start(MainActivity.class, null);
        // AdPreloader's pools fill 1990 ms after MainActivity starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        // After the clock advance, settle runs whatever the ad fill posted and any gallery loads
        // still queued.
        settle();
        return main;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are attached when it returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Settling lets the loads queued by onCreate or onResume finish before the caller inspects
        // the screen.
        settle();
        return controller.get();
    }

    /** Taps the photo in MainActivity's "My Works" grid and opens the editor the tap starts. */
    FilterProActivity openEditor() throws InterruptedException {
        RecyclerView works = (RecyclerView) main.findViewById(R.id.mygallery_rv);
        // The grid is measured and laid out by hand at 1080 x 1920 so RecyclerView creates child
        // views; without a layout pass, getChildAt returns null.
        works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1080, 1920);
        // Child 0 is the day header, so child 1 is the only photo in My Works.
        works.getChildAt(1).performClick();
        // The tap only records the editor's intent on the shadow. Starting FilterProActivity with
        // that same intent builds the editor as the app would.
        return start(FilterProActivity.class, startedBy(main, FilterProActivity.class));
    }

    /** Saves in the editor; returns the intent it starts the save-complete screen with. */
    static Intent saveInEditor(FilterProActivity editor) throws InterruptedException {
        editor.findViewById(R.id.save).performClick();
        // The save runs through the app's background tasks, and settle waits for them before the
        // checks.
        settle();
        // The save is expected to finish the editor while it opens the save-complete screen.
        assertTrue(editor.isFinishing());
        return startedBy(editor, PhotoSaveCompleteActivity.class);
    }

    static Intent startedBy(Activity from, Class<? extends Activity> to) {
        // getNextStartedActivity consumes the intent, so each start can be checked only once. If
        // nothing was started, intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What an ad container shows: the text of each view in it. */
    static List<String> shown(ViewGroup container) {
        List<String> views = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            // A TextView contributes its text and any other view its toString, so a non-text view
            // still appears as an entry.
            views.add(view instanceof TextView ? ((TextView) view).getText().toString() : view.toString());
        }
        return views;
    }

    static int interstitialsShown() {
        // Counts every dialog Robolectric has recorded as shown, not only interstitials.
        return ShadowDialog.getShownDialogs().size();
    }

    /** Runs the main looper and lets the app's background tasks finish (see GalleryTestSupport). */
    static void settle() throws InterruptedException {
        GalleryTestSupport.settle();
    }

    void finish() throws InterruptedException {
        // Settles first, so background work finishes before the activities it may post to are
        // destroyed.
        settle();
        for (int i = started.size() - 1; i >= 0; i--) {
            // Each controller moves through pause, stop and destroy, the order the lifecycle
            // requires.
            started.get(i).pause().stop().destroy();
        }
        // Sticky events stay on the default EventBus after the activities are gone, so they are
        // removed to keep them from reaching later subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
