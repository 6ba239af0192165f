/*
 * Forwards a rewarded ad's SAN SDK action events to the app's RewardVideoInternalCallback, one
 * call per event, and logs each one. Every handler calls the callback before logging, so if the
 * callback throws, the log line is skipped.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.base.IAdListener.AdActionListener
import com.st.entertainment.core.api.RewardVideoInternalCallback
import com.st.entertainment.core.api.RewardVideoResultCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.sdkCommonLog

class RewardVideoAdListener(
    private val item: EItem,
    val resultCallback: RewardVideoResultCallback,
    val videoInternalCallback: RewardVideoInternalCallback
) : AdActionListener {

    /**
     * The AdError is dropped, and a null error takes the same path, so the internal callback
     * learns only that an impression error happened.
     */
    override fun onAdImpressionError(error: AdError?) {
        videoInternalCallback.onAdImpressionError()
        sdkCommonLog("rewardedAd AdActionListener onAdImpressionError")
    }

    override fun onAdImpression() {
        videoInternalCallback.onAdImpression()
        sdkCommonLog("rewardedAd AdActionListener onAdImpression")
    }

    override fun onAdClicked() {
        videoInternalCallback.onAdClicked()
        sdkCommonLog("rewardedAd AdActionListener onAdClicked")
    }

    override fun onAdCompleted() {
        videoInternalCallback.onAdCompleted()
        sdkCommonLog("rewardedAd AdActionListener onAdCompleted")
    }

    /**
     * hasRewarded is passed through unchanged, which leaves the reward decision to the internal
     * callback.
     */
    override fun onAdClosed(hasRewarded: Boolean) {
        videoInternalCallback.onAdClosed(hasRewarded)
        sdkCommonLog("rewardedAd AdActionListener onAdClosed:$hasRewarded")
    }

}
