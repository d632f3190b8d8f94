/*
 * Robolectric test that starts the app's real launcher screen and checks what it shows. It
 * installs a stub media provider and grants storage permission first, then finds the launcher
 * activity through the package manager and runs it through its startup lifecycle. It then joins
 * the gallery tab labels, prints them and checks both the application class and the labels.
 */
package com.valberex.photomaker.editor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;

import com.valberex.photo.master.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastub.MediaStoreProvider;

/**
 * The program's start: `mvn -B -q test -Dtest=AppStartTest` launches the manifest's launcher
 * activity with storage access granted and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheTwoGalleryTabs() throws Exception {
        // Registered before the activity starts, so queries under MediaStore.AUTHORITY go to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the activity finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails with ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup() runs create, start and resume, so the views exist.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_gall);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Only tabs after the first get a separator, so the labels "Albums" and "My Works"
            // give "Albums | My Works".
            shown.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Application: " + app.getClass().getSimpleName());
        System.out.println("Screen: " + launcher.getSimpleName() + ", tabs: " + shown);
        assertTrue(app instanceof GalleryApplication);
        assertEquals("Albums | My Works", shown.toString());
    }
}
