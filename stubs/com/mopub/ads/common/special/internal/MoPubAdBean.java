/*
 * Ads show only a text view or the given layout; no click is ever reported, and an interstitial
 * reports its close only when its dialog is dismissed.
 */
package com.mopub.ads.common.special.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's loaded ads: a banner is one plain view, a native ad the layout it was
 * loaded with, an interstitial a dialog over its activity.
 */
public class MoPubAdBean {

    public static class BannerAd {
        public void show(ViewGroup container) {
            TextView view = new TextView(container.getContext());
            view.setText("Ad");
            container.addView(view);
        }
    }

    public static class NativeAd {
        private final int layoutRes;

        NativeAd(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void show(ViewGroup container) {
            LayoutInflater.from(container.getContext()).inflate(layoutRes, container, true);
        }
    }

    public static class InterstitialAd {
        private final Activity activity;
        private final SnowAdMgr.InterstitialLoadListener listener;

        InterstitialAd(Activity activity, SnowAdMgr.InterstitialLoadListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public void show() {
            TextView view = new TextView(activity);
            view.setText("Ad");
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    listener.onAdClose();
                }
            });
            dialog.show();
        }
    }
}
