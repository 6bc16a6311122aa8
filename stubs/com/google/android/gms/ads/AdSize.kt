// Stand-in for AdMob's AdSize: a banner's size in dp.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        private const val FULL_WIDTH = -1
        private const val AUTO_HEIGHT = -2

        /** As wide as the screen; 32, 50 or 90 dp high as the screen is low or high. */
        @JvmField
        val SMART_BANNER = AdSize(FULL_WIDTH, AUTO_HEIGHT)

        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, maxOf(50, autoHeight(context)))

        private fun autoHeight(context: Context): Int {
            val metrics = context.resources.displayMetrics
            val screenHeight = metrics.heightPixels / metrics.density
            return if (screenHeight <= 400) 32 else if (screenHeight <= 720) 50 else 90
        }
    }

    fun getHeightInPixels(context: Context): Int =
        ((if (height == AUTO_HEIGHT) autoHeight(context) else height) * context.resources.displayMetrics.density).toInt()
}
