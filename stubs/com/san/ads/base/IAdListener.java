/*
 * Stand-in for the SAN ad network SDK (com.san.*), an ad service that can't be had here: a plain
 * in-process network that lets the adapter run. Only the members that the adapter calls.
 */
package com.san.ads.base;

import com.san.ads.AdError;
import com.san.ads.core.SANAd;

public interface IAdListener {
    interface AdLoadListener {
        void onAdLoaded(SANAd ad);

        void onAdLoadError(AdError error);
    }

    interface AdActionListener {
        void onAdImpressionError(AdError error);

        void onAdImpression();

        void onAdClicked();

        void onAdCompleted();

        void onAdClosed(boolean hasRewarded);
    }
}
