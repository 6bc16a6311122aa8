// Stand-in for MPAndroidChart's LineData: the chart's data sets, in the very list the app passes.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(val dataSets: MutableList<ILineDataSet>) {
    var isHighlightEnabled = true
}
