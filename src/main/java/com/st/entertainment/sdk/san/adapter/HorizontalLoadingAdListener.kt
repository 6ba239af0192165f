/*
 * Logs the SAN SDK action events of the horizontal loading ad through sdkCommonLog and changes no
 * state, so it serves only as a trace listener.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.base.IAdListener.AdActionListener
import com.st.entertainment.core.util.sdkCommonLog

class HorizontalLoadingAdListener : AdActionListener {

    /**
     * The error parameter may be null and is not read, so a null error logs the same line.
     */
    override fun onAdImpressionError(error: AdError?) {
        sdkCommonLog("getHorizontalLoadingAd AdActionListener:onAdImpressionError")
    }

    override fun onAdImpression() {
        sdkCommonLog("getHorizontalLoadingAd AdActionListener:onAdImpression")

    }

    override fun onAdClicked() {
        sdkCommonLog("getHorizontalLoadingAd AdActionListener:onAdClicked")

    }

    override fun onAdCompleted() {
        sdkCommonLog("getHorizontalLoadingAd AdActionListener:onAdCompleted")

    }

    /**
     * The close message carries only the hasRewarded flag, without the onAdClosed event name.
     */
    override fun onAdClosed(hasRewarded: Boolean) {
        sdkCommonLog("getHorizontalLoadingAd AdActionListener:hasRewarded:$hasRewarded")
    }

}
