// Stand-in for the host games SDK (com.st.entertainment.core), which can't be had here: only the
// members that the adapter calls, so that it builds and runs under Robolectric.
package com.st.entertainment.core.api

import android.view.View
import com.st.entertainment.core.net.EItem

/** The ad plug-in that the host SDK calls for each of its ad slots. */
interface IAdAbility {
    fun preloadVerticalLoadingAd(item: EItem?)
    fun getVerticalLoadingAd(callBack: GetViewCallback, maxHeight: Int, item: EItem)
    fun preloadHorizontalLoadingAd(item: EItem?)
    fun getHorizontalLoadingAd(callBack: GetViewCallback, adMaxWidth: Int, adMaxHeight: Int, item: EItem)
    fun preloadVerticalBannerAd(item: EItem)
    fun getVerticalBannerAd(callBack: GetViewCallback, item: EItem)
    fun preloadHorizontalBannerAd(item: EItem)
    fun getHorizontalBannerAd(callBack: GetViewCallback, item: EItem)
    fun startRewardVideoPage(
        resultCallback: RewardVideoResultCallback,
        videoInternalCallback: RewardVideoInternalCallback,
        item: EItem
    )
    fun clear()
}

fun interface GetViewCallback {
    fun onGetView(view: View)
}

interface RewardVideoResultCallback {
    fun openRewardVideoSucceed()
    fun openRewardVideoFailed()
}

interface RewardVideoInternalCallback {
    fun onAdImpressionError()
    fun onAdImpression()
    fun onAdClicked()
    fun onAdCompleted()
    fun onAdClosed(hasRewarded: Boolean)
}

object EntertainmentSDK {
    class Config {
        // A local (debug) host wants errors thrown at once; false unless the host sets it.
        var isLocal = false
    }

    private val config = Config()

    fun config() = config
}
