/*
 * Shows the device's photos in two grids that take turns on screen: an album list in three columns
 * and, after an album is tapped, that album's photos in four columns. initViews builds both grids,
 * registers the album tap callback, and finally starts loadMediaItems. That method fetches album
 * summaries on a background thread and hands them to the album adapter on the main thread. A tap
 * stores the album's label in albumPath, and loadFolders then loads and groups that album's
 * photos. The fields mediaItems, photos and folders are written in doInBackground and read later
 * in onPostExecute or in the tap callback. Back presses, hiding the tab, and a Flags event sent
 * through EventBus each bring back the album list.
 */
package com.valberex.photomaker.editor.android.gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.activity.MainActivity.TabPagerAdapter.AlbumListAdapter;
import com.valberex.photomaker.editor.android.activity.MainActivity.TabPagerAdapter.GalleryAdapter;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll.BaseFragment;
import com.valberex.photomaker.editor.android.bean.AllBean.GalleryPhotoBean;
import com.valberex.photomaker.editor.android.bean.AllBean.PhotoGroup;
import com.valberex.photomaker.editor.android.bean.AllBean.PhotoSummary;
import com.valberex.photomaker.editor.android.state.Flags;
import com.valberex.photomaker.editor.android.utils.AllUtils.AsyncTask;
import com.valberex.photomaker.editor.android.utils.AllUtils.FolderLoader;
import com.valberex.photomaker.editor.android.utils.AllUtils.ImageSaver;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryFragment extends BaseFragment {

    /**
     * Album list, visible by default; loadMediaItems, handleBackPress and setUserVisibleHint
     * switch it back into view.
     */
    private RecyclerView allGalleryRecycler;
    /**
     * Photo grid for the chosen album; it is only made visible by the album tap callback.
     */
    private RecyclerView galleryRecycler;
    private GridLayoutManager allLayoutManager;
    private GridLayoutManager galleryLayoutManager;
    private AlbumListAdapter allAdapter;
    private GalleryAdapter folderAdapter;
    /**
     * Starts as an empty list so the album adapter built in initViews has something to show before
     * loading ends; loadMediaItems later replaces the field with a new list instead of filling
     * this one.
     */
    private ArrayList<PhotoSummary> mediaItems = new ArrayList<>();
    /**
     * Null until the first loadFolders run finishes, which is why the tap callback checks it for
     * null before clearing.
     */
    private ArrayList<PhotoGroup> folders;
    /**
     * Written only in the background step of loadFolders and passed straight to
     * FolderLoader.loadGroups.
     */
    private ArrayList<GalleryPhotoBean> photos;
    private View noPhotosView;
    /**
     * Label of the last tapped album; it must be set before loadFolders starts, because the
     * background step reads it.
     */
    private String albumPath;

    /**
     * Returns the layout resource for this fragment; the AppFlags writes before it only change
     * shared static fields.
     */
    @Override
    protected int getLayoutId() {
        AppFlags.counter = 1;
        // The status text becomes the counter as text only when ready is true, so with counter
        // just set to 1 it is "1", and otherwise it is "".
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.level = !AppFlags.active?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = true;
        return R.layout.all_gallery_fragment_layout;
    }

    /**
     * Callback the album adapter calls with the tapped album's summary; initViews registers the
     * only implementation shown here.
     */
    public interface OnPhotoSelectedListener {
        void onPhotoSelected(PhotoSummary photo);
    }

    /**
     * Only writes shared AppFlags fields; because ready is set to false just before the last line,
     * that last line always leaves statusText as "".
     */
    public GalleryFragment() {

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.level = !AppFlags.active?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = true;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
    }

    /**
     * Order matters: the album grid and its adapter are built first, the tap callback is
     * registered next, and the photo grid is built after that. loadMediaItems runs last because it
     * changes the visibility of both grids, and galleryRecycler is only assigned at the later
     * findViewById.
     */
    @Override
    public void initViews(View view) {

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = !AppFlags.loaded?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        allGalleryRecycler = view.findViewById(R.id.all_gallery_rv);
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = true;
        // Three columns for albums, against four for photos further down.
        allLayoutManager = new GridLayoutManager(getHostActivity(), 3);
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        allGalleryRecycler.setLayoutManager(allLayoutManager);
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.phase = !AppFlags.loaded?1:0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = true;
        // The adapter is built over the current mediaItems, which is still the empty starting
        // list; real data arrives through setItems once loading ends.
        allAdapter = new AlbumListAdapter(getHostActivity(), mediaItems);
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        allGalleryRecycler.setAdapter(allAdapter);
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.level = !AppFlags.active?1:0;

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.phase = !AppFlags.loaded?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.level = !AppFlags.active?1:0;
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

        // Selecting an album switches to the photo grid of that album
        allAdapter.setListener(new OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(PhotoSummary photo) {
                // Swaps the grids: the photo grid is shown and the album list is hidden, so only
                // one of them is on screen.
                galleryRecycler.setVisibility(View.VISIBLE);
                AppFlags.phase = !AppFlags.loaded?1:0;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;
                allGalleryRecycler.setVisibility(View.GONE);
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                // Guards the very first tap, when no album has loaded yet and folders is still
                // null; on later taps the previous album's groups are emptied before the new load.
                if(null != folders) {
                    folders.clear();
                }
                AppFlags.phase = !AppFlags.loaded?1:0;
                // The album's label becomes the path that loadFolders passes to
                // ImageSaver.loadPhotos.
                albumPath = photo.label;

                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                loadFolders();
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                // Runs on every album tap, right after the photo load has been started.
                AdLoader.preloadAds();

                AppFlags.counter = !AppFlags.ready?1:0;
            }
        });

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        // The callback above only reads galleryRecycler when it is invoked, by which time this
        // assignment has already run.
        galleryRecycler = view.findViewById(R.id.gallery_rv);
        AppFlags.ready = true;
        noPhotosView = view.findViewById(R.id.rl_no_photos);
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        galleryLayoutManager = new GridLayoutManager(getHostActivity(), 4);
        AppFlags.active = true;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = !AppFlags.loaded?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        galleryRecycler.setLayoutManager(galleryLayoutManager);
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

        // Starts the first album load once both grids and the empty-state view exist.
        loadMediaItems();

    }

    /**
     * Loads the photos of the album in albumPath off the main thread, groups them, and publishes
     * the groups to the photo grid on the main thread.
     */
    private void loadFolders() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.level = !AppFlags.active?1:0;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = !AppFlags.loaded?1:0;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                // The photos must be loaded before grouping, since loadGroups takes this list as
                // its input.
                photos = ImageSaver.loadPhotos(getHostActivity(),albumPath);
                AppFlags.active = true;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;
                // The grouped result replaces the folders field; onPostExecute reads it after this
                // step returns.
                folders = FolderLoader.loadGroups(getHostActivity(), photos);
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

                // The first album shown creates the photo adapter and attaches it; every later
                // album reuses that adapter and only swaps its sections.
                if (folderAdapter == null) {
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.phase = !AppFlags.loaded?1:0;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.counter = !AppFlags.ready?1:0;
                    AppFlags.level = !AppFlags.active?1:0;
                    folderAdapter = new GalleryAdapter(folders, getHostActivity());
                    AppFlags.level = !AppFlags.active?1:0;

                    galleryRecycler.setAdapter(folderAdapter);
                    AppFlags.active = true;
                    AppFlags.ready = true;
                } else {

                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.phase = !AppFlags.loaded?1:0;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.phase = !AppFlags.loaded?1:0;
                    folderAdapter.setSections(folders);
                    AppFlags.phase = !AppFlags.loaded?1:0;
                    AppFlags.active = true;
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.counter = !AppFlags.ready?1:0;
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.loaded = true;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.active = true;
                }
            }
        }.execute();
        AppFlags.counter = !AppFlags.ready?1:0;
        // The XOR gives 0 when ready is true and 1 when it is false, which is the same value the
        // line above already stored.
        AppFlags.counter = 1 ^ (AppFlags.ready ?1:0);
    }

    /**
     * When the tab is hidden, the fragment resets to the album list, so coming back to it never
     * shows a stale photo grid.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = !AppFlags.loaded?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

        AppFlags.level = !AppFlags.active?1:0;

        super.setUserVisibleHint(isVisibleToUser);

        AppFlags.phase = !AppFlags.loaded?1:0;
        if (!isVisibleToUser) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.loaded = true;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.phase = !AppFlags.loaded?1:0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            // Both grids are only assigned in initViews, and this hint can arrive before that, so
            // the swap is skipped while either one is null.
            if (allGalleryRecycler != null && galleryRecycler != null) {
                galleryRecycler.setVisibility(View.GONE);
                AppFlags.active = true;
                allGalleryRecycler.setVisibility(View.VISIBLE);
                AppFlags.level = !AppFlags.active?1:0;
            }
        }
    }

    /**
     * Reloads the album list: the grids are reset, the summaries are fetched in the background,
     * and on the main thread the adapter and the empty-state view are updated.
     */
    private void loadMediaItems() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = true;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        // Visibility is changed only while the fragment is attached; the background load below
        // starts either way.
        if (isAdded()) {

            allGalleryRecycler.setVisibility(View.VISIBLE);

            AppFlags.counter = !AppFlags.ready?1:0;
            galleryRecycler.setVisibility(View.GONE);
            AppFlags.phase = !AppFlags.loaded?1:0;
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

                AppFlags.active = true;


                // Replaces mediaItems with the freshly loaded list, which the album adapter only
                // receives at setItems in onPostExecute.
                mediaItems = ImageSaver.loadMediaItems(getHostActivity());
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = 1 ^ (AppFlags.ready ?1:0);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;

                // Skipped if initViews has not built the adapter yet; the empty-state check below
                // still runs.
                if (allAdapter != null) {
                    AppFlags.counter = 1;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.ready = false;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.active = false;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                    AppFlags.phase = 2;
                    AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

                    AppFlags.level = !AppFlags.active?1:0;


                    allAdapter.setItems(mediaItems);
                    AppFlags.ready = true;
                    AppFlags.counter = !AppFlags.ready?1:0;
                }
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;

                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = 1 ^ (AppFlags.ready ?1:0);
                // Runs after setItems, so the "no photos" view matches the list that was just
                // loaded.
                updateEmptyState();

                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            }
        }.execute();
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = true;

    }

    /**
     * Shows the "no photos" view only when mediaItems exists and holds zero entries; for example,
     * size 0 makes it visible, while size 5 or a null list hides it.
     */
    private void updateEmptyState() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

        if (noPhotosView != null) {
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.counter = !AppFlags.ready?1:0;
            AppFlags.counter = !AppFlags.ready?1:0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            // A null list goes to the else branch and hides the view, the same as a non-empty one.
            if (mediaItems != null && mediaItems.size() <= 0) {
                noPhotosView.setVisibility(View.VISIBLE);
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
            } else {
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.counter = !AppFlags.ready?1:0;
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;
                AppFlags.phase = !AppFlags.loaded?1:0;
                noPhotosView.setVisibility(View.GONE);
                AppFlags.counter = 1 ^ (AppFlags.ready ?1:0);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted Flags event; it reloads the album
     * list only while a host activity is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refleshDataEvent(Flags event) {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.counter = !AppFlags.ready?1:0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        if (getHostActivity() != null) {
            loadMediaItems();

            AppFlags.counter = 1 ^ (AppFlags.ready ?1:0);
        }
    }

    // Returns true when the open album grid was closed back to the album list
    public boolean handleBackPress() {
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";

        AppFlags.level = !AppFlags.active?1:0;
        // Consumes the back press only while the photo grid is showing, by swapping back to the
        // album list. It returns false when the grid is null, before initViews, or already hidden,
        // so the caller handles the press.
        if (galleryRecycler != null) {
            if (galleryRecycler.getVisibility() == View.VISIBLE) {
                galleryRecycler.setVisibility(View.GONE);

                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.loaded = true;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.counter = 1;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;

                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.phase = 2;
                AppFlags.statusText = AppFlags.ready?"" + AppFlags.counter:"";
                AppFlags.active = true;
                allGalleryRecycler.setVisibility(View.VISIBLE);
                AppFlags.level = !AppFlags.active?1:0;
                AppFlags.level = !AppFlags.active?1:0;
                return true;
            }
        }
        return false;
    }
}
