/*
 * Runs the editor end to end under Robolectric. Each test writes a real image file into the camera
 * folder, registers it with a MediaStore provider, loads the gallery's bean for it and opens
 * FilterProActivity through its static start method. Loading, choosing a style, the saturation and
 * contrast bars, compare and save are checked through the views, the GPUImageView's current filter
 * and reflection on private fields. Save is observed by swapping in a GPUImage subclass that
 * records the filter it renders with, then reading back the MediaStore row and the written file.
 * ScreenFlow.settle lets each asynchronous step finish.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter2;
import com.valberex.photomaker.editor.android.filter.filters.artfilter1.ArtFilter1;
import com.valberex.photomaker.editor.android.filter.filters.artfilter11.WaterFilterGroup;
import com.valberex.photomaker.editor.android.filter.image.GPUImageView;
import com.valberex.photomaker.editor.android.sampling.SamplerLoader;
import com.valberex.photomaker.editor.android.state.Flags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mediastub.MediaStoreProvider;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The editor's jobs, started the way the gallery starts it, on image files the tests write. */
@RunWith(RobolectricTestRunner.class)
public class FilterProActivityTest {
    /**
     * The application context, used for system services, the content resolver and string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host device: OpenGL ES 2.0, and a decoder that, like a device's, gives nothing for
        // a file that holds no image.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // Otherwise Robolectric would decode any bytes as an image, and the unreadable-file case
        // could never fail to load.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Registers the provider under the MediaStore authority, so image inserts and queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Sticky events outlive a test on the default bus, so they are cleared before and after
        // each one; otherwise one test's save events would satisfy the next test's assertions.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Writes the file into the camera folder, registers it and returns the gallery's bean for it. */
    private AllBean.GalleryPhotoBean photo(String name, byte[] content) throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Either the folder already exists or it is created; a failed mkdirs stops the test here.
        assertTrue(camera.isDirectory() || camera.mkdirs());
        File file = new File(camera, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        MediaStoreProvider.addImage(app, file, "image/jpeg", System.currentTimeMillis());
        // The folder must list exactly this one registered photo, so each test writes a single
        // file before opening the editor.
        List<AllBean.GalleryPhotoBean> photos = AllUtils.ImageSaver.loadPhotos(app, camera.getAbsolutePath());
        assertEquals(1, photos.size());
        return photos.get(0);
    }

    private AllBean.GalleryPhotoBean jpeg(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        // The file name carries the size, e.g. IMG_600x400.jpg.
        return photo("IMG_" + width + "x" + height + ".jpg", out.toByteArray());
    }

    /** FilterProActivity.startArtFilterActivity from a screen, then the started intent built. */
    private static FilterProActivity open(AllBean.GalleryPhotoBean bean) {
        // A bare Activity acts as the caller, so the start method builds its intent exactly as
        // from a real screen. That intent then creates the editor.
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        FilterProActivity.startArtFilterActivity(gallery, bean);
        Intent intent = ScreenFlow.startedBy(gallery, FilterProActivity.class);
        return Robolectric.buildActivity(FilterProActivity.class, intent).setup().get();
    }

    private static FilterProActivity openLoaded(AllBean.GalleryPhotoBean bean) throws Exception {
        FilterProActivity editor = open(bean);
        // settle lets the editor's background load finish; a MultiPassFilter2 on the view
        // afterwards is the sign the photo loaded.
        ScreenFlow.settle();
        assertTrue(editor.getGpuImageView().getFilter() instanceof MultiPassFilter2);
        return editor;
    }

    /** The view's host, noting the filter that a save renders with. */
    private static class RecordingImage extends GPUImageView.GPUImage {
        /**
         * Set during the save's render; the test reads it after settle.
         */
        MultiPassFilter2 rendered;

        RecordingImage(Context context) {
            super(context);
        }

        @Override
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap, GlFilter filter) {
            rendered = (MultiPassFilter2) filter;
            // Still renders normally, so the save writes a real bitmap.
            return super.getBitmapWithFilterApplied(bitmap, filter);
        }
    }

    private static Object effectOf(GlFilter filter) {
        // effectFilter is the private inner filter that tells the styles apart, e.g. ArtFilter1
        // for the first style and WaterFilterGroup for watercolor.
        return ReflectionHelpers.getField(filter, "effectFilter");
    }

    /** The style list laid out wide enough to hold all its items (72 dp each). */
    private static RecyclerView styleList(FilterProActivity editor) {
        RecyclerView list = editor.findViewById(R.id.artfilter_recyclerview);
        // Runs main-looper tasks due within the next 400 ms, so pending selection work finishes
        // before measuring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Sixteen items of 72 dp is more than the 15 styles need, so every item is laid out and
        // getChildAt(i) matches adapter position i.
        int width = AllUtils.DimensionUtils.dpToPx(editor, 72 * 16);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, list.getHeight());
        return list;
    }

    /** "selected" (select icon shown, name hidden, raised) or the item's name (lowered). */
    private static String state(View item) {
        // A selected item's content is moved up by 17 dp.
        float raised = -AllUtils.DimensionUtils.dpToPx(item.getContext(), 17);
        View select = item.findViewById(R.id.artfilter_select_icon);
        TextView name = item.findViewById(R.id.artfilter_name);
        float y = item.findViewById(R.id.content_layout).getTranslationY();
        if (select.getVisibility() == View.VISIBLE && name.getVisibility() == View.GONE && y == raised) {
            return "selected";
        }
        // Any other mix of the three signs, such as a visible name on a raised item, returns "?",
        // so a half-applied selection fails the assertions.
        return select.getVisibility() == View.GONE && name.getVisibility() == View.VISIBLE && y == 0 ? name.getText().toString() : "?";
    }

    private static void choose(FilterProActivity editor, int style) {
        // The list is laid out again before and after the click, so the index refers to the
        // full-width layout and the new selection's state has settled.
        styleList(editor).getChildAt(style).performClick();
        styleList(editor);
    }

    /** The GL view's pending render request (its GL thread has no surface under Robolectric, so a request stays pending). */
    private static Object glThread(GPUImageView view) {
        // The GPUImageView's first child is the GL surface view, whose private mGLThread holds the
        // render flag.
        return ReflectionHelpers.getField(view.getChildAt(0), "mGLThread");
    }

    private static boolean renderRequested(GPUImageView view) {
        boolean requested = ReflectionHelpers.getField(glThread(view), "mRequestRender");
        // Clears the flag after reading, so each call reports only requests made since the
        // previous call.
        ReflectionHelpers.setField(glThread(view), "mRequestRender", false);
        return requested;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at (5, 5) with no meta state; the compare test sends ACTION_DOWN and
        // ACTION_UP in pairs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void openLoadsThePhotoScaledFitsTheViewToItAndSetsTheFirstStyle() throws Exception {
        FilterProActivity editor = openLoaded(jpeg(2400, 1600));

        // Uses the same sampler as the editor, so the expected size follows whatever budget this
        // screen and heap give.
        float scale = SamplerLoader.createSampler(SamplerLoader.SamplerType.HIGH).computeScale(2400, 1600);
        assertTrue("2400x1600 at 4 bytes a pixel is over every device budget", scale > 1);
        Bitmap source = editor.getSrcBitmap();
        // scale is a ratio of bytes: each side shrinks by its square root, so the photo fills the budget
        assertEquals(2400 * 1600 / scale, source.getWidth() * source.getHeight(), 2400 * 1600 / scale / 100);
        // Scaling keeps the 3:2 shape of 2400x1600, within 1%.
        assertEquals(1.5f, source.getWidth() / (float) source.getHeight(), 0.01f);
        assertEquals(View.GONE, editor.findViewById(R.id.loading_layout).getVisibility());

        GPUImageView view = editor.getGpuImageView();
        View frame = (View) view.getParent();
        // The frame is wider than the photo, so the view is fitted to the frame's height and its
        // width follows the aspect. For example, a 1000-pixel-high frame gives a 1500-pixel-wide
        // view.
        assertTrue(frame.getWidth() * 1f / frame.getHeight() > source.getWidth() * 1f / source.getHeight());
        assertEquals(frame.getHeight(), view.getHeight());
        assertEquals(Math.round(frame.getHeight() * 1f * source.getWidth() / source.getHeight()), view.getWidth());
        // The GPUImage must hold the very bitmap the editor decoded, not another instance.
        assertSame(source, ReflectionHelpers.getField(view.getGPUImage(), "currentBitmap"));

        // The view's filter is the editor's art filter object, with the first style's effect
        // inside.
        assertSame(editor.getArtFilter(), view.getFilter());
        assertTrue(effectOf(view.getFilter()) instanceof ArtFilter1);
    }

    @Test
    public void openEndsTheScreenWithoutAPhotoOrWhenThePhotoCannotBeRead() throws Exception {
        // With a null bean the editor finishes without its layout, so imageView is not found.
        FilterProActivity noPhoto = open(null);
        assertTrue(noPhoto.isFinishing());
        assertNull(noPhoto.findViewById(R.id.imageView));

        // A .jpg holding text is registered and listed like a photo, but it fails to decode.
        FilterProActivity unreadable = open(photo("broken.jpg", "not an image".getBytes("UTF-8")));
        ScreenFlow.settle();
        assertTrue(unreadable.isFinishing());
        assertEquals(app.getString(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
        // No MultiPassFilter2 was installed, so the failed load never got as far as setting a
        // style.
        assertFalse(unreadable.getGpuImageView().getFilter() instanceof MultiPassFilter2);
    }

    @Test
    public void theListShowsTheFifteenStylesAndChoosingOneSetsItsFilter() throws Exception {
        FilterProActivity editor = openLoaded(jpeg(600, 400));
        RecyclerView list = styleList(editor);
        // All 15 styles have laid-out items, which the width set in styleList ensures.
        assertEquals(15, list.getChildCount());
        String name = editor.getString(R.string.txt_cartoon);
        for (int i = 0; i < 15; i++) {
            View item = list.getChildAt(i);
            assertNotNull("icon of style " + i, ((ImageView) item.findViewById(R.id.artfilter_icon)).getDrawable());
            // Only item 0 starts selected. Each other item shows the cartoon label followed by its
            // 1-based number, e.g. the label plus "2" for item 1.
            assertEquals(i == 0 ? "selected" : name + (i + 1), state(item));
        }
        GlFilter first = editor.getGpuImageView().getFilter();

        // Style 4 (watercolor) lies within the screen's width, where the list keeps its item.
        View watercolor = list.getChildAt(3);
        watercolor.performClick();
        // Lets the selection updates run before the items' state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("selected", state(watercolor));
        // The first item goes back to showing its name, the label followed by "1".
        assertEquals(name + 1, state(list.findViewHolderForAdapterPosition(0).itemView));
        GlFilter chosen = editor.getGpuImageView().getFilter();
        // Choosing a style installs a new filter object, and that object is again the editor's art
        // filter.
        assertNotSame(first, chosen);
        assertSame(editor.getArtFilter(), chosen);
        assertTrue(effectOf(chosen) instanceof WaterFilterGroup);
    }

    @Test
    public void barsShowForTheStylesThatHaveThemMoveTheFilterAndCompareShowsThePlainImage() throws Exception {
        FilterProActivity editor = openLoaded(jpeg(600, 400));
        GPUImageView view = editor.getGpuImageView();
        View saturationRow = editor.findViewById(R.id.saturation_layout);
        View contrastRow = editor.findViewById(R.id.contrast_layout);
        SeekBar saturation = editor.findViewById(R.id.saturation_seekbar);
        SeekBar contrast = editor.findViewById(R.id.contrast_seekbar);
        // The first style has both: saturation 1.0 and contrast 0.988.
        assertEquals(Arrays.asList(View.VISIBLE, 50, View.VISIBLE, 49),
                Arrays.asList(saturationRow.getVisibility(), saturation.getProgress(), contrastRow.getVisibility(), contrast.getProgress()));

        // Its saturation spans 0..2 and its contrast 0.4..1.6.
        renderRequested(view);
        // Step 20 maps to 20 / 100 * 2 = 0.4, read back from the filter's min value.
        saturation.setProgress(20);
        assertEquals(0.4f, ((MultiPassFilter2) view.getFilter()).getMinValue(), 1e-6f);
        // Each bar move must request a GL render; renderRequested also clears the flag for the
        // next check.
        assertTrue(renderRequested(view));
        // Step 90 maps to 0.4 + 0.9 * 1.2 = 1.48, read back as the max value.
        contrast.setProgress(90);
        assertEquals(1.48f, ((MultiPassFilter2) view.getFilter()).getMaxValue(), 1e-6f);
        assertTrue(renderRequested(view));

        GlFilter preview = view.getFilter();
        View compare = editor.findViewById(R.id.compare);
        // While compare is pressed, the view holds a plain GlFilter, so the photo shows without
        // the style.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(GlFilter.class, view.getFilter().getClass());
        touch(compare, MotionEvent.ACTION_UP);
        // On release a new art filter is built that keeps the first style and both bar values.
        MultiPassFilter2 back = (MultiPassFilter2) view.getFilter();
        assertNotSame(preview, back);
        assertSame(editor.getArtFilter(), back);
        assertTrue(effectOf(back) instanceof ArtFilter1);
        assertEquals(0.4f, back.getMinValue(), 1e-6f);
        assertEquals(1.48f, back.getMaxValue(), 1e-6f);

        // Style 13 (coal) has saturation, starting at 1.0, and no contrast.
        choose(editor, 12);
        // Index 12 is the 13th style: its saturation bar resets to step 50, which is 1.0, and the
        // contrast row is hidden.
        assertEquals(Arrays.asList(View.VISIBLE, 50, View.GONE),
                Arrays.asList(saturationRow.getVisibility(), saturation.getProgress(), contrastRow.getVisibility()));
    }

    @Test
    public void saveWritesTheRenderedPhotoToTheWorksRegistersItAndOpensTheNextScreen() throws Exception {
        FilterProActivity editor = openLoaded(jpeg(600, 400));
        // Index 3 is watercolor, so the save should render with WaterFilterGroup at the bars' 0.4
        // and 1.48.
        choose(editor, 3);
        ((SeekBar) editor.findViewById(R.id.saturation_seekbar)).setProgress(20);
        ((SeekBar) editor.findViewById(R.id.contrast_seekbar)).setProgress(90);
        RecordingImage recording = new RecordingImage(editor);
        // Replaces the view's private gpuImage, so the save renders through the recording
        // subclass.
        ReflectionHelpers.setField(editor.getGpuImageView(), "gpuImage", recording);
        Bitmap source = editor.getSrcBitmap();
        File works = new File(AllUtils.Paths.galleryDir);
        // Files already in the works folder are noted, so the saved one can be shown to be new.
        List<String> before = works.isDirectory() ? Arrays.asList(works.list()) : Arrays.<String>asList();

        editor.findViewById(R.id.save).performClick();
        // The loading layer shows at once, before settle lets the save complete.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.loading_layout).getVisibility());
        ScreenFlow.settle();
        assertTrue(editor.isFinishing());
        // The picture is rendered with the chosen style at the bars' values.
        assertTrue(effectOf(recording.rendered) instanceof WaterFilterGroup);
        assertEquals(0.4f, recording.rendered.getMinValue(), 1e-6f);
        assertEquals(1.48f, recording.rendered.getMaxValue(), 1e-6f);

        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertNotNull(EventBus.getDefault().getStickyEvent(Flags.class));
        // Saving leaves both a sticky Flags and a sticky Flags.FlagsReset on the default bus.
        assertNotNull(EventBus.getDefault().getStickyEvent(Flags.FlagsReset.class));
        Intent next = ScreenFlow.startedBy(editor, PhotoSaveCompleteActivity.class);
        // The next screen receives the saved image's content URI, which is then queried for its
        // row.
        Uri uri = next.getParcelableExtra(PhotoSaveCompleteActivity.INTENT_URI);

        Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT}, null, null, null);
        assertTrue(row.moveToFirst());
        File saved = new File(row.getString(0));
        assertEquals("image/jpeg", row.getString(1));
        // The registered size equals the loaded bitmap's, so the save keeps the editor's
        // dimensions.
        assertEquals(Arrays.asList(source.getWidth(), source.getHeight()), Arrays.asList(row.getInt(2), row.getInt(3)));
        row.close();
        assertEquals(works, saved.getParentFile());
        // The file has a new name and does not overwrite an earlier work.
        assertFalse(before.contains(saved.getName()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the header of the written file, to check its actual dimensions.
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals(Arrays.asList(source.getWidth(), source.getHeight()), Arrays.asList(bounds.outWidth, bounds.outHeight));
    }

    @Test
    public void aSaveThatCannotBeWrittenLeavesTheEditorOpen() throws Exception {
        FilterProActivity editor = openLoaded(jpeg(600, 400));
        // A file stands where the works folder goes, so no photo can be written there.
        File works = new File(AllUtils.Paths.galleryDir);
        File aside = new File(works.getPath() + ".aside");
        // Any existing works folder is moved aside first and restored in finally.
        assertTrue(!works.exists() || works.renameTo(aside));
        assertTrue(works.getParentFile().isDirectory() || works.getParentFile().mkdirs());
        // A plain file at the folder's path makes every write into it fail.
        assertTrue(works.createNewFile());
        try {
            editor.findViewById(R.id.save).performClick();
            ScreenFlow.settle();
            assertFalse(editor.isFinishing());
            assertEquals(View.GONE, editor.findViewById(R.id.loading_layout).getVisibility());
            // A failed save shows no toast, starts no screen and hides the loading layer again.
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
        } finally {
            // The blocking file has to be deleted before the folder can be renamed back.
            works.delete();
            aside.renameTo(works);
        }
    }
}
