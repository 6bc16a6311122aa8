// Stand-in for Google Maps' MarkerOptions: collects what a new marker is to have.
package com.google.android.gms.maps.model

/**
 * Lacks Google Maps' rotation, draggable, visible and infoWindowAnchor options.
 */
class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var alpha = 1f
        private set
    var zIndex = 0f
        private set
    var icon: BitmapDescriptor? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set
    var isFlat = false
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun alpha(alpha: Float) = apply { this.alpha = alpha }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun flat(flat: Boolean) = apply { isFlat = flat }
}
