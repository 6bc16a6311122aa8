// Stand-in for Google Maps' Marker: a marker the map keeps until it is removed.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    /**
     * A missing position throws NullPointerException here; Google Maps throws
     * IllegalArgumentException instead.
     */
    var position: LatLng = options.position!!
        set(value) {
            field = value
            map.placeInfoWindow()
        }
    var title = options.title
    var snippet = options.snippet
    var alpha = options.alpha
    var zIndex = options.zIndex
    var rotation = 0f
    var isFlat = options.isFlat
    var icon = options.icon
    val isInfoWindowShown get() = map.infoWindowMarker == this

    fun showInfoWindow() = map.showInfoWindow(this)

    fun hideInfoWindow() {
        if (isInfoWindowShown) map.hideInfoWindow()
    }

    fun remove() {
        hideInfoWindow()
        map.markers.remove(this)
    }
}
