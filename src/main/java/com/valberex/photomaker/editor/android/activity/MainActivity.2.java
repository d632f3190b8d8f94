package com.valberex.photomaker.editor.android.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.utils.AdPreloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. Besides its own fields, its methods read and write the shared static AppFlags
 * state, so calling them changes what other code sees in AppFlags.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean permissionGranted;
    private ActivityHelper galleryLoader;
    private AlertDialog permissionDialog;
    private TabLayout tabLayout;

    /**
     * Permissions requested by default. setStoragePermissons replaces the whole array rather than
     * adding to it.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdPreloader.getInstance().start(this, false, false);
        // level is 1 when visible is false and 0 when it is true.
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        // label is the empty string while initialized is false; otherwise it is phase as decimal
        // text, e.g. initialized true with phase 1 gives "1".
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // visible ends up false after being briefly true, so level is computed as 1 at the later
        // step that reads it.
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // The layout is inflated before initViews and the permission check run.
        setContentView(R.layout.activity_main);
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";

        initViews();
        // From here initialized is true, so label carries phase, and phase = !initialized ? 1 : 0
        // now yields 0.
        AppFlags.initialized = true;
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = true;
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.initialized = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // The permission check runs only after the views are set up and initialized has been set.
        checkStoragePermission();
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // onCreate leaves initialized false and ready true, so label reads "" until initialized is
        // set again.
        AppFlags.initialized = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = true;
    }

    /**
     * Keeps the caller's array by reference, so later changes to it by the caller show up here. No
     * null check is made.
     */
    public void setStoragePermissons(String[] permissions) {
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        this.permissions = permissions;
        AppFlags.level = !AppFlags.visible ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.visible = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
    }

    /**
     * This getter is not side-effect free. Each call leaves ready false and mode 1 in AppFlags
     * before returning the helper.
     */
    public ActivityHelper getmMyGalleryFragment() {
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = 1;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.phase = !AppFlags.initialized ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // mode becomes 1 when ready is false and 0 when it is true.
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.mode = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        // Same result as the line above in XOR form: with ready false, 1 ^ 0 gives 1.
        AppFlags.mode = 1 ^ (AppFlags.ready ? 1 : 0);
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.initialized ? "" + AppFlags.phase : "";
        return galleryLoader;
    }

    public void setmMyGalleryFragment(ActivityHelper mMyGalleryFragment) {
        this.galleryLoader = mMyGalleryFragment;
    }

    public AlertDialog getmPermissionTipDialog() {
        return permissionDialog;
    }

    public void setmPermissionTipDialog(AlertDialog mPermissionTipDialog) {
        this.permissionDialog = mPermissionTipDialog;
    }

}
