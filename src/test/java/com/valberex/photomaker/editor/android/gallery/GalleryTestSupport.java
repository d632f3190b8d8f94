/*
 * Shared helpers for the gallery and flow tests. They write and register photos, build local
 * timestamps, wait for the app's background loads and read a laid-out grid as strings. settle is
 * the one that sets the order: tests call it after every start, tap or event, so later assertions
 * see the loads finished.
 */
package com.valberex.photomaker.editor.android.gallery;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mediastub.MediaStoreProvider;
import org.robolectric.RuntimeEnvironment;

/** Photos on the stand-in MediaStore, waiting for the gallery's background loads, reading grids. */
public final class GalleryTestSupport {
    /**
     * No instances; every member is static.
     */
    private GalleryTestSupport() {
    }

    /** Writes a small PNG into folder and registers it, as the device's scanner would. */
    static String addPhoto(File folder, String name, long dateTaken) throws Exception {
        assertTrue(folder.isDirectory() || folder.mkdirs());
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // dateTaken is the date the grids group and sort by; the tests set it here rather than
        // relying on the file's own time.
        MediaStoreProvider.addImage(RuntimeEnvironment.getApplication(), file, "image/png", dateTaken);
        return file.getAbsolutePath();
    }

    /** Local time in ms. */
    static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the same arguments always give the same
        // whole-minute value.
        calendar.clear();
        // Calendar months start at 0, so month is shifted by one: at(2023, 5, 1, 9, 0) is 9:00 on
        // 1 May.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Runs the main looper, then lets every AllUtils.AsyncTask queued so far finish (they run one
     * after another on one worker, so a task of our own finishing means they are done) and runs
     * what they posted back.
     */
    public static void settle() throws InterruptedException {
        // A second round covers tasks that are queued by callbacks the first round ran.
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            final CountDownLatch done = new CountDownLatch(1);
            new AllUtils.AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    done.countDown();
                    return null;
                }
            }.execute();
            // The 20-second wait bounds a stuck load, so the test fails instead of hanging.
            assertTrue("background loads finish", done.await(20, SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the grid out and returns its cells: an album's "name(count)", a header's name, or "photo". */
    static List<String> cells(RecyclerView grid) {
        // An 8000-pixel height lets the grid lay out every cell of these small test galleries, not
        // only the first screenful.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 8000);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView name = (TextView) cell.findViewById(R.id.tv_gall_name);
            TextView header = (TextView) cell.findViewById(R.id.tv_group_name);
            // Album cells are found by tv_gall_name and day headers by tv_group_name; a cell with
            // neither counts as a photo.
            cells.add(name != null ? name.getText().toString() : header != null ? header.getText().toString() : "photo");
        }
        return cells;
    }
}
