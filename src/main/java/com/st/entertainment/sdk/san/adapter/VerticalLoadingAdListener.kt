/*
 * Logs each SAN SDK action event of the vertical loading ad through sdkCommonLog, tagged
 * getVerticalLoadingAd, with no other effect.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.base.IAdListener.AdActionListener
import com.st.entertainment.core.util.sdkCommonLog

class VerticalLoadingAdListener : AdActionListener {

    /**
     * The error parameter may be null and is never read, so every impression error produces the
     * same line.
     */
    override fun onAdImpressionError(error: AdError?) {
        sdkCommonLog("getVerticalLoadingAd AdActionListener: onAdImpressionError")
    }

    override fun onAdImpression() {
        sdkCommonLog("getVerticalLoadingAd AdActionListener: onAdImpression")
    }

    override fun onAdClicked() {
        sdkCommonLog("getVerticalLoadingAd AdActionListener: onAdClicked")
    }

    override fun onAdCompleted() {
        sdkCommonLog("getVerticalLoadingAd AdActionListener: onAdCompleted")
    }

    /**
     * The close line shows only the hasRewarded value, not the event name.
     */
    override fun onAdClosed(hasRewarded: Boolean) {
        sdkCommonLog("getVerticalLoadingAd AdActionListener: hasRewarded:$hasRewarded")
    }

}
