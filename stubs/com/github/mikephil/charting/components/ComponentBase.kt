// Stand-in for MPAndroidChart's ComponentBase: the settings every chart part shares.
package com.github.mikephil.charting.components

import android.graphics.Color

open class ComponentBase {
    var isEnabled = true
    /** In dp. */
    var textSize = 10f
    var textColor = Color.BLACK
}
