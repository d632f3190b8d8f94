/*
 * Builds a two-child Base group whose first child is also the listener, so slider changes land on
 * the filter that draws the first pass. Base then feeds Filter1's output into Filter3 through its
 * framebuffers.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * First stage of ArtFilter7: Filter1 (saturation and brightness), then Filter3. Filter1 is the
 * group's range listener, so the two sliders that ArtFilter7 routes to this group reach it.
 */
public class FilterGroup123 extends AllUtils.Filters.Base {
    private final Filter1 filter1;
    private final Filter3 filter3;

    public FilterGroup123(Context context) {
        this.filter1 = new Filter1(context);
        this.filter3 = new Filter3(context);
        setListener(this.filter1);
        // Filter1 runs before Filter3.
        addFilter(this.filter1);
        addFilter(this.filter3);
    }
}
