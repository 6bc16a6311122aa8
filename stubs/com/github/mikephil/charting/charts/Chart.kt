// Stand-in for MPAndroidChart's Chart: the base of the chart views.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class Chart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        /** The paint of the text shown while there is no data. */
        const val PAINT_INFO = 7
    }
}
