/*
 * Checks the edge rules that the adapter's jobs rest on: empty slot ids, a host callback that
 * throws, load errors, media sizing and per-placement clearing. Each test puts creatives on
 * SanAdSdk's static network and builds an adapter. It then collects the views handed over in views
 * and the reward callbacks in heard, both fresh for each test instance. StatsUtils.errorEvents is
 * one global list, so it is emptied before each test to keep reports from running into one
 * another.
 */
package com.st.entertainment.sdk.san.adapter

import android.view.View
import com.san.api.SanAdSdk
import com.san.mads.nativead.MadsNativeAd
import com.st.entertainment.core.api.EntertainmentSDK
import com.st.entertainment.core.api.GetViewCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.StatsUtils
import com.st.entertainment.sdk.san.adapter.SanCdnAdAdapterTest.RecordingResult
import com.st.entertainment.sdk.san.adapter.SanCdnAdAdapterTest.RecordingVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules, branches and error paths that the adapter's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SanCdnAdAdapterRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val item = EItem("game-2")
    private val views = mutableListOf<View>()
    /**
     * Every view the adapter hands over lands here, so an empty list means the slot stayed silent.
     */
    private val callBack = GetViewCallback { views.add(it) }
    private val heard = mutableListOf<String>()

    @Before
    fun forgetErrorEvents() = StatsUtils.errorEvents.clear()

    @Test
    fun emptySlotIdTurnsTheSlotOff() {
        // With a creative under the empty id, no fill is ruled out, so any silence below can only
        // come from the empty id itself.
        SanAdSdk.putCreative("", MadsNativeAd(300, 200, null))
        // No id is set for any slot.
        val adapter = SanCdnAdAdapter.Builder(context).build()
        adapter.preloadVerticalLoadingAd(item)
        adapter.preloadHorizontalLoadingAd(item)
        adapter.preloadVerticalBannerAd(item)
        adapter.preloadHorizontalBannerAd(item)
        adapter.getVerticalLoadingAd(callBack, 400, item)
        adapter.getHorizontalLoadingAd(callBack, 320, 100, item)
        adapter.getVerticalBannerAd(callBack, item)
        adapter.getHorizontalBannerAd(callBack, item)
        adapter.startRewardVideoPage(RecordingResult(heard), RecordingVideo(heard), item)
        // SanAdSdk keeps its network in static maps that outlive this method, so the creative
        // under "" is taken off again.
        SanAdSdk.putCreative("", null)

        assertTrue(views.isEmpty())
        assertTrue(heard.isEmpty())
        // An off slot counts as no error, so nothing is reported either.
        assertTrue(StatsUtils.errorEvents.isEmpty())
    }

    @Test
    fun failureIsRethrownWhenLocalElseReported() {
        SanAdSdk.putCreative("ready-native", MadsNativeAd(300, 200, null))
        val adapter = SanCdnAdAdapter.Builder(context).verticalNativeId("ready-native").build()
        val failingHost = GetViewCallback { throw IllegalStateException("host failed") }

        // Because isLocal is false, the exception is caught and reported under the name
        // get_vertical_loading with its message, instead of being thrown.
        adapter.getVerticalLoadingAd(failingHost, 400, item)
        assertEquals(listOf("get_vertical_loading" to "host failed"), StatsUtils.errorEvents)
        EntertainmentSDK.config().isLocal = true
        try {
            assertThrows(IllegalStateException::class.java) { adapter.getVerticalLoadingAd(failingHost, 400, item) }
        } finally {
            // Config is a single object shared by every caller, so isLocal is put back even when
            // the assertion fails.
            EntertainmentSDK.config().isLocal = false
        }
    }

    @Test
    fun loadErrorsHandNothingOverAndFailTheRewardVideo() {
        SanAdSdk.putCreative("ready-native", MadsNativeAd(300, 200, null))
        SanAdSdk.putCreative("ready-reward", "reward video")
        // autoInitSan(false) leaves SanAdSdk uninitialised for this application, so every load
        // answers NOT_INITIALIZED.
        val notInitialised = SanCdnAdAdapter.Builder(context).autoInitSan(false)
            .verticalNativeId("ready-native").rewardVideoId("ready-reward").build()
        notInitialised.getVerticalLoadingAd(callBack, 400, item)
        notInitialised.startRewardVideoPage(RecordingResult(heard), RecordingVideo(heard), item)
        assertTrue(views.isEmpty())
        // Only openRewardVideoFailed is heard, and no video event follows a failed load.
        assertEquals(listOf("failed"), heard)

        heard.clear()
        // Nothing was ever put under empty-reward, so the load answers NO_FILL even though the SDK
        // is initialised.
        val noFill = SanCdnAdAdapter.Builder(context).rewardVideoId("empty-reward").build()
        noFill.startRewardVideoPage(RecordingResult(heard), RecordingVideo(heard), item)
        assertEquals(listOf("failed"), heard)
    }

    @Test
    fun mediaFitsItsBox() {
        SanAdSdk.putCreative("tall-native", MadsNativeAd(720, 1280, null))
        // Any() is no MadsNativeAd, so the horizontal native takes the 640x100 fallback ratio.
        SanAdSdk.putCreative("wide-native", Any())
        val adapter = SanCdnAdAdapter.Builder(context)
            .verticalNativeId("tall-native").horizontalNativeId("wide-native").build()

        // Capped at maxHeight, the width following the creative's ratio.
        adapter.getVerticalLoadingAd(callBack, 400, item)
        val container = views[0].findViewById<View>(R.id.rl_real_ad_container).layoutParams
        assertEquals(400, container.height)
        // Here 400 * 720 / 1280 = 225.
        assertEquals(400 * 720 / 1280, container.width)
        // 640x100 in a 640x50 box is limited by height: 50 high, 320 wide.
        adapter.getHorizontalLoadingAd(callBack, 640, 50, item)
        val media = views[1].findViewById<View>(R.id.native_main_image).layoutParams
        assertEquals(50, media.height)
        assertEquals(320, media.width)
        // A creative of unknown (zero) size keeps the defaults: 900x1600 and 640x100.
        SanAdSdk.putCreative("tall-native", MadsNativeAd(0, 0, null))
        SanAdSdk.putCreative("wide-native", MadsNativeAd(0, 0, null))
        adapter.getVerticalLoadingAd(callBack, 400, item)
        // Here 400 * 900 / 1600 = 225.
        assertEquals(400 * 900 / 1600, views[2].findViewById<View>(R.id.rl_real_ad_container).layoutParams.width)
        adapter.getHorizontalLoadingAd(callBack, 640, 50, item)
        assertEquals(320, views[3].findViewById<View>(R.id.native_main_image).layoutParams.width)
    }

    @Test
    fun clearEmptiesOnlyItsOwnPlacementsCache() {
        SanAdSdk.putCreative("own-banner", "banner")
        SanAdSdk.putCreative("other-banner", "banner")
        val own = SanCdnAdAdapter.Builder(context).verticalBannerId("own-banner").build()
        val other = SanCdnAdAdapter.Builder(context).verticalBannerId("other-banner").build()
        own.preloadVerticalBannerAd(item)
        other.preloadVerticalBannerAd(item)
        // With the network emptied, each adapter's preloaded cache entry is the only source of a
        // banner.
        SanAdSdk.putCreative("own-banner", null)
        SanAdSdk.putCreative("other-banner", null)

        // clear empties SanAdSdk's cache for own's placement only, so own gets no banner while
        // other's preloaded one survives.
        own.clear()
        own.getVerticalBannerAd(callBack, item)
        assertTrue(views.isEmpty())
        other.getVerticalBannerAd(callBack, item)
        assertEquals(1, views.size)
    }

    @Test
    fun rewardVideoListenerPassesTheRewardFlagThrough() {
        // The listener is built directly, with no adapter, to check that onAdClosed passes its
        // flag to the internal callback unchanged and in call order.
        val listener = RewardVideoAdListener(item, RecordingResult(heard), RecordingVideo(heard))
        listener.onAdClosed(false)
        listener.onAdClosed(true)
        assertEquals(listOf("closed:false", "closed:true"), heard)
    }
}
