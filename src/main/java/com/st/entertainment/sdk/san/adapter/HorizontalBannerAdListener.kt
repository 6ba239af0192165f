/*
 * Logs every SAN SDK action event for the horizontal banner and does nothing else. Each callback
 * writes one line tagged getHorizontalBannerAd through sdkCommonLog.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.base.IAdListener.AdActionListener
import com.st.entertainment.core.util.sdkCommonLog

class HorizontalBannerAdListener : AdActionListener {

    /**
     * The AdError is declared non-null here but is never read, so only the event name reaches the
     * log.
     */
    override fun onAdImpressionError(error: AdError) {
        sdkCommonLog("getHorizontalBannerAd AdActionListener: onAdImpressionError")
    }

    override fun onAdImpression() {
        sdkCommonLog("getHorizontalBannerAd AdActionListener: onAdImpression")
    }

    override fun onAdClicked() {
        sdkCommonLog("getHorizontalBannerAd AdActionListener: onAdClicked")
    }

    override fun onAdCompleted() {
        sdkCommonLog("getHorizontalBannerAd AdActionListener: onAdCompleted")
    }

    override fun onAdClosed(hasRewarded: Boolean) {
        sdkCommonLog("getHorizontalBannerAd AdActionListener: onAdClosed:$hasRewarded")
    }

}
