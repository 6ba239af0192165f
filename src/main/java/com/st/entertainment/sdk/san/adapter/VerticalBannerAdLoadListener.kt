/*
 * Reacts to the outcome of one vertical banner load. On success it forwards the view, and on
 * failure it only logs.
 */
package com.st.entertainment.sdk.san.adapter

import com.san.ads.AdError
import com.san.ads.SANBanner
import com.san.ads.base.IAdListener.AdLoadListener
import com.san.ads.core.SANAd
import com.st.entertainment.core.api.GetViewCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.sdkCommonLog

/**
 * Hands the loaded banner view to the callback and keeps the ad in the adapter's cache.
 */
internal class VerticalBannerAdLoadListener(
    val banner: SANBanner,
    val adapter: SanCdnAdAdapter,
    private val item: EItem,
    val callBack: GetViewCallback
) : AdLoadListener {

    override fun onAdLoaded(ad: SANAd) {
        // The view comes from the banner passed in, not from ad. The callback runs before caching,
        // so if it throws, the ad is never added to cacheAds.
        callBack.onGetView(banner.adView)
        sdkCommonLog("getVerticalBannerAd onAdLoadSuccess")
        adapter.cacheAds.add(ad)
    }

    /**
     * The callback gets no call on failure, so a caller waiting for onGetView is never notified.
     */
    override fun onAdLoadError(error: AdError) {
        sdkCommonLog("getVerticalBannerAd onAdLoadError: $error")
    }
}
