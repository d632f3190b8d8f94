/*
 * Holds an ad key, chosen from two constants by EnvConfig.useFirstKey at class load.
 */
package com.valberex.photomaker.editor.zerosdk;

import com.valberex.photomaker.editor.android.EnvConfig;

public class AdKeys {
    public static final String adKey =
            EnvConfig.useFirstKey
                    ? "API_KEY_PLACEHOLDER_1"
                    : "API_KEY_PLACEHOLDER_2";
}
