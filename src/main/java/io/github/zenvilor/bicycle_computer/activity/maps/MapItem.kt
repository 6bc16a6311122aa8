/*
 * Groups one map readout's value, fine and unit text views with its preference key and Int type.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import android.widget.TextView
import io.github.zenvilor.bicycle_computer.PreferenceKey

data class MapItem(

    var value: TextView,

    var valueFine: TextView,

    var unit: TextView,

    val preferenceKey: PreferenceKey,

    var itemType: Int)
