/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads.core;

import android.content.Context;

import com.san.ads.AdError;
import com.san.ads.base.IAdListener;
import com.san.api.SanAdSdk;

import java.util.HashMap;

public abstract class SANAd {
    protected final Context context;
    protected final String placementId;
    // What the network served for this ad; null until loaded and once destroyed.
    protected Object creative;
    private boolean destroyed;
    private IAdListener.AdLoadListener adLoadListener;
    private IAdListener.AdActionListener adActionListener;

    protected SANAd(Context context, String placementId, HashMap<String, String> extras) {
        this.context = context;
        this.placementId = placementId;
    }

    public IAdListener.AdLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public void setAdLoadListener(IAdListener.AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public IAdListener.AdActionListener getAdActionListener() {
        return adActionListener;
    }

    public void setAdActionListener(IAdListener.AdActionListener adActionListener) {
        this.adActionListener = adActionListener;
    }

    public void preload() {
        SanAdSdk.preload(context, placementId);
    }

    /** Loads from the cache or the network and answers at once, on the caller's thread. */
    public void load() {
        if (!SanAdSdk.isInitialized(context)) {
            adLoadListener.onAdLoadError(AdError.NOT_INITIALIZED);
            return;
        }
        creative = SanAdSdk.takeCreative(placementId);
        if (creative == null) {
            adLoadListener.onAdLoadError(AdError.NO_FILL);
            return;
        }
        onLoaded();
        adLoadListener.onAdLoaded(this);
    }

    /** Called once the creative is here, before the load listener hears of it. */
    protected void onLoaded() {
    }

    public void destroy() {
        creative = null;
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
