/*
 * Lists the history date filters, from all rides through preset periods to a user-chosen range.
 */
package io.github.zenvilor.bicycle_computer.history

enum class DateRange {
    DATE_RANGE_ALL,
    DATE_RANGE_LAST_7_DAYS,
    DATE_RANGE_LAST_30_DAYS,
    DATE_RANGE_THIS_WEEK,
    DATE_RANGE_LAST_WEEK,
    DATE_RANGE_THIS_MONTH,
    DATE_RANGE_LAST_MONTH,
    DATE_RANGE_THIS_YEAR,
    DATE_RANGE_LAST_YEAR,
    DATE_RANGE_USER;

    companion object {
        /**
         * Throws when ord matches no constant.
         */
        fun getItem(ord: Int) = values().first { it.ordinal == ord }
    }
}
