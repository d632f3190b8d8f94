/*
 * Runs MainActivity under Robolectric with MediaStoreProvider serving MediaStore and checks the
 * gallery screen end to end. It covers the storage request and the outcomes of refusing it, the
 * Albums grid opening into day-grouped photos and back, and My Works with its reloads on EventBus
 * events. Taps opening FilterProActivity and the views of an empty device are covered too. Each
 * test builds the activity through start, which also settles. tearDown settles again before
 * destroying the activity, so no background load outlives it.
 */
package com.valberex.photomaker.editor.android.gallery;

import static com.valberex.photomaker.editor.android.gallery.GalleryTestSupport.addPhoto;
import static com.valberex.photomaker.editor.android.gallery.GalleryTestSupport.at;
import static com.valberex.photomaker.editor.android.gallery.GalleryTestSupport.cells;
import static com.valberex.photomaker.editor.android.gallery.GalleryTestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.state.Flags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import mediastub.MediaStoreProvider;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs, from MainActivity's start on the stand-in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGalleryTest {
    /**
     * The one permission the screen asks for.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set by start. It stays null when a test never starts the activity, so tearDown skips it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Registered before each test so MediaStore queries reach MediaStoreProvider, where
        // addPhoto puts its images.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            settle();
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start(boolean storageGranted) throws InterruptedException {
        // Granting before creation means the activity finds storage already held when it starts.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // setup() runs create through resume, where the permission request and the first loads
        // happen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    private static RecyclerView grid(MainActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static void refuseStorage(MainActivity activity) {
        // Request code 1 is the code the activity uses, as the re-request test asserts.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static String day(MainActivity activity, long time) {
        // Day headers use the medium date format of the activity's locale, so the expected strings
        // come from the same formatter.
        return DateFormat.getMediumDateFormat(activity).format(new Date(time));
    }

    @Test
    public void asksForStorageAtStartAndSetsUpBothTabsOnceGranted() throws Exception {
        MainActivity activity = start(false);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_gall);
        // No tabs exist until storage is granted.
        assertEquals(0, tabs.getTabCount());

        // Both the grant on the shadow and the result callback are supplied, as on a device where
        // the user accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Albums", tabs.getTabAt(0).getText());
        assertEquals("My Works", tabs.getTabAt(1).getText());
        assertNotNull(activity.findViewById(R.id.all_gallery_rv));
        assertNotNull(activity.findViewById(R.id.mygallery_rv));
    }

    @Test
    public void refusedWhileTheSystemMayAskAgainOffersToAskAgainOrToCloseTheApp() throws Exception {
        MainActivity activity = start(false);
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Reporting that a rationale may be shown sends the refusal down the ask-again branch
        // instead of the settings branch.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        refuseStorage(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.home_check_app_per), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame shows that a new request was made, not the one from start read again.
        assertNotSame(first, again);
        assertArrayEquals(new String[]{STORAGE}, again.requestedPermissions);
        assertEquals(1, again.requestCode);

        // A second refusal brings the rationale dialog again, and its negative button finishes the
        // activity.
        refuseStorage(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close app", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedForGoodOffersTheAppsSettings() throws Exception {
        MainActivity activity = start(false);
        // The rationale flag is left unset, so the refusal counts as final and the activity shows
        // its settings dialog. That dialog is an appcompat AlertDialog, so it is fetched through
        // ShadowDialog.
        refuseStorage(activity);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.home_open_setting),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clearing earlier starts makes getNextStartedActivity return the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent opens this app's details page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result code is RESULT_CANCELED, yet both tabs still appear, so the reload rests on
        // the granted permission, not on the code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_gall)).getTabCount());
    }

    @Test
    public void albumsOpenIntoTheirPhotosByDayAndBackReturnsToTheAlbums() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Camera gets three photos on two days, and Trips two photos on two days.
        File camera = new File(root, "DCIM/Camera");
        File trips = new File(root, "Pictures/Trips");
        long may1 = at(2023, 5, 1, 9, 0);
        long may3 = at(2023, 5, 3, 18, 30);
        addPhoto(camera, "a.png", may1);
        addPhoto(camera, "b.png", may3);
        // One hour before b.png on the same day, so May 3 holds two photos.
        addPhoto(camera, "c.png", may3 - 3600_000L);
        long aug10 = at(2022, 8, 10, 12, 0);
        long aug11 = at(2022, 8, 11, 12, 0);
        addPhoto(trips, "d.png", aug10);
        addPhoto(trips, "e.png", aug11);
        MainActivity activity = start(true);

        RecyclerView albums = grid(activity, R.id.all_gallery_rv);
        assertEquals(3, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        // Albums are shown 3 to a row, each cell its folder name with its photo count, Camera
        // first.
        assertEquals(Arrays.asList("Camera(3)", "Trips(2)"), cells(albums));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_photos).getVisibility());

        // The tap goes to the album's image view, iv_gall, not the whole cell.
        albums.getChildAt(0).findViewById(R.id.iv_gall).performClick();
        settle();
        RecyclerView photos = grid(activity, R.id.gallery_rv);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(4, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        // A May 3 header with two photos, then May 1 with one: the newest day comes first.
        assertEquals(Arrays.asList(day(activity, may3), "photo", "photo", day(activity, may1), "photo"), cells(photos));

        // Back from the photos returns to the albums without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(activity.isFinishing());

        albums.getChildAt(1).findViewById(R.id.iv_gall).performClick();
        settle();
        // The same photos grid serves the second album, and its content is replaced, not appended.
        assertEquals(Arrays.asList(day(activity, aug11), "photo", day(activity, aug10), "photo"), cells(photos));
    }

    @Test
    public void myWorksShowTheSavedPhotosAndBothTabsReloadOnTheirEvents() throws Exception {
        // galleryDir is the My Works folder; it also appears among the albums as PhotoMaster.
        File works = new File(AllUtils.Paths.galleryDir);
        long saved = at(2024, 2, 20, 10, 0);
        addPhoto(works, "IMG_1.jpg", saved);
        MainActivity activity = start(true);
        RecyclerView myWorks = grid(activity, R.id.mygallery_rv);
        assertEquals(4, ((GridLayoutManager) myWorks.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList(day(activity, saved), "photo"), cells(myWorks));
        assertEquals(View.GONE, activity.findViewById(R.id.no_photos_layout).getVisibility());

        long savedLater = at(2024, 2, 21, 10, 0);
        addPhoto(works, "IMG_2.jpg", savedLater);
        // FlagsReset reloads My Works, which picks up IMG_2 as the new newest day.
        EventBus.getDefault().post(new Flags.FlagsReset());
        settle();
        assertEquals(Arrays.asList(day(activity, savedLater), "photo", day(activity, saved), "photo"), cells(myWorks));

        RecyclerView albums = grid(activity, R.id.all_gallery_rv);
        // Albums still shows one photo, so FlagsReset did not reload them; the plain Flags event
        // below does.
        assertEquals(Collections.singletonList("PhotoMaster(1)"), cells(albums));
        EventBus.getDefault().post(new Flags());
        settle();
        assertEquals(Collections.singletonList("PhotoMaster(2)"), cells(albums));
    }

    @Test
    public void tappingAPhotoInEitherGridOpensTheEditorOnIt() throws Exception {
        File works = new File(AllUtils.Paths.galleryDir);
        String newer = addPhoto(works, "IMG_20.jpg", at(2024, 3, 2, 12, 0));
        String older = addPhoto(works, "IMG_10.jpg", at(2024, 3, 2, 8, 0));
        MainActivity activity = start(true);

        RecyclerView myWorks = grid(activity, R.id.mygallery_rv);
        // Both photos fall on one day, so the grid holds one header and two photos, newest first.
        assertEquals(Arrays.asList(day(activity, at(2024, 3, 2, 0, 0)), "photo", "photo"), cells(myWorks));
        // Child 1 is the first photo after the header, the newer one.
        myWorks.getChildAt(1).performClick();
        assertEquals(newer, openedPhoto(activity).getPath());

        RecyclerView albums = grid(activity, R.id.all_gallery_rv);
        // cells is called only for its layout pass, so the grid has children to tap.
        cells(albums);
        albums.getChildAt(0).findViewById(R.id.iv_gall).performClick();
        settle();
        RecyclerView photos = grid(activity, R.id.gallery_rv);
        cells(photos);
        // In the album's photos grid, child 0 is the header, 1 the newer photo and 2 the older
        // one.
        photos.getChildAt(2).performClick();
        assertEquals(older, openedPhoto(activity).getPath());
    }

    private static AllBean.GalleryPhotoBean openedPhoto(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterProActivity.class.getName(), intent.getComponent().getClassName());
        // The photo travels to the editor as a Parcelable GalleryPhotoBean under EXTRA_PHOTO_BEAN.
        return (AllBean.GalleryPhotoBean) intent.getParcelableExtra(FilterProActivity.EXTRA_PHOTO_BEAN);
    }

    @Test
    public void anEmptyDeviceShowsTheNoPhotosViews() throws Exception {
        // With no photos registered, both grids are empty and each tab shows its no-photos layout.
        MainActivity activity = start(true);
        assertEquals(Collections.emptyList(), cells(grid(activity, R.id.all_gallery_rv)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_no_photos).getVisibility());
        assertEquals(Collections.emptyList(), cells(grid(activity, R.id.mygallery_rv)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_photos_layout).getVisibility());
    }
}
