// Stand-in for AdMob's AdView: a banner that shows nothing; no network.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var adSize: AdSize? = null

    /** A banner that shows nothing is as high as its ad size, or its minimum height, not more. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = maxOf(suggestedMinimumHeight, adSize?.getHeightInPixels(context) ?: 0)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    /**
     * A blank ad arrives on the main looper. A tap on it stands for opening the ad and coming
     * back, so the listener hears onAdClosed.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            setOnClickListener { adListener?.onAdClosed() }
            adListener?.onAdLoaded()
        }
    }
}
