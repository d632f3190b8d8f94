package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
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
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

// Main activity: the item view holder binds album summaries and their thumbnails,
// and updates the shared state flags in AppFlags as it goes.
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean permissionGranted;
    private TabLayout tabLayout;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    /**
     * Holder for one album row. It looks up its two views once and keeps them in final fields, so
     * bind only fills them. Every AppFlags write goes to static state shared by all holders, so
     * whichever constructor or bind ran last decides the values other code reads.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // counterLabel is recomputed from counterShown and counter after each flag change;
            // with counterShown true and counter 1 it becomes "1".
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = true;
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // findViewById returns null when the item layout lacks iv_gall, and bind would then
            // fail when it loads the image.
            imageView = (ImageView) itemView.findViewById(R.id.iv_gall);
            AppFlags.counterShown = true;
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // state follows ready as earlier code left it, because the constructor sets ready only
            // afterwards.
            AppFlags.state = !AppFlags.ready ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            titleView = (TextView) itemView.findViewById(R.id.tv_gall_name);
            // The constructor ends with ready, active and counterShown true, mode 2, counter 0 and
            // counterLabel "0".
            AppFlags.ready = true;
            AppFlags.active = true;
        }

        /**
         * Fills the row for one album summary. Whatever the flags hold on entry, it leaves ready
         * and active false, counterShown true, counter 0, counterLabel "0", state 1 and mode 1.
         */
        public void bind(final Context context, AllBean.PhotoSummary photoSummary) {
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counterShown = true;
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // The argument is 6 dp converted with the application context, so it does not vary
            // with the context passed to bind.
            t transformation = new t(AllUtils.DisplayUtils.dpToPx(GalleryApplication.getApplication(), 6.0F));
            AppFlags.active = true;
            AppFlags.counterShown = true;
            f options = f.b(transformation).a(R.drawable.bg_color);
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.counterShown ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.state = !AppFlags.ready ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = 2;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            AppFlags.mode = !AppFlags.active ? 1 : 0;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // The image comes from photoSummary.getSummary() with the options built above, and
            // lands in the view found in the constructor.
            c_2.b(context).f().a(options).a(0.1f)
                .a(photoSummary.getSummary())
                    .a(imageView);
            AppFlags.counterShown = true;
            AppFlags.active = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
            // The title is the album key followed by its count, e.g. key "Camera" with count 12
            // shows "Camera(12)".
            titleView.setText(photoSummary.key + "(" + photoSummary.count + ")");
            AppFlags.ready = false;
            AppFlags.counterLabel = AppFlags.counterShown ? "" + AppFlags.counter : "";
        }
    }
}
