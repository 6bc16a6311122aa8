// Stand-in for the fused location provider's LocationRequest: how often fixes are wanted.
package com.google.android.gms.location

class LocationRequest private constructor(val intervalMillis: Long) {
    class Builder(priority: Int, private val intervalMillis: Long) {
        fun setGranularity(granularity: Int) = this

        fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean) = this

        fun build() = LocationRequest(intervalMillis)
    }
}
