package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean permissionGranted;
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TabLayout tabLayout;

    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    // Updates the shared AppFlags state around the superclass call.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // This reads ready before it is cleared below, so counter becomes 0 if ready was true on
        // entry and 1 otherwise.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // From here until ready is set again, every statusText assignment yields an empty string.
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // ready is false here, so counter is always 1.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Code reached from the superclass call sees loaded=true, ready=false, active=true,
        // phase=2 and an empty statusText.
        AppFlags.loaded = true;
        super.onActivityResult(requestCode, resultCode, data);
        AppFlags.ready = true;
        AppFlags.active = false;
        // counter is always 1 here, so statusText ends as "1".
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }
}
