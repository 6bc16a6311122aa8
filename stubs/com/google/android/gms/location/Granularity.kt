// Stand-in for the fused location provider's Granularity: how fine the fixes are to be.
package com.google.android.gms.location

object Granularity {
    const val GRANULARITY_PERMISSION_LEVEL = 0
}
