/*
 * Decides, on each call of getDrawOrder, which passes Base runs and in what order: a lone
 * pass-through while disabled, the plain child list, or the child list with its tail repeated.
 * Base reads the same order both when sizing its framebuffers and when drawing. So a switch from a
 * one-pass order to a longer one needs another setOutputSize before onDraw draws again.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filter group whose tail can run several times: with repeatEnabled, the children from index
 * repeatStart on are drawn repeatCount times in a row, each round reading the last one's result.
 * While enabled is false the input is drawn through unchanged.
 */
public class MultiPassFilter extends AllUtils.Filters.Base {
    public boolean enabled = true;
    public boolean repeatEnabled = false;
    public int repeatCount = 1;
    public int repeatStart = 0;
    /**
     * Kept outside filters, so the group's own init, sizing and destroy never reach it; the
     * overrides below handle it.
     */
    private final GlFilter passThrough = new GlFilter();

    @Override
    protected List<GlFilter> getDrawOrder() {
        if (!enabled) {
            return Collections.singletonList(passThrough);
        }
        // An out-of-range repeatStart falls back to the plain list instead of throwing from
        // subList.
        if (!repeatEnabled || repeatStart < 0 || repeatStart >= filters.size()) {
            return filters;
        }
        // Example: children A B C D with repeatStart 2 and repeatCount 3 give A B C D C D C D;
        // repeatCount 0 leaves only A B.
        List<GlFilter> order = new ArrayList<GlFilter>(filters.subList(0, repeatStart));
        for (int i = 0; i < repeatCount; i++) {
            order.addAll(filters.subList(repeatStart, filters.size()));
        }
        return order;
    }

    @Override
    public void onInit() {
        super.onInit();
        passThrough.init();
    }

    @Override
    public void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);
        passThrough.setOutputSize(width, height);
    }

    @Override
    public void onDestroy() {
        passThrough.destroy();
        super.onDestroy();
    }
}
