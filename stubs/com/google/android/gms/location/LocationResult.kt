// Stand-in for the fused location provider's LocationResult: the fixes of one delivery.
package com.google.android.gms.location

import android.location.Location

class LocationResult(val locations: List<Location>)
