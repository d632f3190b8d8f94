/*
 * Fragment that shows the photos from a gallery directory, grouped, in a four-column grid, or a
 * separate layout when there are none. initViews connects the RecyclerView to a GalleryAdapter
 * over the groups list and then calls loadData. loadData loads and groups photos on a background
 * task. On the main thread it then passes the groups to the adapter and shows or hides the empty
 * layout. refleshDataEvent, an EventBus subscriber delivered on the main thread, repeats the load
 * when a FlagsReset event arrives. The background task replaces both lists outright and does not
 * fill them in place.
 */
package com.valberex.photomaker.editor.android.gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.state.Flags.FlagsReset;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityHelper extends BaseAll.BaseFragment {

    /**
     * Reassigned by each background load; updateEmptyState reads it to decide whether the empty
     * layout shows.
     */
    private ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
    /**
     * The adapter is built over this initial empty list. Later loads reach the adapter only
     * through setSections, so reassigning the field alone does not change the grid.
     */
    private ArrayList<AllBean.PhotoGroup> groups = new ArrayList<>();
    private RecyclerView recyclerView;
    private MainActivity.TabPagerAdapter.GalleryAdapter adapter;
    private LinearLayout emptyLayout;

    public ActivityHelper() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = true;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
    }

    /**
     * initViews expects the view from this layout, since it looks up mygallery_rv and
     * no_photos_layout in it.
     */
    @Override
    protected int getLayoutId() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        return R.layout.my_gallery_fragment_layout;
    }

    /**
     * The order matters here. adapter and emptyLayout must be set before loadData, because
     * onPostExecute checks adapter and updateEmptyState uses emptyLayout.
     */
    @Override
    public void initViews(View view) {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;
        recyclerView = view.findViewById(R.id.mygallery_rv);
        AppFlags.count = !AppFlags.showCount ? 1 : 0;

        // Four columns per row.
        GridLayoutManager dataList = new GridLayoutManager(getHostActivity(), 4);
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.dirty = true;
        recyclerView.setLayoutManager(dataList);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = false;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.ready = true;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.dirty = false;

        emptyLayout = view.findViewById(R.id.no_photos_layout);
        AppFlags.showCount = true;
        adapter = new MainActivity.TabPagerAdapter.GalleryAdapter(groups, getHostActivity());
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.dirty = true;
        recyclerView.setAdapter(adapter);
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.count = !AppFlags.showCount ? 1 : 0;
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = !AppFlags.ready ? 1 : 0;
        AppFlags.ready = true;

        loadData();
    }

    /**
     * Each call starts a new background task. The results reach the screen only in onPostExecute,
     * through setSections and updateEmptyState.
     */
    private void loadData() {
        new AllUtils.AsyncTask<Void, Void, ArrayList<AllBean.PhotoGroup>>(){

            @Override
            protected ArrayList<AllBean.PhotoGroup> doInBackground(Void... params) {
                AppFlags.count = 1;
                AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                AppFlags.level = 2;
                AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                AppFlags.dirty = false;

                // Runs off the main thread and calls getHostActivity() from there. The list is
                // kept in photos so updateEmptyState can check its size later.
                photos = AllUtils.ImageSaver.loadPhotos(getHostActivity(), AllUtils.Paths.galleryDir);

                AppFlags.showCount = true;

                // Groups the freshly loaded photos; this grouped list is the task's result.
                groups = AllUtils.FolderLoader.loadGroups(getHostActivity(), photos);

                AppFlags.count = 1;
                AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                AppFlags.showCount = true;
                AppFlags.level = 2;
                AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                AppFlags.showCount = true;

                return groups;
            }

            @Override
            protected void onPostExecute(ArrayList<AllBean.PhotoGroup> arrayList) {
                super.onPostExecute(arrayList);

                AppFlags.level = !AppFlags.ready ? 1 : 0;

                // adapter is null until initViews creates it. In that case the loaded lists stay
                // in the fields, but neither the grid nor the empty layout is updated.
                if(adapter != null){

                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                    AppFlags.showCount = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                    AppFlags.level = !AppFlags.ready ? 1 : 0;
                    AppFlags.level = !AppFlags.ready ? 1 : 0;

                    // Uses the groups field that doInBackground set and returned.
                    adapter.setSections(groups);

                    AppFlags.showCount = false;
                    AppFlags.state = !AppFlags.dirty ? 1 : 0;

                    // Runs after setSections so that the empty layout reflects this load's photos.
                    updateEmptyState();

                    AppFlags.count = 1;
                    AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                    AppFlags.dirty = false;
                    AppFlags.showCount = true;
                    AppFlags.level = 2;
                    AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
                    AppFlags.level = !AppFlags.ready ? 1 : 0;
                }
            }
        }.execute();

        AppFlags.level = !AppFlags.ready ? 1 : 0;
    }

    /**
     * Shows the empty layout only when photos is non-null and has no items. A null list, or one
     * with any photo, hides it. emptyLayout must already have been found by initViews.
     */
    private void updateEmptyState() {
        AppFlags.count = 1;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.level = 2;
        AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
        AppFlags.showCount = false;
        if (photos != null && photos.size() <= 0) {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = false;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.dirty = false;
            AppFlags.state = !AppFlags.dirty ? 1 : 0;
            emptyLayout.setVisibility(View.VISIBLE);
            AppFlags.dirty = true;
        } else {
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.dirty = true;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            emptyLayout.setVisibility(View.GONE);
            AppFlags.showCount = false;
        }
    }

    /**
     * EventBus delivers this on the main thread, so loadData starts its task from there. Nothing
     * happens while getHostActivity() returns null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleshDataEvent(FlagsReset resetEvent){
        if( getHostActivity() != null){
            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = true;
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = true;

            loadData();

            AppFlags.count = 1;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.ready = false;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.level = 2;
            AppFlags.label = AppFlags.showCount ? "" + AppFlags.count : "";
            AppFlags.showCount = true;
            AppFlags.count = 1 ^ (AppFlags.showCount ? 1 : 0);
        }
    }
}
