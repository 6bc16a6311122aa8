// Stand-in for the fused location provider's LocationCallback: hears each delivery of fixes.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {
    }
}
