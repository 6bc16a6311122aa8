/*
 * Holds one clock reading preformatted as 24-hour, 12-hour, seconds and AM/PM text.
 */
package io.github.zenvilor.bicycle_computer

data class TimeString(
    val time24h:String,
    val time12h:String,
    val second:String,
    val ampm:String
)
