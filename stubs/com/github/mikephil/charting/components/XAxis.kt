// Stand-in for MPAndroidChart's XAxis: keeps the x axis's settings.
package com.github.mikephil.charting.components

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}
