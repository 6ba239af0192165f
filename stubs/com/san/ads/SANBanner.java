/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.san.ads.core.SANAd;

import java.util.HashMap;

public class SANBanner extends SANAd {
    private AdSize adSize = AdSize.BANNER;
    private View adView;

    public SANBanner(Context context, String placementId, HashMap<String, String> extras) {
        super(context, placementId, extras);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The banner's view, sized to its AdSize; null until loaded. */
    public View getAdView() {
        return adView;
    }

    @Override
    protected void onLoaded() {
        float density = context.getResources().getDisplayMetrics().density;
        adView = new View(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(adSize.width * density), Math.round(adSize.height * density)));
        adView.setOnClickListener(v -> getAdActionListener().onAdClicked());
    }
}
