/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads;

import android.content.Context;
import android.view.View;

import com.san.ads.core.SANAd;
import com.san.mads.nativead.MadsNativeAd;

import java.util.HashMap;
import java.util.List;

public class SANNativeAd extends SANAd {
    private View adMediaView;

    public SANNativeAd(Context context, String placementId, HashMap<String, String> extras) {
        super(context, placementId, extras);
    }

    /** The network's native ad: a MadsNativeAd, or another network's. */
    public Object getNativeAd() {
        return creative;
    }

    /** The poster of a MadsNativeAd; other networks' natives give none. */
    public String getPosterUrl() {
        return creative instanceof MadsNativeAd ? ((MadsNativeAd) creative).getPosterUrl() : null;
    }

    public View getAdMediaView() {
        if (adMediaView == null) adMediaView = new View(context);
        return adMediaView;
    }

    /** Registers the click views (each click is reported, then told to clickListener) and reports the impression. */
    public void prepare(View adView, List<View> clickViews, View.OnClickListener clickListener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                getAdActionListener().onAdClicked();
                if (clickListener != null) clickListener.onClick(v);
            });
        }
        getAdActionListener().onAdImpression();
    }
}
