package com.valberex.photomaker.editor.android.activity;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen that builds its tabs only once storage write access is confirmed, either checked at
 * run time or granted at install.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private TabLayout     tabLayout;
	private List<BaseAll.BaseFragment> items       = new ArrayList<>();
	private boolean permissionGranted;
	/**
	 * Index 0 is what gets checked, and the whole array is what gets requested, so both refer to
	 * the same permission.
	 */
	private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

	// Requests storage permission on API 23+ when missing; otherwise sets up the tabs directly.
	private void checkStoragePermission() {
		AppFlags.counter = 1;
		// counterText always mirrors counter as a decimal string while showCounter is true and is
		// empty otherwise, so it is rebuilt after every change to either field.
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.active = false;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.state = 2;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.active = false;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.state = 2;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
		AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		// From API 23 storage access is granted at run time and must be checked; older releases
		// grant it at install, so the else branch goes straight to setupTabs.
		if (Build.VERSION.SDK_INT >= 23) {
			AppFlags.counter = 1;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = true;
			// showCounter is forced false here, so counterText stays empty until one of the inner
			// branches sets it true again.
			AppFlags.showCounter = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			int checkSelfPermission = ContextCompat.checkSelfPermission(this, permissions[0]);
			AppFlags.status = !AppFlags.pending ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			// 0 is PackageManager.PERMISSION_GRANTED, so this branch runs when access is missing.
			if (checkSelfPermission != 0) {
				AppFlags.counter = 1;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.showCounter = true;
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.pending = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				// Tabs are not built in this branch; the outcome is delivered to
				// onRequestPermissionsResult with request code 1.
				ActivityCompat.requestPermissions(this, permissions, 1);
				AppFlags.state = !AppFlags.active ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.counter = 1;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				// With showCounter true from above, counter ends at 0 and counterText at "0", with
				// pending true and state 2.
				AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.pending = true;
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			} else {
				AppFlags.counter = 1;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.pending = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				// Tabs are set up while showCounter is true; after this branch counter is 0,
				// counterText is "0", pending is true and state is 1.
				AppFlags.showCounter = true;
				AppFlags.state = !AppFlags.active ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				setupTabs();
				AppFlags.pending = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = true;
				AppFlags.counter = 1;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.active = false;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				AppFlags.pending = true;
				AppFlags.state = 2;
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
				// Same result as !active ? 1 : 0; active was set false above, so state becomes 1.
				AppFlags.state = 1 ^ (AppFlags.active ? 1 : 0);
				AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			}
		} else {
			AppFlags.counter = 1;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = !AppFlags.active ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = !AppFlags.active ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = true;
			// setupTabs runs with active true and is followed by active being set false.
			setupTabs();
			AppFlags.active = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.counter = 1;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = false;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.counter = !AppFlags.showCounter ? 1 : 0;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = true;
			AppFlags.state = 2;
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
			AppFlags.active = true;
			// Same result as !showCounter ? 1 : 0. This branch never changes showCounter, so
			// counterText ends at "0" if it was true on entry and empty otherwise.
			AppFlags.counter = 1 ^ (AppFlags.showCounter ? 1 : 0);
			AppFlags.counterText = AppFlags.showCounter ? "" + AppFlags.counter : "";
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		private final ImageView imageView;
		private final TextView  titleView;
	}
}
