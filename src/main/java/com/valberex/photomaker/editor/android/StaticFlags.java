package com.valberex.photomaker.editor.android;

/**
 * The shared flag holder under another name: every field is AppFlags' own.
 */
public class StaticFlags extends AppFlags {
}
