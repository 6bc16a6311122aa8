// Stand-in for the fused location provider's LocationRequest: how often and how exact fixes are wanted.
package com.google.android.gms.location

class LocationRequest private constructor(
    val priority: Int,
    val intervalMillis: Long,
    val granularity: Int,
    val isWaitForAccurateLocation: Boolean
) {
    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var granularity = Granularity.GRANULARITY_PERMISSION_LEVEL
        private var waitForAccurateLocation = false

        fun setGranularity(granularity: Int) = apply { this.granularity = granularity }

        fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean) =
            apply { this.waitForAccurateLocation = waitForAccurateLocation }

        fun build() = LocationRequest(priority, intervalMillis, granularity, waitForAccurateLocation)
    }
}
