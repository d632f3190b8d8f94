/*
 * A single public static switch, true unless some code sets it false.
 */
package com.valberex.photomaker.editor.android;

/**
 * Build switches: useFirstKey picks which of the two ad keys AdKeys hands to the ad SDK.
 */
public class EnvConfig {
    public static boolean useFirstKey = true;
}
