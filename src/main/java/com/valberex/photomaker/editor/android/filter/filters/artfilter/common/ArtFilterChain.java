/*
 * Builds a fixed three-stage chain on top of MultiPassFilter. The constructor marks the chain
 * enabled, then appends a Filter5, a Filter6 and a Filter7 in that order. The float r goes only to
 * Filter6. How the stages are linked and drawn is left to the inherited addFilter and draw path.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;

public class ArtFilterChain extends MultiPassFilter {
    /**
     * The Context is handed to all three stages, while r reaches only the second one; nothing else
     * in this constructor reads r.
     */
    public ArtFilterChain(Context context, float r) {
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = false;
        // Sets the inherited enabled field before any stage exists, so the chain starts switched
        // on.
        this.enabled = true;
        AppFlags.loaded = false;
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.flag = false;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = !AppFlags.loaded ? 1:0;
        // The order of the addFilter calls fixes the order in which the stages are held: Filter5
        // first, then Filter6, then Filter7.
        this.addFilter(new Filter5(context));
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.level = !AppFlags.flag ? 1:0;
        AppFlags.ready = false;
        // This is the only place r is used; changing the radius later means building a new chain.
        this.addFilter(new Filter6(context, r));
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready?AppFlags.counter + "":"";
        AppFlags.flag = true;
        AppFlags.level = !AppFlags.flag ? 1:0;
        this.addFilter(new Filter7(context));
        AppFlags.loaded = false;
    }
}
