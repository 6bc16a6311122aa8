/*
 * Lists the selectable top values of the speed scale, with getItem turning a stored ordinal back
 * into its constant.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import java.util.NoSuchElementException

/**
 * An enumeration which indicates the maximum value of the speed scale.
 */

enum class MaxSpeed(val maxSpeed: Int) {
    MAX_SPEED_15(15),
    MAX_SPEED_20(20),
    MAX_SPEED_30(30),
    MAX_SPEED_40(40),
    MAX_SPEED_50(50),
    MAX_SPEED_60(60),
    MAX_SPEED_80(80),
    MAX_SPEED_100(100),
    MAX_SPEED_200(200);

    companion object {
        /**
         * Scans values() in order, and an ordinal outside 0 to 8 throws NoSuchElementException
         * instead of returning null.
         */
        fun getItem(ordinal: Int): MaxSpeed {
            for (value in values()) {
                if (value.ordinal == ordinal) {
                    return value
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
