package io.github.zenvilor.bicycle_computer.activity.meter

import android.widget.TextView

import io.github.zenvilor.bicycle_computer.PreferenceKey

/**
 * A data class for an item that shows information.
 */

data class Item(
    var title: TextView,
    var value: TextView,
    var valueFine: TextView,
    var unit: TextView,
    val preferenceKey: PreferenceKey,
    var itemType: Int
)
