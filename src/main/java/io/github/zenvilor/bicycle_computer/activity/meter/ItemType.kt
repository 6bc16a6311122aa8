package io.github.zenvilor.bicycle_computer.activity.meter

/**
 * An enumeration that indicates the type of item that is shown on the meter screen.
 */

enum class ItemType {
    /**
     * Ordinals follow declaration order, so inserting or reordering entries changes the ordinal of
     * every later entry.
     */
    ITEM_HOW_TO,
    ITEM_NONE,
    ITEM_DISTANCE,
    ITEM_TOTAL_DISTANCE,
    ITEM_TRIP_METER,
    ITEM_RIDE_TIME,
    ITEM_SPEED,
    ITEM_AVERAGE_SPEED,
    ITEM_MAX_SPEED,
    ITEM_PEACE,
    ITEM_AVERAGE_PACE,
    ITEM_MAX_PACE,
    ITEM_ALTITUDE,
    ITEM_MAX_ALTITUDE,
    ITEM_MIN_ALTITUDE,
    ITEM_GPS_SATELLITE_NUM,
    ITEM_DST_DISTANCE,
    ITEM_ELEVATION_GAIN,
    ITEM_ELEVATION_LOSS,
    ITEM_SLOPE,
    ITEM_TIME_24,
    ITEM_TIME_12,
    ITEM_TIME_24_WITH_SECOND,
    ITEM_CALORIE,
    ITEM_BATTERY
}
