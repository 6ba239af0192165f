/*
 * Drives the adapter the way the host games SDK would under Robolectric, and prints each view's
 * class and laid-out size. It puts creatives on the SanAdSdk network, builds one adapter with an
 * id for each slot, preloads, asks for every ad, then clears. The preloads come first so that the
 * gets can be served from SanAdSdk's cache, and clear comes last because it destroys the ads
 * already handed out.
 */
package com.st.entertainment.sdk.san.adapter

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import com.san.api.SanAdSdk
import com.san.mads.nativead.MadsNativeAd
import com.st.entertainment.core.api.GetViewCallback
import com.st.entertainment.core.api.RewardVideoInternalCallback
import com.st.entertainment.core.api.RewardVideoResultCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.StatsUtils
import com.st.entertainment.core.util.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Plays the host games SDK's part under Robolectric: puts creatives in the stand-in ad network,
 * builds the adapter, asks it for each kind of ad and prints what comes back. Run from the README.
 */
@RunWith(RobolectricTestRunner::class)
class SanCdnAdAdapterExample {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        // A 720x1280 creative is taller than the 400 cap passed below, so the vertical loading ad
        // should come out 400 high and 400 * 720 / 1280 = 225 wide.
        SanAdSdk.putCreative("vertical-native", MadsNativeAd(720, 1280, "file:///android_asset/poster.jpg"))
        // A String is no MadsNativeAd, so this native has no poster and its size falls back to the
        // 640x100 ratio.
        SanAdSdk.putCreative("horizontal-native", "another network's native ad")
        SanAdSdk.putCreative("vertical-banner", "banner")
        SanAdSdk.putCreative("reward-video", "reward video")
        val adapter = SanCdnAdAdapter.Builder(context)
            .verticalNativeId("vertical-native")
            .verticalBannerId("vertical-banner")
            .horizontalNativeId("horizontal-native")
            .horizontalBannerId("") // this slot is off
            .rewardVideoId("reward-video")
            .build()
        val item = EItem("game-42")

        // Preloading copies each creative into SanAdSdk's cache, and that only happens once the
        // SDK is initialised, which build() does by default.
        adapter.preloadVerticalLoadingAd(item)
        adapter.preloadHorizontalLoadingAd(item)
        adapter.preloadVerticalBannerAd(item)
        adapter.preloadHorizontalBannerAd(item)
        adapter.getVerticalLoadingAd(show("getVerticalLoadingAd"), 400, item)
        // Against the 640x100 fallback, the 300x100 box is bound by width, so the ad is 300 wide
        // and under 50 high.
        adapter.getHorizontalLoadingAd(show("getHorizontalLoadingAd"), 300, 100, item)
        adapter.getVerticalBannerAd(show("getVerticalBannerAd"), item)
        adapter.getHorizontalBannerAd(show("getHorizontalBannerAd"), item)
        // This should print openRewardVideoSucceed first, then the impression, the completion and
        // the close with hasRewarded=true that SANReward.show plays.
        adapter.startRewardVideoPage(object : RewardVideoResultCallback {
            override fun openRewardVideoSucceed() = println("startRewardVideoPage: openRewardVideoSucceed")
            override fun openRewardVideoFailed() = println("startRewardVideoPage: openRewardVideoFailed")
        }, object : RewardVideoInternalCallback {
            override fun onAdImpressionError() = println("  reward video: onAdImpressionError")
            override fun onAdImpression() = println("  reward video: onAdImpression")
            override fun onAdClicked() = println("  reward video: onAdClicked")
            override fun onAdCompleted() = println("  reward video: onAdCompleted")
            override fun onAdClosed(hasRewarded: Boolean) =
                println("  reward video: onAdClosed hasRewarded=$hasRewarded")
        }, item)
        adapter.clear()
        // While isLocal is false, a failure inside a get is reported to StatsUtils rather than
        // thrown, so it shows up in this list.
        println("clear: done; error events reported: ${StatsUtils.errorEvents}")
    }

    // Lays the view out in a screen-wide container, as the host shows it, and prints it.
    private fun show(call: String) = GetViewCallback { view ->
        val container = FrameLayout(context)
        container.addView(view)
        // An exact screen width with an unspecified height lets the view choose its own height, as
        // it would on screen.
        container.measure(
            MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Without this layout pass, the view's width and height would read zero.
        container.layout(0, 0, container.measuredWidth, container.measuredHeight)
        // Banner views carry neither id, so media and flag are null and only the class and size
        // are printed.
        val media = view.findViewById<View>(R.id.rl_real_ad_container)
        val flag = view.findViewById<View>(R.id.iv_ad_flag)
        val flagTop = (flag?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin
        println("$call: ${view.javaClass.simpleName} ${view.width}x${view.height}" +
            (media?.let { ", media ${it.width}x${it.height}, ad flag top margin $flagTop" } ?: ""))
    }
}
