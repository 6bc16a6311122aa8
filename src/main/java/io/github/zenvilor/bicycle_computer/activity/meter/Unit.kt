package io.github.zenvilor.bicycle_computer.activity.meter

/**
 * An enumeration which indicates the unit of the information.
 */

enum class Unit {
    /**
     * Ordinals follow declaration order, so add new units at the end.
     */
    UNIT_METRIC,
    UNIT_IMPERIAL
}
