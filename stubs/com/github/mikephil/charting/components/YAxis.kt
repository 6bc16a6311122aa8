// Stand-in for MPAndroidChart's YAxis: keeps a y axis's settings.
package com.github.mikephil.charting.components

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
