/*
 * Builds a three-stage filter group for one style: a light unsharp mask, the multi-pass art filter
 * from ArtFilter6, and a TextureOverlayFilter whose drawable comes from the same style. All three
 * stages are constructed first, then the overlay is set as listener, then the stages are added.
 * Image data therefore runs sharpen, then art filter, then overlay. Only the overlay is registered
 * for range callbacks; the art filter is never passed to setListener, so a range change moves the
 * overlay's brightness alone.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter6;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Three passes are added in this order: sharpen, multiPassArtFilter, overlay. The overlay is
 * registered as a range listener before any filter is added to the group.
 */
public class MultiFilterGroup extends AllUtils.Filters.Base {
    /**
     * Uses 0.5F as its first argument where DualFilterGroup uses 1.5F; the other two arguments
     * match.
     */
    private UnsharpMaskFilter sharpenFilter;
    /**
     * Declared with a concrete type and only assigned once in the constructor, so later code can
     * reach its own methods without a cast.
     */
    private ArtFilter6.MultiPassArtFilter multiPassArtFilter;
    private TextureOverlayFilter overlayFilter;

    public MultiFilterGroup(Context context, int style) {
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = false;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.sharpenFilter = new UnsharpMaskFilter(context, 0.5F, 0.03F, 2);
        AppFlags.active = true;
        AppFlags.loaded = false;
        // Gets the same style value as the overlay below, so one style choice drives both the art
        // pass and which drawable gets overlaid.
        this.multiPassArtFilter = new ArtFilter6.MultiPassArtFilter(context, style);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        // style is passed through unchanged. TextureOverlayFilter maps 7 and 8 to their own
        // drawables and every other value to a default one.
        this.overlayFilter = new TextureOverlayFilter(context, style);
        AppFlags.active = false;
        // Must come after overlayFilter is assigned; the field is still null before that line.
        setListener(this.overlayFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // These three addFilter calls set the pass order. Moving the overlay ahead of the art
        // filter would make the art filter work on the overlaid image instead of the other way
        // round.
        addFilter(this.sharpenFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        addFilter(this.multiPassArtFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        addFilter(this.overlayFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
    }

    /**
     * Always true, as in DualFilterGroup; it does not depend on style.
     */
    @Override
    public boolean hasSaturation() {
        return true;
    }
}
