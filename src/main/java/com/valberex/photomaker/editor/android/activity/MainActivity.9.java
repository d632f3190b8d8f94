package com.valberex.photomaker.editor.android.activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.GlobalState;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    private TabLayout tabLayout;
    private boolean permissionGranted;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;

        /**
         * Static nested, so it is created without an outer ItemViewHolder instance; it shows one
         * AllBean.PhotoGroup's name in tv_group_name.
         */
        public static class GroupViewHolder extends RecyclerView.ViewHolder {
            private final TextView groupNameView;

            /**
             * GlobalState fields are static, so every holder's constructor writes the same shared
             * values, and the last holder built wins. Each write is followed by recomputing
             * statusText, which is "" while ready is false and otherwise the decimal counter, here
             * "0" or "1".
             */
            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                // Updates the shared state flags around the view lookup
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // loaded is still false at this lookup. It becomes true only once groupNameView
                // has been assigned.
                groupNameView = (TextView) itemView.findViewById(R.id.tv_group_name);
                GlobalState.active = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // End state of construction: loaded true, phase 2, active false, and counter 0 if
                // ready was true, else 1, so statusText is "0" or "".
                GlobalState.loaded = true;
            }

            /**
             * item must be non-null because getName is called on it. A full bind ends with ready
             * true, active true, loaded false, phase 1, counter 0 and statusText "0".
             */
            public void bind(Context context, int position, AllBean.PhotoGroup item) {
                // Updates the shared state flags around showing the group name
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // ready is cleared just before the text view is updated, so statusText reads ""
                // while setText runs.
                GlobalState.ready = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.loaded = true;
                groupNameView.setText(item.getName());
                // ready is restored right after setText, so anything after this line sees ready
                // true.
                GlobalState.ready = true;
                // active is read before this bind sets it. The first bind after a constructor
                // gives level 1, and a repeat bind gives 0.
                GlobalState.level = !GlobalState.active ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = 1;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // Clearing loaded here makes every later phase = !loaded ? 1 : 0 yield 1, which is
                // the phase bind leaves behind.
                GlobalState.loaded = false;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.ready = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.counter = !GlobalState.ready ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.active = true;
                GlobalState.phase = 2;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                GlobalState.phase = !GlobalState.loaded ? 1 : 0;
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
                // With ready true, counter = 1 ^ 1 = 0, so the final statusText is "0".
                GlobalState.counter = 1 ^ (GlobalState.ready ? 1 : 0);
                GlobalState.statusText = GlobalState.ready ? "" + GlobalState.counter : "";
            }
        }
    }
}
