package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.f;
import com.bumptech.glide.load.resource.bitmap.t;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also serves as its own click listener; the nested adapter and holder classes are
 * static, so they hold no reference to an activity instance.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private boolean permissionGranted;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    private ActivityHelper galleryLoader;

    /** Adapter for the viewpager */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseAll.BaseFragment> pages;
        private List<String> titles;
        private FragmentManager fragmentManager;

        /**
         * The constructor stores the manager and both lists by reference, so later changes to the
         * caller's lists are seen by the adapter. It leaves the flags at ready false, active
         * false, enabled false, count 1, mode 1 and level 1.
         */
        public TabPagerAdapter(FragmentManager fragmentManager, List<BaseAll.BaseFragment> pages, List<String> titles) {
            super(fragmentManager);
            // Updates the shared state flags
            AppFlags.ready = false;
            // Label is re-derived after every write and shows count as text only while enabled is
            // true; otherwise it is blank.
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            // Count is 1 whenever enabled is false and 0 when it is true.
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.enabled = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            // Ready was set false a few lines above, so level comes out as 1 here.
            AppFlags.level = !AppFlags.ready ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.pages = pages;
            AppFlags.active = true;
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = 1;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.enabled = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.mode = 2;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.titles = titles;
            AppFlags.active = false;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            AppFlags.count = !AppFlags.enabled ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            this.fragmentManager = fragmentManager;
            // Active is false at this point, so mode ends at 1, not the 2 written earlier.
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;

        /**
         * Holder for a single photo cell; its one view is looked up by R.id.iv_gall in the item
         * layout.
         */
        public static class PhotoViewHolder extends RecyclerView.ViewHolder {
            private final ImageView photoView;

            /**
             * After the constructor the flags are enabled false, count 1, active false and mode 1.
             */
            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
                // Updates the shared state flags
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                // PhotoView is final, so it must be assigned here, once per holder, and is reused
                // on every bind.
                photoView = itemView.findViewById(R.id.iv_gall);
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            }

            /**
             * Binding runs the flag writes on every call. The final state is ready true, level 0,
             * enabled true, count 0, label "0", active false and mode 1.
             */
            public void bindPhoto(Context context, AllBean.GalleryPhotoBean item) {
                // Updates the shared state flags
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = true;
                AppFlags.active = true;

                // The 6.0 dp radius goes through dp2px with the application context, not the
                // context passed to this method.
                final int cornerRadius = AllUtils.DisplayUtils.dp2px(GalleryApplication.getApplication(), 6.0F);
                t transformation = new t(cornerRadius);
                AppFlags.ready = true;
                f options = f.b(transformation).a(R.drawable.bg_color);
                AppFlags.enabled = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = true;
                // From here on enabled stays true, so later count derivations give 0 and label
                // shows that value.
                AppFlags.enabled = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.ready = true;
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.enabled = true;
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                // Ready was set true just above, so level is 0 on every bind.
                AppFlags.level = !AppFlags.ready ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                c_2.b(context)
                        .f().a(options).a(item.getPath())
                        .a(0.1f)
                        .a(photoView);
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = 1;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.active = false;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                // Enabled is true, so count drops from the 1 set above to 0.
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.count = !AppFlags.enabled ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                AppFlags.mode = 2;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
                // Active was set false above, so mode finishes at 1.
                AppFlags.mode = !AppFlags.active ? 1 : 0;
                AppFlags.label = AppFlags.enabled ? "" + AppFlags.count : "";
            }
        }

    }

}
