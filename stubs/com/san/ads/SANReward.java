/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads;

import android.content.Context;

import com.san.ads.base.IAdListener;
import com.san.ads.core.SANAd;

import java.util.HashMap;

public class SANReward extends SANAd {
    public SANReward(Context context, String placementId, HashMap<String, String> extras) {
        super(context, placementId, extras);
    }

    public boolean isAdReady() {
        return creative != null;
    }

    /** Plays the video through: impression, completion, then the close with the reward earned. */
    public void show() {
        IAdListener.AdActionListener listener = getAdActionListener();
        listener.onAdImpression();
        listener.onAdCompleted();
        listener.onAdClosed(true);
    }
}
