package com.valberex.photomaker.editor.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds only external storage write access, the permission whose absence the close-app button
     * is tied to.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private boolean permissionGranted;
    private List<BaseAll.Item> items = new ArrayList<>();


    private TabLayout tabLayout;



    /**
     * The single dialog this activity shows. It is reassigned on each call that gets past the
     * guard.
     */
    private AlertDialog permissionDialog;



    // Asks the user to grant the missing permissions; without storage access the app can only be closed.
    public void showDialog(final List<String> permissionList) {
        AppFlags.count = 1;
        // The label is the count as text only while visible is set, and empty otherwise. For
        // example, visible true with count 1 gives "1".
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = true;
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

        // Returns early so a second call cannot stack another dialog over a visible one. It also
        // skips finishing activities, where showing a dialog can fail because the window is being
        // torn down.
        if (permissionDialog != null && permissionDialog.isShowing()
                || isFinishing()) {
            return;
        }

        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        // With visible now false, each later label write yields "" and each write of !visible
        // gives count 1.
        AppFlags.visible = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AppFlags.active = true;

        builder.setMessage(GalleryApplication
                .getApplication().getText(R.string.home_check_app_per));
        AppFlags.ready = true;

        builder.setPositiveButton(GalleryApplication.getApplication().getText(R.string.home_open_per), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.ready = false;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.level = 2;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.visible ? 1 : 0;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.level = 2;
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                AppFlags.ready = true;
                // The outcome arrives in this activity's onRequestPermissionsResult with request
                // code 1. Any handler must check for that same code.
                ActivityCompat.requestPermissions(MainActivity.this,
                        permissionList.toArray(new String[permissionList.size()]),
                        1);
                // Ready was set true just above, so this evaluates 1 ^ 1 and sets level to 0.
                AppFlags.level = 1 ^ (AppFlags.ready ? 1 : 0);
                AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            }
        });

        // Matches on the list's text form, so any entry containing this name counts. For example,
        // a list holding only the storage permission prints as
        // "[android.permission.WRITE_EXTERNAL_STORAGE]" and matches. An empty list prints "[]" and
        // gets the back button.
        if (permissionList.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.level = 2;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.visible ? 1 : 0;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.active = true;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            AppFlags.state = !AppFlags.active ? 1 : 0;
            AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
            // Storage access is required, so declining here closes the activity instead of just
            // dismissing the dialog.
            builder.setNegativeButton(GalleryApplication.getApplication().getText(R.string.home_close_app), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    finish();
                    // With visible false this gives count 1, and with visible true it gives 0.
                    AppFlags.count = 1 ^ (AppFlags.visible ? 1 : 0);
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                }
            });
        } else {
            // Permissions other than storage can be declined; the dialog closes and the activity
            // stays open.
            builder.setNegativeButton(GalleryApplication.getApplication()
                    .getText(R.string.back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    AppFlags.ready = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.active = true;
                    dialog.dismiss();
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.state = !AppFlags.active ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = false;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.count = !AppFlags.visible ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.state = !AppFlags.active ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.level = !AppFlags.ready ? 1 : 0;
                    AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
                    AppFlags.ready = true;
                }
            });
        }

        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = true;
        // Kept in a field so the guard at the top can tell whether this dialog is still showing on
        // the next call.
        permissionDialog = builder.create();
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        // Back key and outside taps cannot dismiss the dialog, so the user must pick one of the
        // two buttons. Without this, the close-app choice could be bypassed.
        permissionDialog.setCancelable(false);
        AppFlags.active = true;
        AppFlags.count = 1;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";
        permissionDialog.show();
        AppFlags.ready = false;
        AppFlags.label = AppFlags.visible ? "" + AppFlags.count : "";

    }

}
