// Stand-in for MPAndroidChart's LineDataSet: a line's entries and settings; the chart draws it as a plain line.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineDataSet(override val entries: List<Entry>, val label: String) : ILineDataSet {
    enum class Mode { LINEAR, HORIZONTAL_BEZIER }

    override var axisDependency = YAxis.AxisDependency.LEFT
    override var color = Color.rgb(140, 234, 255)
    override var lineWidth = 1f
    override var highlightLineWidth = 0.5f
    var mode = Mode.LINEAR
    var fillFormatter: IFillFormatter? = null
    var fillDrawable: Drawable? = null
    private var highlightColor = Color.rgb(255, 187, 115)
    private var drawHighlightIndicators = true
    private var drawValues = true
    private var drawCircles = true
    private var drawFilled = false

    fun setHighLightColor(color: Int) {
        highlightColor = color
    }

    override fun getHighLightColor() = highlightColor

    fun setDrawHighlightIndicators(enabled: Boolean) {
        drawHighlightIndicators = enabled
    }

    override fun isVerticalHighlightIndicatorEnabled() = drawHighlightIndicators

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }
}
