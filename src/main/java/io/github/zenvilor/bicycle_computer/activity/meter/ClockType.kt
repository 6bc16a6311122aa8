package io.github.zenvilor.bicycle_computer.activity.meter

enum class ClockType {
    USE_24_HOUR,
    USE_24_HOUR_SECOND,
    USR_12_HOUR,
    NONE
}
