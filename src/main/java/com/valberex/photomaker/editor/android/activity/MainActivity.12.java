package com.valberex.photomaker.editor.android.activity;

import android.content.Context;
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
import com.valberex.photomaker.editor.android.StaticFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.gallery.ActivityHelper;
import com.valberex.photomaker.editor.android.gallery.PhotoPicker;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen activity that hosts the gallery tabs. It also holds the adapters for the photo grid and
 * the album list as nested classes.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean permissionGranted;
    private ActivityHelper galleryLoader;
    private TabLayout tabLayout;
    /**
     * The only permission requested is external storage write access.
     */
    private String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<BaseAll.BaseFragment> pages;
        private List<String> titles;

        /**
         * Sectioned photo grid. Each entry of sections becomes one header, and that entry's photos
         * become the items under it. Binding reads both sections and activity, so both must be set
         * before the first bind.
         */
        public static class GalleryAdapter extends BaseAll.SectionedAdapter {

            private ArrayList<AllBean.PhotoGroup> sections;
            private MainActivity activity;

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.bum_list_content_item, parent, false);
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // The ImageView's parent in bum_list_content_item must be a RelativeLayout.
                // Otherwise the cast of its layout params below throws ClassCastException.
                final ImageView imageView = (ImageView) view.findViewById(R.id.iv_gall);
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // Four thumbnails per screen width
                int size = Math.round(AllUtils.ScreenSize.width / 4.0F);
                StaticFlags.enabled = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                lp.width = size;
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                // Width and height take the same value, which keeps every thumbnail square.
                lp.height = size;
                StaticFlags.ready = true;

                // The params object was changed in place. Setting it again requests a new layout
                // so the new size takes effect.
                imageView.setLayoutParams(lp);
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = true;

                MainActivity.ItemViewHolder.PhotoViewHolder photoViewHolder = new MainActivity.ItemViewHolder.PhotoViewHolder(view);


                return photoViewHolder;
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.enabled = true;
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

                MainActivity.ItemViewHolder.GroupViewHolder groupViewHolder = new MainActivity.ItemViewHolder.GroupViewHolder(view);
                return groupViewHolder;
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
                // The null check here covers only the flag write. The bind below still runs and
                // passes the entry to GroupViewHolder as it is, even when that entry is null.
                if (sections.get(section) != null) {
                    StaticFlags.count = 1;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                }
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                ((MainActivity.ItemViewHolder.GroupViewHolder) holder).bind(activity, section, sections.get(section));
                StaticFlags.enabled = true;
            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
                // A position beyond the section's photo list throws IndexOutOfBoundsException. Any
                // element that is not a GalleryPhotoBean throws ClassCastException.
                final AllBean.GalleryPhotoBean photo = (AllBean.GalleryPhotoBean) this.sections.get(section).getPhotos().get(position);
                StaticFlags.ready = true;
                // A null photo skips binding. The recycled holder then keeps whatever image and
                // click listener it had from its previous use.
                if (photo != null) {
                    StaticFlags.count = 1;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.level = 2;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.enabled = true;
                    StaticFlags.level = 2;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    StaticFlags.active = true;
                    StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    final MainActivity.ItemViewHolder.PhotoViewHolder photoViewHolder = (MainActivity.ItemViewHolder.PhotoViewHolder) holder;
                    photoViewHolder.bindPhoto(activity, photo);
                    StaticFlags.ready = false;
                    StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                    // A new listener replaces the old one on every bind. Each click therefore
                    // opens the photo currently shown in the cell, not the photo from an earlier
                    // bind of this recycled view.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FilterProActivity.startArtFilterActivity(activity, photo);
                            StaticFlags.active = true;
                        }
                    });
                }
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.enabled = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
            }

        }

        /**
         * Flat adapter over album summaries. It keeps a listener for photo selection.
         */
        public static class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private PhotoPicker.OnPhotoSelectedListener listener;
            private ArrayList<AllBean.PhotoSummary> items;
            private Context context;


            /**
             * The caller's list is kept by reference, not copied. Later changes to it reach this
             * adapter, but RecyclerView only redraws after it is notified.
             */
            public AlbumListAdapter(Context ctx, ArrayList<AllBean.PhotoSummary> summaries) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.active = true;
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = !StaticFlags.ready ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.items = summaries;
                StaticFlags.active = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.context = ctx;
                StaticFlags.state = !StaticFlags.active ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";

            }

            /**
             * Each call replaces any earlier listener. A null argument is stored as given.
             */
            public void setListener(PhotoPicker.OnPhotoSelectedListener listener) {
                StaticFlags.count = 1;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.count = !StaticFlags.enabled ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = !StaticFlags.ready ? 1 : 0;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.level = 2;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                StaticFlags.state = 1 ^ (StaticFlags.active ? 1 : 0);
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
                this.listener = listener;
                StaticFlags.ready = false;
                StaticFlags.label = StaticFlags.enabled ? "" + StaticFlags.count : "";
            }
        }
    }


}
