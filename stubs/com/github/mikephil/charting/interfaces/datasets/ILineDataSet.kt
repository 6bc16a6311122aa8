// Stand-in for MPAndroidChart's ILineDataSet: what the chart reads from a line's data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry

interface ILineDataSet {
    val entries: List<Entry>
    val axisDependency: YAxis.AxisDependency
    val color: Int
    /** In dp. */
    val lineWidth: Float
    /** In dp. */
    val highlightLineWidth: Float
    fun getHighLightColor(): Int
    fun isVerticalHighlightIndicatorEnabled(): Boolean
}
