package com.valberex.photomaker.editor.android.activity;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.gallery.GalleryFragment;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. It owns the fragment list, the gallery fragment and the loader, which onDestroy
 * releases, and one reusable dialog that sends the user to the app's settings page.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private GalleryFragment allAlbumFragment;
    /**
     * Built lazily by showPermissionDialog and then reused, so its buttons and dismiss listener
     * are attached only once.
     */
    private android.support.v7.app.AlertDialog permissionDialog2;
    /**
     * Despite the name, this flag is set true right after the dialog is shown and false when it is
     * dismissed. It marks a dialog in progress, not a granted permission.
     */
    private boolean permissionGranted;
    private ActivityHelper galleryLoader;
    /**
     * Permission names checked by this screen. Only write access to external storage is listed.
     */
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private TabLayout tabLayout;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // AppFlags fields are static, so these values outlive this activity and are seen by the
        // next instance.
        AppFlags.loaded = false;
        // Every write to statusText follows one rule: it is empty unless ready is true, and then
        // it is the decimal text of counter. For example, ready true and counter 0 give "0".
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        if (this.items != null) {
            this.items.clear();
            // loaded was set false a few lines above, so phase always ends up 1 here.
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        // Dropping these references lets the fragment and loader be collected with the activity.
        if (this.allAlbumFragment != null) {
            this.allAlbumFragment = null;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        if (this.galleryLoader != null) {
            this.galleryLoader = null;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
    }

    /**
     * Shows the settings dialog, at most one at a time. permission must not be null, because its
     * text form is searched below.
     */
    private void showPermissionDialog(List<String> permission) {
        
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.counter = AppFlags.ready ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        // && binds tighter than ||, so this reads (dialog exists and is showing) or activity
        // finishing. Either case returns before any dialog work, so a second call never stacks a
        // dialog.
        if (this.permissionDialog2 != null && this.permissionDialog2.isShowing() || isFinishing()) {
            return;
        }
        // The dialog is created on the first call only. Later calls only refresh its message and
        // show it again.
        if (this.permissionDialog2 == null) {
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            // active was set false earlier in this method, so level becomes 1 on this path.
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = true;
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            
            AppFlags.ready = true;
            AppFlags.loaded = true;
            // The positive button opens the system settings page for this app, so the user can
            // grant the permission there.
            this.permissionDialog2 = builder.setPositiveButton(getResources().getString(R.string.open_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = true;
                    AppFlags.ready = true;
                    // Settings are opened before dismiss. Dismissing then runs the dismiss
                    // listener, which clears permissionGranted.
                    AllUtils.PermissionUtils.openAppSettings(MainActivity.this);
                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    dialog.dismiss();
                    
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).setNegativeButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    // This gives counter 0 when ready is true and 1 otherwise, the same result as
                    // the ternary a few lines up.
                    AppFlags.counter = 1 ^ (AppFlags.ready ? 1 : 0);
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    // Dismissing here also runs the dismiss listener below, so both buttons end in
                    // the same reset.
                    dialog.dismiss();
                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.ready = true;
                    // Clearing the flag here lets the next call to showPermissionDialog show the
                    // dialog again.
                    MainActivity.this.permissionGranted = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.level = AppFlags.active ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.counter = AppFlags.ready ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = AppFlags.loaded ? 0 : 1;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.loaded = false;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                    
                    // loaded was set false just above, so phase is always 1 when this listener
                    // finishes.
                    AppFlags.phase = 1 ^ (AppFlags.loaded ? 1 : 0);
                    AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                }
            }).create();
            
            AppFlags.ready = true;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
        // Skips showing while a previous dialog has not yet been dismissed.
        if (!this.permissionGranted) {
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.active = true;
            // List.toString gives "[a, b, ...]", so this is a substring match on the joined names.
            // If the list does not contain the storage permission, the message is left as it was:
            // empty on first use, or whatever an earlier call set.
            if (permission.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.level = AppFlags.active ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

                // The message can be changed after create(), so one dialog instance serves every
                // call.
                this.permissionDialog2.setMessage(getResources().getString(R.string.home_open_setting));
                
                AppFlags.loaded = true;
            }
            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // Back presses and outside touches no longer close the dialog. Only the two buttons
            // do, and both end in dismiss.
            this.permissionDialog2.setCancelable(false);
            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            AppFlags.loaded = true;
            
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            // show() comes before the flag is set. The isShowing check at the top already guards
            // repeat calls while the dialog is open.
            this.permissionDialog2.show();
            
            AppFlags.active = true;
            // The flag stays true until onDismiss resets it.
            this.permissionGranted = true;
            
            AppFlags.ready = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

            
            // loaded was set true a few lines above, so phase becomes 0 here.
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";

        }
    }
}
