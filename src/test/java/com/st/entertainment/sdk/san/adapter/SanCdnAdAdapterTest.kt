/*
 * Runs each adapter job end to end against the SanAdSdk in-process network. putCreatives puts one
 * creative under each placement id, adapter() builds an adapter naming those placements, and every
 * handed-over view collects in views. The tests check sizing, ad flags, click reporting, banner
 * views, the order of the reward video's callbacks, and what clear() destroys and forgets.
 * RecordingResult and RecordingVideo turn reward callbacks into strings in the order they are
 * heard, and the rules tests use them too.
 */
package com.st.entertainment.sdk.san.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.request.Request
import com.san.ads.SANBanner
import com.san.api.SanAdSdk
import com.san.mads.nativead.MadsNativeAd
import com.st.entertainment.core.api.GetViewCallback
import com.st.entertainment.core.api.RewardVideoInternalCallback
import com.st.entertainment.core.api.RewardVideoResultCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The adapter's jobs, run as the host SDK runs them, on creatives put in the stand-in network. */
@RunWith(RobolectricTestRunner::class)
class SanCdnAdAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val item = EItem("game-1")
    private val views = mutableListOf<View>()
    private val callBack = GetViewCallback { views.add(it) }

    /**
     * Sets one placement id for each of the five slots, with autoInitSan on unless a test turns it
     * off.
     */
    private fun adapter(autoInitSan: Boolean = true) = SanCdnAdAdapter.Builder(context)
        .verticalNativeId("v-native").verticalBannerId("v-banner")
        .horizontalNativeId("h-native").horizontalBannerId("h-banner")
        .rewardVideoId("reward").autoInitSan(autoInitSan).build()

    private fun putCreatives() {
        // A 300x200 MadsNativeAd with a poster should get the SAN flag, a Glide-loaded poster and
        // media sized from its 3:2 ratio.
        SanAdSdk.putCreative("v-native", MadsNativeAd(300, 200, "poster.png"))
        // Any other object stands for another network's native, which has no poster and no
        // creative size.
        SanAdSdk.putCreative("h-native", Any())
        SanAdSdk.putCreative("v-banner", "vertical banner")
        SanAdSdk.putCreative("h-banner", "horizontal banner")
        SanAdSdk.putCreative("reward", "reward video")
    }

    @Test
    fun buildInitialisesSanUnlessTurnedOff() {
        // This check must come first, because isInitialized compares against the application that
        // init last saw, and no adapter may have initialised it yet.
        adapter(autoInitSan = false)
        assertFalse(SanAdSdk.isInitialized(context))
        adapter()
        assertTrue(SanAdSdk.isInitialized(context))
    }

    @Test
    fun preloadedAdsAreServedFromTheCache() {
        putCreatives()
        val adapter = adapter()
        adapter.preloadVerticalLoadingAd(item)
        adapter.preloadHorizontalLoadingAd(item)
        adapter.preloadVerticalBannerAd(item)
        adapter.preloadHorizontalBannerAd(item)
        // With the network emptied, the preloaded cache is the only source left, and takeCreative
        // removes each entry as it serves it.
        listOf("v-native", "h-native", "v-banner", "h-banner").forEach { SanAdSdk.putCreative(it, null) }

        adapter.getVerticalLoadingAd(callBack, 400, item)
        adapter.getHorizontalLoadingAd(callBack, 320, 100, item)
        adapter.getVerticalBannerAd(callBack, item)
        adapter.getHorizontalBannerAd(callBack, item)
        assertEquals(4, views.size)
    }

    @Test
    fun verticalLoadingAdIsSizedFlaggedAndClickable() {
        putCreatives()
        adapter().getVerticalLoadingAd(callBack, 400, item)

        val view = views.single()
        val flag = view.findViewById<ImageView>(R.id.iv_ad_flag)
        val flagTop = (flag.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // The flag sits 12dp below the status bar.
        assertEquals(Utils.getStatusBarHeight() + Utils.dp2px(12f), flagTop)
        assertEquals(R.drawable.icon_ad_san, shadowOf(flag.drawable).createdFromResId)
        // 300x200 at the screen's width, under the 400 cap.
        val container = view.findViewById<View>(R.id.rl_real_ad_container).layoutParams
        val screenWidth = Utils.getScreenWidth()
        assertEquals(screenWidth, container.width)
        // Width binds here, so on a 480px-wide screen the height would be 480 * 200 / 300 = 320.
        assertEquals(screenWidth * 200 / 300, container.height)
        val bg = view.findViewById<ImageView>(R.id.iv_bg)
        // The background takes the full maxHeight whatever the media's size.
        assertEquals(400, bg.layoutParams.height)
        // Glide stores its request as this tag on the view it loads into, so the tag shows that
        // the poster load was started.
        assertTrue(bg.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)
        // loadMediaView empties the MediaView before adding the ad's media view, which leaves
        // exactly one child.
        assertEquals(1, view.findViewById<ViewGroup>(R.id.native_main_image).childCount)

        // The click runs the listener that SANNativeAd.prepare set, which calls onAdClicked on the
        // adapter's action listener, and the log line asserted below is expected from there.
        view.findViewById<View>(R.id.native_button).performClick()
        assertTrue(ShadowLog.getLogsForTag("EntertainmentSDK")
            .any { it.msg == "getVerticalLoadingAd AdActionListener: onAdClicked" })
    }

    @Test
    fun horizontalLoadingAdFitsTheBoxWidth() {
        putCreatives()
        adapter().getHorizontalLoadingAd(callBack, 320, 100, item)

        val view = views.single()
        val flag = view.findViewById<ImageView>(R.id.iv_ad_flag)
        // Natives that are not MadsNativeAd get the other-network flag.
        assertEquals(R.drawable.icon_ad_other, shadowOf(flag.drawable).createdFromResId)
        // Another network's native keeps the 640x100 fallback ratio: 320 wide, 50 high.
        val media = view.findViewById<View>(R.id.native_main_image).layoutParams
        assertEquals(320, media.width)
        assertEquals(50, media.height)
        assertEquals(320, view.findViewById<View>(R.id.rl_real_ad_container).layoutParams.width)
    }

    @Test
    fun bannersHandOverTheBannerView() {
        putCreatives()
        val adapter = adapter()
        adapter.getVerticalBannerAd(callBack, item)
        adapter.getHorizontalBannerAd(callBack, item)

        // cacheAds holds the loaded banners in request order, and each handed-over view is that
        // banner's own adView.
        assertEquals(adapter.cacheAds.map { (it as SANBanner).adView }, views)
        // AdSize.BANNER is 50dp high, and SANBanner rounds 50 * density the same way dp2px does.
        assertEquals(Utils.dp2px(50f), views[0].layoutParams.height)
    }

    @Test
    fun rewardVideoOpensAndReportsTheReward() {
        putCreatives()
        val heard = mutableListOf<String>()
        adapter().startRewardVideoPage(RecordingResult(heard), RecordingVideo(heard), item)
        // succeed is reported before show plays the impression, the completion and the close.
        assertEquals(listOf("succeed", "impression", "completed", "closed:true"), heard)
    }

    @Test
    fun clearDestroysEveryAdAndEmptiesTheCache() {
        putCreatives()
        val adapter = adapter()
        adapter.getVerticalLoadingAd(callBack, 400, item)
        adapter.getVerticalBannerAd(callBack, item)
        // The reward video adds a third ad to cacheAds, and fresh lists keep its callbacks away
        // from the assertions.
        adapter.startRewardVideoPage(RecordingResult(mutableListOf()), RecordingVideo(mutableListOf()), item)
        // The list is copied now because clear empties cacheAds.
        val handedOut = adapter.cacheAds.toList()
        // This preloads into SanAdSdk's cache, and the next line drops the network entry, so only
        // that cache could serve the banner.
        adapter.preloadHorizontalBannerAd(item)
        SanAdSdk.putCreative("h-banner", null)

        adapter.clear()
        // The three ads are the vertical native, the vertical banner and the reward video.
        assertEquals(3, handedOut.toSet().size)
        assertTrue(handedOut.all { it.isDestroyed })
        assertTrue(adapter.cacheAds.isEmpty())
        adapter.getHorizontalBannerAd(callBack, item)
        // The preloaded banner went with the cache, and the network now holds none.
        assertEquals(2, views.size)
    }

    /**
     * Records which of the two open outcomes was reported.
     */
    class RecordingResult(private val heard: MutableList<String>) : RewardVideoResultCallback {
        override fun openRewardVideoSucceed() { heard.add("succeed") }
        override fun openRewardVideoFailed() { heard.add("failed") }
    }

    class RecordingVideo(private val heard: MutableList<String>) : RewardVideoInternalCallback {
        override fun onAdImpressionError() { heard.add("impressionError") }
        override fun onAdImpression() { heard.add("impression") }
        override fun onAdClicked() { heard.add("clicked") }
        override fun onAdCompleted() { heard.add("completed") }
        override fun onAdClosed(hasRewarded: Boolean) { heard.add("closed:$hasRewarded") }
    }
}
