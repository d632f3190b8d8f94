/*
 * Builds a two-stage filter group: an unsharp mask pass, then a TextureOverlayFilter whose
 * drawable is picked by type. The constructor creates and adds the stages in draw order, then
 * registers the overlay last. After that, range callbacks can change the overlay's brightness.
 * Both stages are built from the same Context.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Two-pass group: an unsharp mask pass, then a TextureOverlayFilter for the caller's type. The
 * same overlay instance is added as a filter and also registered as a range listener.
 */
public class DualFilterGroup extends AllUtils.Filters.Base {
    /**
     * Created with the arguments 1.5F, 0.03F and 2. MultiFilterGroup builds the same filter type
     * with 0.5F as its first argument instead.
     */
    private UnsharpMaskFilter sharpenFilter;
    /**
     * Declared as the base chain type, but the constructor always assigns a TextureOverlayFilter.
     * That one object is both the second pass and the listener.
     */
    private final GlFilter.GlFilterChain overlayFilter;

    public DualFilterGroup(Context context, int type) {
        AppFlags.ready = false;
        AppFlags.loaded = true;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        this.sharpenFilter = new UnsharpMaskFilter(context, 1.5F, 0.03F, 2);
        AppFlags.loaded = true;
        AppFlags.active = true;
        // Added first, so it draws before the overlay; the order of the addFilter calls is the
        // order of the passes.
        addFilter(this.sharpenFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.active = true;
        AppFlags.active = false;
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.loaded = true;
        // type is passed through unchanged. 7 and 8 pick their own drawables, and any other value,
        // such as 0 or a negative, picks the default. The drawable is decoded right here on the
        // calling thread.
        this.overlayFilter = new TextureOverlayFilter(context, type);
        AppFlags.active = true;
        addFilter(this.overlayFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // The overlay overrides onRangeStart, which is what lets range changes replace its
        // brightness once it is set here as the listener.
        setListener(this.overlayFilter);
        AppFlags.active = false;
    }

    /**
     * Always reports true, whatever type was given.
     */
    @Override
    public boolean hasSaturation() {
        AppFlags.ready = false;
        AppFlags.loaded = true;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        return true;
    }
}
