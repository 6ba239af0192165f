/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads.render;

import android.view.View;
import android.view.ViewGroup;

import com.san.ads.MediaView;

public final class AdViewRenderHelper {
    private AdViewRenderHelper() {
    }

    /** Puts the ad's media view into the MediaView; the stand-in draws no poster, so posterUrl goes unused. */
    public static void loadMediaView(MediaView mediaView, View adMediaView, String posterUrl) {
        mediaView.removeAllViews();
        mediaView.addView(adMediaView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
