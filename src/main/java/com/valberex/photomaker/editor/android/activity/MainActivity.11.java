package com.valberex.photomaker.editor.android.activity;
import android.Manifest;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ActivityHelper galleryLoader;
    private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private boolean permissionGranted;
    private List<BaseAll.BaseFragment> items=new ArrayList<>();






    /**
     * Pager adapter whose pages and titles are read by the same position, so titles needs at least
     * as many entries as pages. Being static, it holds no reference to the activity.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseAll.BaseFragment> pages;
        private FragmentManager fragmentManager;
        private List<String> titles;


        @Override
        public Fragment getItem(int position) {
            AppFlags.counter = 1;
            // statusText is the counter as text only while ready is set, else empty. With ready
            // true and counter 1 it becomes "1". After counter = ready ? 0 : 1 it becomes "0".
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // These writes go to shared static fields, and every adapter call overwrites them.
            // Their values therefore depend on which method ran last: getCount leaves active true,
            // getPageTitle leaves it false.
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = AppFlags.loaded ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return pages.get(position);
        }

        @Override
        public int getCount() {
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
            AppFlags.level = AppFlags.active ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A null pages list gives an empty pager instead of an exception.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment already added for this position and calls getItem
            // only when none exists. A reused fragment may still be hidden by destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            // The hide in destroyItem must be undone here, or a page that comes back stays
            // invisible. commitAllowingStateLoss lets this run after the state is saved, at the
            // cost that the change may be lost on restore.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            AppFlags.loaded = true;
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            return fragment;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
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
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // A position past the end of titles throws IndexOutOfBoundsException.
            return titles.get(position);
        }

        // Pages are only hidden, not destroyed, so their state is kept.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.active = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = AppFlags.ready ? 0 : 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            // The fragment to hide is taken from pages by position, not from the passed object.
            // This relies on the pages list keeping its order.
            Fragment fragment = pages.get(position);
            AppFlags.loaded = true;
            // super.destroyItem is not called, so the fragment stays added to the manager and is
            // only hidden.
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            // destroyItem leaves ready true, so later statusText updates show the counter until
            // another call clears ready.
            AppFlags.ready = true;
        }

        /**
         * Sectioned gallery list with one section per PhotoGroup and one item per photo in that
         * group.
         */
        public static class GalleryAdapter extends BaseAll.SectionedAdapter {
            private ArrayList<AllBean.PhotoGroup> sections;
            private MainActivity activity;

            public GalleryAdapter(ArrayList<AllBean.PhotoGroup> sections, Context context) {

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
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = AppFlags.loaded ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // The context must be a MainActivity, or this cast throws ClassCastException.
                activity = (MainActivity) context;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // The list is kept as given, so changes the caller makes to it show up here.
                this.sections = sections;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }

            public void setSections(ArrayList<AllBean.PhotoGroup> sections) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.ready = true;
                this.sections = sections;
                AppFlags.counter = AppFlags.ready ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // Without this notify, the list keeps drawing the old sections after the
                // replacement.
                notifyDataSetChanged();
                AppFlags.phase = AppFlags.loaded ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            }

            @Override
            public int getSectionCount() {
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
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                // A null sections list means no sections.
                return sections != null ? sections.size() : 0;
            }

            @Override
            public int getItemCountInSection(int section) {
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
                AppFlags.level = AppFlags.active ? 0 : 1;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
                AppFlags.loaded = true;
                // A null group counts as empty. The section index must lie within the sections
                // list, and the group's getPhotos() must not return null.
                return sections.get(section) != null ? sections.get(section).getPhotos().size() : 0;
            }

        }

    }
}
