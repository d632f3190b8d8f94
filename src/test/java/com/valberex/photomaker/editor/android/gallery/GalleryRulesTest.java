/*
 * Tests two pieces the gallery grids build on. The first is how BaseAll.SectionedAdapter flattens
 * sections into adapter positions; the second is how AllUtils.FolderLoader.loadGroups groups
 * photos into days. The adapter test uses a recording subclass, so each bind shows which header or
 * item a position maps to. The grouping test feeds photos out of order and checks the order of the
 * days, their names and the order of photos within each day.
 */
package com.valberex.photomaker.editor.android.gallery;

import static com.valberex.photomaker.editor.android.gallery.GalleryTestSupport.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the gallery grids rest on: sectioned positions, and photos grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sections of the given sizes; binding records "h<section>" or "<section>.<item>". */
    private static class Sections extends BaseAll.SectionedAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
        /**
         * Item count of each section, one entry per section. A section with 0 items still gets its
         * header.
         */
        final int[] sizes;
        /**
         * Bind log in call order, compared whole against the expected sequence.
         */
        final List<String> bound = new ArrayList<>();

        Sections(int... sizes) {
            this.sizes = sizes;
        }

        /**
         * Holders are never created through the adapter here; the test binds a holder it built
         * itself, so returning null is enough.
         */
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) { return null; }
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) { return null; }
        public int getSectionCount() { return sizes.length; }
        public int getItemCountInSection(int section) { return sizes[section]; }
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) { bound.add("h" + section); }
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int item) { bound.add(section + "." + item); }
    }

    @Test
    public void sectionedPositionsPutEachHeaderBeforeItsItemsAcrossSections() {
        // Sizes 2, 0, 3 give 3 headers plus 5 items, so 8 positions: h0 at 0, items at 1-2, h1 at
        // 3, h2 at 4, items at 5-7.
        Sections adapter = new Sections(2, 0, 3);
        assertEquals(8, adapter.getItemCount());
        // ViewHolder is abstract, hence the anonymous subclass. One holder serves every bind,
        // because the recording subclass ignores it.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(context)) { };
        for (int position = 0; position < 8; position++) {
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals(Arrays.asList("h0", "0.0", "0.1", "h1", "h2", "2.0", "2.1", "2.2"), adapter.bound);
        for (int position : new int[]{0, 3, 4}) {
            assertTrue(adapter.isHeader(position));
        }
        // Headers share one view type and items another, whatever section they belong to.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(4));
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(5));

        RecyclerView grid = new RecyclerView(context);
        GridLayoutManager layout = new GridLayoutManager(context, 4);
        grid.setLayoutManager(layout);
        grid.setAdapter(adapter);
        // Once the adapter is attached to a 4-span grid, the header at position 3 is expected to
        // fill the row and the item at position 5 to take one cell.
        assertEquals(4, layout.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(5));

        // With no sections there are no positions at all, not even headers.
        assertEquals(0, new Sections().getItemCount());
        Sections emptyFirst = new Sections(0, 2);
        // For sections 0 and 2, h0 is at position 0, h1 at 1 and the items at 2-3. So position 1
        // binds h1 and position 3 binds item 1.1.
        assertEquals(4, emptyFirst.getItemCount());
        emptyFirst.onBindViewHolder(holder, 1);
        emptyFirst.onBindViewHolder(holder, 3);
        assertEquals(Arrays.asList("h1", "1.1"), emptyFirst.bound);
    }

    private static AllBean.GalleryPhotoBean photo(long date) {
        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
        photo.setDate(date);
        // The path is built from the date, so each photo gets a unique path that paths() can
        // compare.
        photo.setPath("/photos/" + date + ".png");
        return photo;
    }

    /**
     * Comparing paths makes a failing assertion print readable lists, and each path identifies one
     * photo.
     */
    private static List<String> paths(List<AllBean.GalleryPhotoBean> photos) {
        List<String> paths = new ArrayList<>();
        for (AllBean.GalleryPhotoBean photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Test
    public void photosAreGroupedByLocalDayNewestDayFirstAndNewestPhotoFirst() {
        // 23:59 and 00:00 on 1 May are the two ends of the same local day, so both must land in
        // one group.
        AllBean.GalleryPhotoBean lateMay1 = photo(at(2023, 5, 1, 23, 59));
        AllBean.GalleryPhotoBean earlyMay1 = photo(at(2023, 5, 1, 0, 0));
        AllBean.GalleryPhotoBean may2 = photo(at(2023, 5, 2, 0, 0));
        AllBean.GalleryPhotoBean jan2024 = photo(at(2024, 1, 7, 12, 0));
        AllBean.GalleryPhotoBean lateMay2 = photo(at(2023, 5, 2, 22, 0));

        // The input is shuffled, with the oldest May 1 photo first and the 2024 photo in the
        // middle, so the result order must come from loadGroups itself.
        List<AllBean.PhotoGroup> groups = AllUtils.FolderLoader.loadGroups(context,
                Arrays.asList(earlyMay1, may2, jan2024, lateMay1, lateMay2));

        // Each group's timestamp is local midnight of its day. Days run newest first, and so do
        // the photos within a day: on May 2, 22:00 comes before 00:00.
        long[] days = {at(2024, 1, 7, 0, 0), at(2023, 5, 2, 0, 0), at(2023, 5, 1, 0, 0)};
        List<List<AllBean.GalleryPhotoBean>> photos = Arrays.asList(
                Arrays.asList(jan2024), Arrays.asList(lateMay2, may2), Arrays.asList(lateMay1, earlyMay1));
        assertEquals(3, groups.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(days[i], groups.get(i).getTimestamp());
            // The group name is the day's timestamp in the locale's medium date format, built here
            // with the same formatter.
            assertEquals(DateFormat.getMediumDateFormat(context).format(new Date(days[i])), groups.get(i).getName());
            assertEquals(paths(photos.get(i)), paths(groups.get(i).getPhotos()));
        }
        // A null list gives an empty result rather than an exception.
        assertTrue(AllUtils.FolderLoader.loadGroups(context, null).isEmpty());
    }
}
