package io.github.zenvilor.bicycle_computer.activity.meter

const val MAX_SPEED = 999.9

/* unit conversions */
const val TO_MILE = 0.621371192237334
/**
 * Metres in one mile; 1609.344 equals 1000 divided by TO_MILE.
 */
const val TO_METER = 1609.344
/**
 * Feet in one metre.
 */
const val TO_FEET = 3.280839895013123
