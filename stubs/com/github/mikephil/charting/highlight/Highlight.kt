// Stand-in for MPAndroidChart's Highlight: the marked value and the index of its data set.
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
