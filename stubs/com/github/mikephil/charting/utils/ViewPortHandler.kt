// Stand-in for MPAndroidChart's ViewPortHandler: keeps how far the chart may zoom in.
package com.github.mikephil.charting.utils

class ViewPortHandler {
    var maxScaleX = Float.MAX_VALUE
        private set

    fun setMaximumScaleX(xScale: Float) {
        maxScaleX = xScale
    }
}
