// Stand-in for the fused location provider's Priority: how exact the fixes are to be.
package com.google.android.gms.location

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}
