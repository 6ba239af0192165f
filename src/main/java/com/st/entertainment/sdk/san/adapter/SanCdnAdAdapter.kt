/*
 * Connects the entertainment SDK's IAdAbility contract to the SAN ads SDK, serving native loading
 * ads, banners and rewarded videos for vertical and horizontal screens. A Builder collects one
 * placement id per slot, and an empty id turns that slot off. Each request builds a SAN ad object
 * tagged with the game id from the EItem and registers a load listener. On load, the listener lays
 * out a view or shows the video, then hands the result to the caller's callback and records the ad
 * in cacheAds. clear() later destroys every recorded ad and drops the SDK cache for each
 * configured id.
 */
package com.st.entertainment.sdk.san.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.bumptech.glide.Glide
import com.san.ads.AdError
import com.san.ads.AdSize
import com.san.ads.MediaView
import com.san.ads.SANBanner
import com.san.ads.SANNativeAd
import com.san.ads.SANReward
import com.san.ads.base.IAdListener
import com.san.ads.core.SANAd
import com.san.ads.render.AdViewRenderHelper
import com.san.api.SanAdSdk
import com.san.mads.nativead.MadsNativeAd
import com.st.entertainment.core.api.EntertainmentSDK
import com.st.entertainment.core.api.GetViewCallback
import com.st.entertainment.core.api.IAdAbility
import com.st.entertainment.core.api.RewardVideoInternalCallback
import com.st.entertainment.core.api.RewardVideoResultCallback
import com.st.entertainment.core.net.EItem
import com.st.entertainment.core.util.sdkCommonLog
import com.st.entertainment.core.util.StatsUtils
import com.st.entertainment.core.util.Utils

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Built only through Builder, which lets a caller leave any slot id empty and choose whether
 * SanAdSdk is initialised here.
 */
@Keep
class SanCdnAdAdapter
private constructor(
    private val verticalNativeId: String,
    private val verticalBannerId: String,
    private val horizontalNativeId: String,
    private val horizontalBannerId: String,
    private val rewardVideoId: String,
    private val context: Context,
    autoInitSan: Boolean
) : IAdAbility {
    // Shared by every load listener below: an ad is appended once it has loaded, and the list is
    // emptied only by clear().
    internal val cacheAds = arrayListOf<SANAd>()

    init {
        // Runs once in the constructor with the given context, before any ad method can be called;
        // when autoInitSan is false the host app must initialise the SDK itself.
        if (autoInitSan) SanAdSdk.init(context)
    }

    override fun preloadVerticalLoadingAd(item: EItem?) {
        // runCatching is inline, so the return on an empty id leaves the whole method, and
        // onFailure does not run.
        kotlin.runCatching {
            if (verticalNativeId.isEmpty()) return
            val mads = SANNativeAd(
                context,
                verticalNativeId,
                createExtraParamsFromEItem(item)
            )
            // Preload attaches no listener and keeps no reference, so preloaded ads never enter
            // cacheAds.
            mads.preload()
        }.onFailure {
            // In a local config the error is rethrown to the caller. Otherwise it is reported
            // under a per-method tag, with an empty description when the throwable has no message,
            // and then swallowed.
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("preload_vertical_loading", description)
            it.printStackTrace()
        }
    }

    override fun getVerticalLoadingAd(
        callBack: GetViewCallback,
        maxHeight: Int,
        item: EItem
    ) {
        kotlin.runCatching {
            if (verticalNativeId.isEmpty()) return
            val mads = SANNativeAd(
                context,
                verticalNativeId,
                createExtraParamsFromEItem(item)
            )
            mads.adLoadListener = object : IAdListener.AdLoadListener {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onAdLoaded(loadedAd: SANAd) {
                    // The listener is attached to a SANNativeAd, so the cast expects a native ad;
                    // any other SANAd type throws ClassCastException here.
                    val ad = loadedAd as SANNativeAd
                    // Defaults used when the ad is not a MadsNativeAd or its creative size is
                    // unknown (zero); width and height are divisors below.
                    var width = 900
                    var height = 1600
                    val adView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_vertical_loading_ad_layout, null)
                    val ivAdFlag = adView.findViewById<ImageView>(R.id.iv_ad_flag)
                    //place the ad flag below the status bar
                    val flagLp = ivAdFlag.layoutParams as ViewGroup.MarginLayoutParams
                    // Uses the status bar height when it is positive, else 30dp, and then adds
                    // 12dp. For example, a 0 status bar height gives dp2px(30) + dp2px(12).
                    flagLp.topMargin =
                        Utils.getStatusBarHeight().takeIf { t -> t > 0 } ?: Utils.dp2px(30f)
                    flagLp.topMargin += Utils.dp2px(12f)
                    ivAdFlag.layoutParams = flagLp
                    // Only a MadsNativeAd supplies creative dimensions and gets the SAN flag icon;
                    // every other native ad keeps the 900x1600 defaults and the other icon.
                    if (ad.nativeAd is MadsNativeAd) {
                        width = (ad.nativeAd as MadsNativeAd).creativeWidth
                            .toInt().takeIf { w -> w > 0 } ?: width
                        height = (ad.nativeAd as MadsNativeAd).creativeHeight
                            .toInt().takeIf { h -> h > 0 } ?: height
                        ivAdFlag.setImageResource(R.drawable.icon_ad_san)
                    } else {
                        ivAdFlag.setImageResource(R.drawable.icon_ad_other)
                    }
                    val ivBg = adView.findViewById<ImageView>(R.id.iv_bg)
                    val nativeTitle = adView.findViewById<TextView>(R.id.native_title)
                    val nativeText = adView.findViewById<TextView>(R.id.native_text)
                    val nativeButton = adView.findViewById<TextView>(R.id.native_button)
                    val nativeIconImage = adView.findViewById<ImageView>(R.id.native_icon_image)
                    val nativeMainImage = adView.findViewById<MediaView>(R.id.native_main_image)
                    val mediaLayout = adView.findViewById<RelativeLayout>(R.id.rl_real_ad_container)

                    val bgLp = ivBg.layoutParams
                    var mediaLayoutWidth = Utils.getScreenWidth()
                    //keep the creative's aspect ratio, capped at maxHeight
                    var mediaLayoutHeight = mediaLayoutWidth * height / width
                    if (mediaLayoutHeight > maxHeight) {
                        mediaLayoutHeight = maxHeight
                        mediaLayoutWidth = (mediaLayoutHeight * width / height)
                    }
                    // apply works on the existing params object and assigns it back, which makes
                    // the view pick up the new size.
                    mediaLayout.layoutParams.apply {
                        this.height = mediaLayoutHeight
                        this.width = mediaLayoutWidth
                        mediaLayout.layoutParams = this
                    }
                    // The background always fills the full maxHeight, so when the media box is
                    // narrower or shorter the blurred poster shows around it.
                    bgLp.height = maxHeight
                    ivBg.layoutParams = bgLp
                    // Image loading errors are caught here, so a Glide failure still lets the ad
                    // be prepared and delivered.
                    try {
                        if (ad.posterUrl.isNullOrEmpty()) {
                            sdkCommonLog("vertical loading poster url is null")
                            Glide.with(ivBg).load("http://rs.example/KZnK/tmWc/221228/black_fxfn.png")
                                .transform(BlurTransformation(60, 2))
                                .into(ivBg)
                        } else {
                            sdkCommonLog("vertical loading poster url is  ${ad.posterUrl}")
                            Glide.with(ivBg).load(ad.posterUrl).transform(BlurTransformation(60, 2))
                                .into(ivBg)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // Places the ad's media view in the MediaView slot, with posterUrl also passed
                    // to the helper.
                    AdViewRenderHelper.loadMediaView(
                        nativeMainImage, ad.getAdMediaView(),
                        ad.posterUrl
                    )
                    // These views are passed to prepare together with adView; the background and
                    // the ad flag are not in the list.
                    val list = ArrayList<View>().apply {
                        add(nativeTitle)
                        add(nativeText)
                        add(nativeButton)
                        add(nativeIconImage)
                        add(nativeMainImage)
                    }
                    // prepare runs before the view reaches the caller. The ad is cached only after
                    // onGetView returns, so if the callback throws, the ad is not recorded.
                    ad.prepare(adView, list, null)
                    callBack.onGetView(adView)
                    sdkCommonLog("getVerticalLoadingAd onAdLoadSuccess")
                    cacheAds.add(loadedAd)
                }

                // A load error is only logged; callBack is never invoked, so the caller receives
                // no view for this request.
                override fun onAdLoadError(error: AdError?) {
                    sdkCommonLog("getVerticalLoadingAd onAdLoadError: $error")
                }
            }

            val actionListener = VerticalLoadingAdListener()
            // The action listener is set before load() so it is already attached when the ad
            // loads.
            mads.adActionListener = actionListener
            mads.load()
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("get_vertical_loading", description)
            it.printStackTrace()
        }

    }

    override fun preloadHorizontalLoadingAd(item: EItem?) {
        kotlin.runCatching {
            if (horizontalNativeId.isEmpty()) return
            val mads = SANNativeAd(
                context,
                horizontalNativeId,
                createExtraParamsFromEItem(item)
            )
            mads.preload()
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("preload_horizontal_loading", description)
            it.printStackTrace()
        }
    }

    override fun getHorizontalLoadingAd(
        callBack: GetViewCallback, adMaxWidth: Int, adMaxHeight: Int, item: EItem
    ) {
        kotlin.runCatching {
            // Same early return as the other methods: an empty horizontal native id makes the call
            // a no-op with no callback.
            if (horizontalNativeId.isEmpty()) return
            val mads = SANNativeAd(
                context,
                horizontalNativeId,
                createExtraParamsFromEItem(item)
            )
            mads.adLoadListener = object : IAdListener.AdLoadListener {
                @SuppressLint("UseCompatLoadingForDrawables")
                override fun onAdLoaded(loadedAd: SANAd) {
                    val ad = loadedAd as SANNativeAd
                    // Fallback ratio for non-Mads creatives, and for a MadsNativeAd whose
                    // creativeWidth or creativeHeight is unknown (zero).
                    var width = 640
                    var height = 100
                    val nativeView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_horizontal_loading_ad_layout, null)
                    val mediaLayout = nativeView.findViewById<RelativeLayout>(R.id.rl_real_ad_container)
                    val ivAdFlag = nativeView.findViewById<ImageView>(R.id.iv_ad_flag)
                    //广告标识处理
                    val flagLp = ivAdFlag.layoutParams as ViewGroup.MarginLayoutParams
                    // Unlike the vertical layout, the flag gets a fixed 12dp top margin with no
                    // status bar offset.
                    flagLp.topMargin = Utils.dp2px(12f)
                    ivAdFlag.layoutParams = flagLp
                    // Same rule as the vertical path: a MadsNativeAd supplies its positive
                    // creative size and the SAN icon, and other ads keep 640x100 and the other
                    // icon.
                    if (ad.nativeAd is MadsNativeAd) {
                        width = (ad.nativeAd as MadsNativeAd).creativeWidth
                            .toInt().takeIf { w -> w > 0 } ?: width
                        height = (ad.nativeAd as MadsNativeAd).creativeHeight
                            .toInt().takeIf { h -> h > 0 } ?: height
                        ivAdFlag.setImageResource(R.drawable.icon_ad_san)
                    } else {
                        ivAdFlag.setImageResource(R.drawable.icon_ad_other)
                    }
                    val nativeTitle = nativeView.findViewById<TextView>(R.id.native_title)
                    val nativeText = nativeView.findViewById<TextView>(R.id.native_text)
                    val nativeButton = nativeView.findViewById<TextView>(R.id.native_button)
                    val nativeIconImage = nativeView.findViewById<ImageView>(R.id.native_icon_image)
                    val nativeMainImage = nativeView.findViewById<MediaView>(R.id.native_main_image)
                    //treatment media layout
                    val mediaLp = nativeMainImage.layoutParams
                    // Fits the creative inside adMaxWidth x adMaxHeight. With 640x100, adMaxWidth
                    // 1000 and adMaxHeight 200, the result is 1000x156 (1000*100/640). With
                    // adMaxHeight 120 instead, the height is capped at 120 and the width becomes
                    // 120*640/100 = 768.
                    if (adMaxWidth * height / width <= adMaxHeight) {
                        mediaLp.height = adMaxWidth * height / width
                        mediaLp.width = adMaxWidth
                    } else {
                        mediaLp.height = adMaxHeight
                        mediaLp.width = adMaxHeight * width / height
                    }
                    nativeMainImage.layoutParams = mediaLp
                    //treatment media container layout
                    val mediaContainerLp = mediaLayout.layoutParams
                    // Only the container's width follows the media size; its height stays as the
                    // layout defines it.
                    mediaContainerLp.width = mediaLp.width
                    mediaLayout.layoutParams = mediaContainerLp
                    sdkCommonLog("mediaLayout：" + " width = " + mediaLp.width + ",height = " + mediaLp.height)
                    AdViewRenderHelper.loadMediaView(
                        nativeMainImage, ad.getAdMediaView(),
                        ad.posterUrl
                    )
                    // These views are passed to prepare together with nativeView, mirroring the
                    // vertical path; the ad flag is not among them.
                    val adClickViews = ArrayList<View>().apply {
                        add(nativeTitle)
                        add(nativeText)
                        add(nativeButton)
                        add(nativeIconImage)
                        add(nativeMainImage)
                    }
                    ad.prepare(nativeView, adClickViews, null)
                    callBack.onGetView(nativeView)
                    sdkCommonLog("getHorizontalLoadingAd onAdLoadSuccess")
                    // Recorded only after the view has been prepared and handed to the caller, as
                    // in the vertical path.
                    cacheAds.add(loadedAd)
                }

                override fun onAdLoadError(error: AdError?) {
                    sdkCommonLog("getHorizontalLoadingAd onAdLoadError: $error")
                }
            }

            val actionListener = HorizontalLoadingAdListener()
            mads.adActionListener = actionListener
            mads.load()
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("get_horizontal_loading", description)
            it.printStackTrace()
        }
    }

    override fun preloadVerticalBannerAd(item: EItem) {
        kotlin.runCatching {
            if (verticalBannerId.isEmpty()) return
            val mBanner = SANBanner(
                context,
                verticalBannerId,
                createExtraParamsFromEItem(item)
            )
            // No size or listener is set for a preload, and the banner object is not kept or
            // cached.
            mBanner.preload()
            sdkCommonLog("preloadVerticalBannerAd")
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("preload_vertical_banner", description)
            it.printStackTrace()
        }
    }

    override fun getVerticalBannerAd(callBack: GetViewCallback, item: EItem) {
        kotlin.runCatching {
            if (verticalBannerId.isEmpty()) return
            val mBanner = SANBanner(
                context,
                verticalBannerId,
                createExtraParamsFromEItem(item)
            )
            // The size is set before load(); the preload path sets no size.
            mBanner.adSize = AdSize.BANNER
            mBanner.adLoadListener = object : IAdListener.AdLoadListener {
                override fun onAdLoaded(loadedAd: SANAd) {
                    // Delivers the banner's own adView, not a view built from loadedAd, which is
                    // still what gets cached for clear().
                    callBack.onGetView(mBanner.adView)
                    sdkCommonLog("getVerticalBannerAd onAdLoadSuccess")
                    cacheAds.add(loadedAd)
                }

                // On error the caller's callback is never called, so no banner view arrives for
                // this request.
                override fun onAdLoadError(error: AdError?) {
                    sdkCommonLog("getVerticalBannerAd onAdLoadError: $error")
                }
            }
            val actionListener = VerticalBannerAdListener()
            // Set before load(), as in the other slots.
            mBanner.adActionListener = actionListener
            mBanner.load()
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("get_vertical_banner", description)
            it.printStackTrace()
        }
    }

    override fun preloadHorizontalBannerAd(item: EItem) {
        kotlin.runCatching {
            if (horizontalBannerId.isEmpty()) return
            val mBanner = SANBanner(
                context,
                horizontalBannerId,
                createExtraParamsFromEItem(item)
            )
            // Like the vertical banner preload, this leaves nothing in cacheAds.
            mBanner.preload()
            sdkCommonLog("preloadHorizontalBannerAd")
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("preload_horizontal_banner", description)
            it.printStackTrace()
        }
    }

    override fun getHorizontalBannerAd(callBack: GetViewCallback, item: EItem) {
        kotlin.runCatching {
            if (horizontalBannerId.isEmpty()) return
            val mBanner = SANBanner(
                context,
                horizontalBannerId,
                createExtraParamsFromEItem(item)
            )
            // Same fixed banner size as the vertical banner.
            mBanner.adSize = AdSize.BANNER
            mBanner.adLoadListener = object : IAdListener.AdLoadListener {
                override fun onAdLoaded(loadedAd: SANAd) {
                    // Hands over the banner's adView directly; no custom layout is built for
                    // banners.
                    callBack.onGetView(mBanner.adView)
                    sdkCommonLog("getHorizontalBannerAd onAdLoadSuccess")
                    cacheAds.add(loadedAd)
                }

                override fun onAdLoadError(error: AdError) {
                    sdkCommonLog("getHorizontalBannerAd onAdLoadError: $error")
                }
            }
            // Attached before load() is called.
            val actionListener = HorizontalBannerAdListener()
            mBanner.adActionListener = actionListener
            mBanner.load()
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("get_horizontal_banner", description)
            it.printStackTrace()
        }
    }

    override fun startRewardVideoPage(
        resultCallback: RewardVideoResultCallback,
        videoInternalCallback: RewardVideoInternalCallback,
        item: EItem
    ) {
        kotlin.runCatching {
            // With no reward id, neither resultCallback method is called.
            if (rewardVideoId.isEmpty()) return
            val rewardedAd = SANReward(
                context,
                rewardVideoId,
                createExtraParamsFromEItem(item)
            )
            rewardedAd.adLoadListener = object : IAdListener.AdLoadListener {
                override fun onAdLoaded(loadedAd: SANAd) {
                    // Even after a successful load, the ad is shown only if the SDK reports it
                    // ready. openRewardVideoSucceed fires before show(), and a not-ready ad
                    // reports failure instead.
                    if (rewardedAd.isAdReady) {
                        resultCallback.openRewardVideoSucceed()
                        rewardedAd.show()
                        sdkCommonLog("rewardedAd.show()")
                    } else {
                        resultCallback.openRewardVideoFailed()
                        sdkCommonLog("rewardedAd openRewardVideoFailed")
                    }
                    // The loaded ad is recorded whether or not it could be shown.
                    cacheAds.add(loadedAd)
                }

                override fun onAdLoadError(error: AdError?) {
                    // A load error reports failure to the caller, so every completed load attempt
                    // ends in exactly one result callback.
                    resultCallback.openRewardVideoFailed()
                    sdkCommonLog("rewardedAd onAdLoadError$error")
                }
            }
            // Receives the item and both callbacks, so the later ad actions can report back to the
            // caller.
            val actionListener = RewardVideoAdListener(item, resultCallback, videoInternalCallback)
            rewardedAd.adActionListener = actionListener
            rewardedAd.load()
            // Added right after load() starts, so clear() can destroy the reward object even if no
            // load callback has arrived yet.
            cacheAds.add(rewardedAd)
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("start_reward_video", description)
            it.printStackTrace()
        }

    }

    // Destroys every recorded ad, then clears the SAN SDK cache for each non-empty placement id.
    override fun clear() {
        kotlin.runCatching {
            // Takes a snapshot and empties cacheAds before any destroy() runs, so ads are
            // destroyed from the copy. If a destroy() throws, the remaining copied ads are not
            // destroyed and the cache-clearing calls below are skipped, because runCatching ends
            // the block.
            val adCache = arrayListOf<SANAd>().apply {
                addAll(cacheAds)
            }
            cacheAds.clear()
            // Removes from the front each time, so ads are destroyed in the order they were
            // recorded.
            while (adCache.isNotEmpty()) {
                val ad = adCache.removeAt(0)
                ad.destroy()
            }
            // Empty ids are skipped, the same way the request methods treat an empty id as a
            // disabled slot.
            if (verticalNativeId.isNotEmpty()) SanAdSdk.clearMadsAdCache(verticalNativeId)
            if (horizontalNativeId.isNotEmpty()) SanAdSdk.clearMadsAdCache(horizontalNativeId)
            if (verticalBannerId.isNotEmpty()) SanAdSdk.clearMadsAdCache(verticalBannerId)
            if (horizontalBannerId.isNotEmpty()) SanAdSdk.clearMadsAdCache(horizontalBannerId)
            if (rewardVideoId.isNotEmpty()) SanAdSdk.clearMadsAdCache(rewardVideoId)
            sdkCommonLog("----ad clear----")
        }.onFailure {
            if (EntertainmentSDK.config().isLocal) {
                throw it
            }
            val description = it.message.orEmpty()
            StatsUtils.collectErrorEvent("sdk_san_clear", description)
            it.printStackTrace()
        }
    }

    // Every id defaults to empty, which leaves its slot disabled, and autoInitSan defaults to
    // true. Setters can be called in any order before build().
    @Keep
    class Builder(private val context: Context) {
        private var verticalNativeId = ""
        private var verticalBannerId = ""
        private var horizontalNativeId = ""
        private var horizontalBannerId = ""
        private var rewardVideoId = ""
        private var autoInitSan = true

        @Keep
        fun verticalNativeId(verticalNativeId: String) = apply {
            this.verticalNativeId = verticalNativeId
        }

        @Keep
        fun verticalBannerId(verticalBannerId: String) = apply {
            this.verticalBannerId = verticalBannerId
        }

        @Keep
        fun horizontalNativeId(horizontalNativeId: String) = apply {
            this.horizontalNativeId = horizontalNativeId
        }

        @Keep
        fun horizontalBannerId(horizontalBannerId: String) = apply {
            this.horizontalBannerId = horizontalBannerId
        }

        @Keep
        fun rewardVideoId(rewardVideoId: String) = apply {
            this.rewardVideoId = rewardVideoId
        }

        @Keep
        fun autoInitSan(autoInitSan: Boolean) = apply {
            this.autoInitSan = autoInitSan
        }

        @Keep
        fun build(): SanCdnAdAdapter {
            return SanCdnAdAdapter(
                verticalNativeId,
                verticalBannerId,
                horizontalNativeId,
                horizontalBannerId,
                rewardVideoId,
                context,autoInitSan
            )
        }
    }

    companion object {
        /**
         * Always returns a map with the single key "game_id"; a null item or a null id maps it to
         * an empty string.
         */
        private fun createExtraParamsFromEItem(eItem: EItem?): HashMap<String, String> {
            return hashMapOf<String, String>().apply {
                this["game_id"] = eItem?.id.orEmpty()
            }
        }
    }
}
