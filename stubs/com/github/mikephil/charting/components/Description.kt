// Stand-in for MPAndroidChart's Description: the text in the chart's bottom right corner.
package com.github.mikephil.charting.components

class Description : ComponentBase() {
    var text = ""
}
