// Stand-in for Google Maps' PolylineOptions: collects what a new polyline is to have.
package com.google.android.gms.maps.model

import android.graphics.Color

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    /**
     * Null when unset; Google Maps reports a ButtCap by default.
     */
    var startCap: Cap? = null
        private set
    var endCap: Cap? = null
        private set
    var width = 10f
        private set
    var color = Color.BLACK
        private set
    var isGeodesic = false
        private set
    var zIndex = 0f
        private set

    fun add(point: LatLng) = apply { points.add(point) }
    fun addAll(points: Iterable<LatLng>) = apply { this.points.addAll(points) }
    fun startCap(cap: Cap) = apply { startCap = cap }
    fun endCap(cap: Cap) = apply { endCap = cap }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun geodesic(geodesic: Boolean) = apply { isGeodesic = geodesic }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}
