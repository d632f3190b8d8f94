/*
 * Builds a four-stage GL filter chain for one art look. Each stage is made from the context and
 * constants, the lookup stage is wired in as the listener, and the stages are appended through the
 * base class's addFilter. Between those calls the constructor rewrites static AppFlags fields. No
 * filter takes any of those values, so the flags never shape the chain. Because the fields are
 * static, each new group overwrites the same shared flags.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter1;

import android.content.Context;

import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.AppFlags;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

/**
 * Registers the lookup-table stage as the range listener, then adds, in order, Filter1, that
 * lookup stage, an unsharp-mask stage and Filter4.
 */
public class FilterGroup1234 extends AllUtils.Filters.Base {
    /**
     * Each field gets one instance in the constructor, and that instance is handed to the base
     * class; nothing else in this class reads the fields.
     */
    private final Filter1 curveFilter;
    private final Filter4 sharpenFilter;
    private final LookupFilter lookupFilter;
    private final UnsharpMaskFilter intensityFilter;

    public FilterGroup1234(Context context){
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.active = false;

        curveFilter = new Filter1(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.active = false;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = false;
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        this.lookupFilter = new LookupFilter(context, R.drawable.lookup_park);
        AppFlags.active = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        // Same arguments as the unsharp-mask stage in artfilter5 except the second float, which is
        // 0.0f here against 0.03f there.
        this.intensityFilter = new UnsharpMaskFilter(context, 2.0f, 0.0f, 1);
        AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = true;
        this.sharpenFilter = new Filter4(context);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        // The same instance goes in once as the range listener here and once as a GlFilter stage
        // after Filter1.
        setListener(lookupFilter);
        // setListener runs before any addFilter call, so the listener is already set when Filter1
        // goes in.
        AppFlags.active = true;
        // Stages are appended in call order, so moving an addFilter call reorders the chain.
        addFilter(curveFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = false;
        AppFlags.level = !AppFlags.active ? 1 : 0;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        addFilter(lookupFilter);
        AppFlags.ready = false;
        addFilter(intensityFilter);
        AppFlags.counter = 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.loaded = true;
        AppFlags.phase = 2;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.ready = true;
        // After this call, loaded is true, so phase ends as 0. statusText was last set while ready
        // was false, so it stays the empty string. The flags finish with counter 1, ready true,
        // active true and level 0, because active was already true when level was last computed.
        addFilter(sharpenFilter);
        AppFlags.phase = !AppFlags.loaded ? 1 : 0;
    }
}
