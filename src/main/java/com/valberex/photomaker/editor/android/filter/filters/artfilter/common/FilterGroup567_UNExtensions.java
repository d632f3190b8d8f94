/*
 * Builds a three-stage multi-pass chain by adding, in order, a BlurFilter, an
 * InsteadExtensionsFilter with its default radius and spacing, and a second BlurFilter. It
 * overrides nothing: its behaviour comes from these filters and from the inherited MultiPassFilter
 * fields it sets, repeatEnabled, repeatCount and repeatStart. The AppFlags writes only touch those
 * shared static fields.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter.common;

import android.content.Context;

import com.valberex.photomaker.editor.android.AppFlags;

public class FilterGroup567_UNExtensions extends MultiPassFilter {
    public FilterGroup567_UNExtensions(Context context) {

            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.ready = false;
            AppFlags.ready = true;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;

        // Cleared before any filter is added; the other two repeat fields are set later, between
        // the second and third filters.
        repeatEnabled = false;
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        // The two BlurFilter instances differ only in their first argument, -2.0F here and -0.0F
        // below. In Java -0.0F == 0.0F is true, though the value keeps its sign bit.
        addFilter(new BlurFilter(context, -2.0F, 1.0F));
            AppFlags.ready = false;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Uses the one-argument constructor, so radius is 8e-45F and spacing is 1.0F.
        addFilter(new InsteadExtensionsFilter(context));
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // Set after two filters are already in the chain and before the last one is added.
        repeatCount = 12;
            AppFlags.ready = true;
        repeatStart = 2;
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.active = true;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
        addFilter(new BlurFilter(context, -0.0F, 1.0F));
            AppFlags.counter = 1;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.loaded = false;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.phase = !AppFlags.loaded ? 1 : 0;
            AppFlags.phase = 2;
            AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
            AppFlags.counter = !AppFlags.ready ? 1 : 0;
        AppFlags.loaded = true;
    }
}
