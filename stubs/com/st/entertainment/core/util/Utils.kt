// Stand-in for the host games SDK (com.st.entertainment.core), which can't be had here: only the
// members that the adapter calls.
package com.st.entertainment.core.util

import android.content.res.Resources
import android.util.Log

fun sdkCommonLog(msg: String) {
    Log.d("EntertainmentSDK", msg)
}

object StatsUtils {
    // Every error event reported, name to description, kept for the host to read.
    val errorEvents = mutableListOf<Pair<String, String>>()

    fun collectErrorEvent(name: String, description: String) {
        sdkCommonLog("error event $name: $description")
        errorEvents.add(name to description)
    }
}

object Utils {
    private val resources get() = Resources.getSystem()

    fun getStatusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    fun dp2px(dp: Float) = (dp * resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth() = resources.displayMetrics.widthPixels
}
