package com.valberex.photomaker.editor.android.activity;
import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.gallery.GalleryFragment;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the photo grid. It asks only for external storage write access, and keeps the page
 * list that backs its tabs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityHelper galleryLoader;
    private TabLayout tabLayout;
    private boolean permissionGranted;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private List<BaseAll.Page> items = new ArrayList<>();
    /**
     * Pager adapter holding the page list and a parallel list of tab titles. It is static, so it
     * holds no reference to the activity.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter{
        private FragmentManager fragmentManager;
        private List<BaseAll.Page> pages;
        private List<String> titles;

        /**
         * Grid adapter for one album's photos. It forwards taps on a photo to the listener, if one
         * is set.
         */
        public static class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private ArrayList<AllBean.Item> items;
            private Context context;
            private GalleryFragment.OnPhotoSelectedListener listener;
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                AppFlags.phase = 1;
                // statusText is recomputed from active and phase after each change. It is "" while
                // active is false, otherwise phase as text, for example "0".
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = true;
                // attachToRoot is false because the RecyclerView adds the row itself. Passing
                // parent still lets the layout's root params be resolved.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_list_item, parent, false);
                AppFlags.ready = true;
                AppFlags.ready = true;
                // The cast requires iv_gall in all_list_item to be an ImageView.
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_gall);
                AppFlags.ready = true;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // square cells, three per screen width
                int calculatedHeight = Math.round(AllUtils.ScreenSize.width / 3.0F);
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // For a 1080 px wide screen each cell is 360 x 360. For 1000 px, 333.33 rounds to
                // 333. RelativeLayout params only take effect if iv_gall's parent in the layout is
                // a RelativeLayout.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(calculatedHeight, calculatedHeight);
                AppFlags.stage = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                imageView.setLayoutParams(lp);
                AppFlags.loaded = true;
                // loaded was just set true, so level ends as 1 ^ 1 = 0. active was set true above.
                AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                return new ItemViewHolder(itemView);
            }
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // Binding only happens while getItemCount is above zero, so items is non-null here
                // and i is within its range.
                AllBean.Item photoSummary = items.get(i);
                AppFlags.stage = !AppFlags.ready ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // This cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                holder.bind(context, photoSummary);
                AppFlags.active = true;
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // A recycled holder gets its listener replaced on each bind. The click therefore
                // reports the item bound last, not the one the view first showed.
                holder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, not bind time. Taps made while it is
                        // null are dropped, and it may be set after the rows are bound.
                        if (listener != null) {
                            AppFlags.phase = !AppFlags.active ? 1 : 0;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.phase = 1;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 2;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.phase = !AppFlags.active ? 1 : 0;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 1 ^ (AppFlags.loaded ? 1 : 0);
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.level = 2;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                            // photoSummary is the item captured at bind time. If the list changes
                            // without a notify call, this can differ from items.get(i).
                            listener.onPhotoSelected(photoSummary);
                            AppFlags.loaded = false;
                            AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                        }
                    }
                });
            }
            @Override
            public int getItemCount() {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = true;
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // A null list counts as empty, so no row is created or bound until setItems passes
                // a list.
                return items != null ? items.size() : 0;
            }
            public void setItems(ArrayList<AllBean.Item> items) {
                AppFlags.phase = 1;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.loaded = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                AppFlags.level = 2;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.ready = true;
                // Only the reference is kept. Later changes the caller makes to this list are not
                // reported to the RecyclerView until setItems or another notify call. Null is
                // accepted and shows an empty grid.
                this.items = items;
                AppFlags.level = !AppFlags.loaded ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                AppFlags.active = false;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
                // This redraws every visible row and drops item animations. It must run on the
                // main thread, like any RecyclerView adapter notification.
                notifyDataSetChanged();
                AppFlags.phase = !AppFlags.active ? 1 : 0;
                AppFlags.statusText = AppFlags.active ? "" + AppFlags.phase : "";
            }
        }
    }
}
