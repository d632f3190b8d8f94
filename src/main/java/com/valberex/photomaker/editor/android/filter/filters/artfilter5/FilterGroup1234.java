/*
 * Builds a four-stage GL filter chain for one art look: an extensions stage, a lookup stage, an
 * unsharp-mask stage and a paint-texture overlay. All four are built from the context, a drawable
 * id or constant floats, and none takes AppFlags state. The lookup stage is set as the listener
 * before any stage is added, and the stages are then appended in a fixed order. The constructor
 * interleaves writes to static AppFlags fields with these steps. Because the fields are static,
 * building this group changes the flags every other reader of AppFlags sees.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter5;

import android.content.Context;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.InsteadExtensionsFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Registers the lookup stage using the artfilter_lut_malako table as the range listener, then adds,
 * in order, the extensions stage, that lookup stage, an unsharp-mask stage and a texture overlay
 * using the artfilter_paint drawable.
 */
public class FilterGroup1234 extends AllUtils.Filters.Base {
    /**
     * The overlay stage is a nested type of ArtFilter5. The four fields serve only the
     * constructor's wiring.
     */
    private final ArtFilter5.TextureOverlayFilter paintFilter;
    private final InsteadExtensionsFilter extensionsFilter;
    private final LookupFilter lookupFilter;
    private final UnsharpMaskFilter intensityFilter;

    public FilterGroup1234(Context context){
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The two float arguments are passed through as literals; nothing here derives them.
        this.extensionsFilter = new InsteadExtensionsFilter(context, 2.0f, 3.0f);
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.lookupFilter = new LookupFilter(context, R.drawable.artfilter_lut_malako);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        // ready was set true a few steps earlier, so counter becomes 0 here. It stays 0 until the
        // next counter = 1.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // Same type and first and last arguments as artfilter1's unsharp stage, but with 0.03f as
        // the second float instead of 0.0f.
        this.intensityFilter = new UnsharpMaskFilter(context, 2.0f, 0.03f, 1);
        AppFlags.active = true;
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        this.paintFilter = new ArtFilter5.TextureOverlayFilter(context, R.drawable.artfilter_paint);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        // This instance goes in once as the range listener here and once as a GlFilter stage
        // after the extensions stage.
        setListener(lookupFilter);
        // The listener is set first, so it is in place before the extensions stage is appended.
        AppFlags.active = true;
        addFilter(extensionsFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // The lookup stage goes in second, right after the extensions stage. This is the same
        // object already given to setListener.
        addFilter(lookupFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        addFilter(intensityFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // ready was set false just before the listener call and has not changed since, so counter
        // becomes 1 here.
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        // The texture overlay is appended last, so it is the final stage in the chain.
        addFilter(paintFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        AppFlags.ready = true;
        // With ready now true and counter 1, statusText ends as "1", unlike artfilter1, where it
        // ends empty. loaded is true, so phase ends as 0. active is true and level is 0, since
        // active was true when level was computed.
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }
}
