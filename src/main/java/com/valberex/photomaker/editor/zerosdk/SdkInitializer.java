/*
 * Hands the given context and the key held in AdKeys.adKey to the init method of SnowAdMgr's
 * shared instance.
 */
package com.valberex.photomaker.editor.zerosdk;

import android.content.Context;

import com.mopub.ads.common.special.internal.SnowAdMgr;

/**
 * Starts the ad SDK with the app's key; BaseApp calls it from attachBaseContext and onCreate.
 */
public class SdkInitializer {
    public static void init(Context context) {
        SnowAdMgr.Companion.getInstance().init(context, AdKeys.adKey);
    }
}
