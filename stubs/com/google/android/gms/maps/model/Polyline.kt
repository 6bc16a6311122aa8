// Stand-in for Google Maps' Polyline: a line the map keeps until it is removed.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    var points: List<LatLng> = options.points.toList()
        set(value) {
            field = value.toList()
        }
    var color = options.color
    var width = options.width
    var zIndex = options.zIndex

    fun remove() {
        map.polylines.remove(this)
    }
}
