// Stand-in for MPAndroidChart's AxisBase: keeps an axis's settings; only the minimum is used in drawing.
package com.github.mikephil.charting.components

import android.graphics.Color

open class AxisBase : ComponentBase() {
    /** NaN leaves the minimum to the data. */
    var axisMinimum = Float.NaN
    var axisLineColor = Color.GRAY
    private var drawGridLines = true

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}
