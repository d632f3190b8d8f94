/*
 * Abstract MultiDex application base that runs SdkInitializer.init in attachBaseContext and again
 * in onCreate, recomputing shared AppFlags fields around each call.
 */
package com.valberex.photomaker.editor.zerosdk;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.valberex.photomaker.editor.android.AppFlags;

public abstract class BaseApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Clearing ready first means statusText below stays empty unless init sets ready again.
        AppFlags.ready = false;
        SdkInitializer.init(this);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = AppFlags.loaded ? 0 : 1;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.phase = AppFlags.loaded ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        SdkInitializer.init(this);
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        // counter becomes 0 when ready, else 1; the following lines rebuild statusText from it.
        AppFlags.counter = AppFlags.ready ? 0 : 1;
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
        AppFlags.statusText = AppFlags.ready ? "" + AppFlags.counter : "";
    }
}
