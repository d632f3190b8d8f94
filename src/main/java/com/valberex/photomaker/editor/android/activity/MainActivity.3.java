package com.valberex.photomaker.editor.android.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a tab strip, a pager and a title, and the click listener for the privacy icon.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private FrameLayout adContainer;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private boolean permissionGranted;

    // Looks up the main views; the shared AppFlags state is updated in between.
    private void initViews() {
        // Each label line reads enabled and counter as they are at that moment, so reordering any
        // flag assignment changes the label values.
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // The cast throws ClassCastException if the view with this id is not a TabLayout, and the
        // result is null if no content view holding it has been set.
        this.tabLayout = (TabLayout) findViewById(R.id.tab_gall);
        AppFlags.ready = true;
        // From here enabled is true, so the next counter recompute gives 0 and label becomes "0".
        AppFlags.enabled = true;
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        // ready was set true above, so readyState is 0 here and at every later recompute.
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        // With enabled false, label recomputes to "" and the next counter recompute gives 1.
        AppFlags.enabled = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        this.viewPager = (ViewPager) findViewById(R.id.vp_gall);
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // Clicks on the privacy icon go to this activity's own onClick.
        findViewById(R.id.home_icon_privacy).setOnClickListener(this);
        AppFlags.active = true;
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        this.titleView = (TextView) findViewById(R.id.tv_title);
        AppFlags.readyState = !AppFlags.ready ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.counter = !AppFlags.enabled ? 1 : 0;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.mode = 2;
        AppFlags.label = AppFlags.enabled ? "" + AppFlags.counter : "";
        // Ends with enabled true, counter 1, active false, mode 2, ready true, readyState 0. label
        // stays "" because it was last computed before enabled turned true.
        AppFlags.enabled = true;
        this.adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
    }

}
