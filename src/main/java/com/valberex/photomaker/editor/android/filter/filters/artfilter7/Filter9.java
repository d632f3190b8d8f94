/*
 * Adds no shader of its own: a plain GlFilter whose constructor ignores the context it is given.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter7;

import android.content.Context;

import com.valberex.photomaker.editor.android.filter.core.GlFilter;

/**
 * Last pass of ArtFilter7.CompoFilter: draws the combined texture unchanged, with GlFilter's
 * pass-through shaders, into whichever framebuffer the chain has bound.
 */
public class Filter9 extends GlFilter {
    public Filter9(Context context) {
        super();
    }
}
