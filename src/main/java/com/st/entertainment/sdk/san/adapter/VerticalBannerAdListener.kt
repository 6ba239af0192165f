/*
 * Logs the vertical banner's SAN SDK action events through sdkCommonLog, tagged
 * getVerticalBannerAd, and changes no state.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.base.IAdListener.AdActionListener
import com.st.entertainment.core.util.sdkCommonLog

class VerticalBannerAdListener : AdActionListener {

    /**
     * The error is declared non-null here but is not read, so only the event name is logged.
     */
    override fun onAdImpressionError(error: AdError) {
        sdkCommonLog("getVerticalBannerAd AdActionListener:onAdImpressionError")

    }

    override fun onAdImpression() {
        sdkCommonLog("getVerticalBannerAd AdActionListener:onAdImpression")

    }

    override fun onAdClicked() {
        sdkCommonLog("getVerticalBannerAd AdActionListener:onAdClicked")

    }

    override fun onAdCompleted() {
        sdkCommonLog("getVerticalBannerAd AdActionListener:onAdCompleted")

    }

    override fun onAdClosed(hasRewarded: Boolean) {
        sdkCommonLog("getVerticalBannerAd AdActionListener:onAdClosed:$hasRewarded")

    }

}
