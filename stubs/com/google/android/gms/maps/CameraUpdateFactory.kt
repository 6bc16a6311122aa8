// Stand-in for Google Maps' CameraUpdateFactory: builds camera moves from points, zooms and bounds.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.min

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.cameraPosition.copy(target = latLng) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { it.cameraPosition.copy(target = latLng, zoom = zoom) }

    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { cameraPosition }

    /**
     * Fits the bounds, less the padding on each side, into the map view, looking north. The view
     * must have been laid out.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { map ->
        val view = map.view
        check(view.width > 0 && view.height > 0) { "the map view has no size yet" }
        val west = Projection.worldX(bounds.southwest.longitude)
        val east = Projection.worldX(bounds.northeast.longitude)
        val north = Projection.worldY(bounds.northeast.latitude)
        val south = Projection.worldY(bounds.southwest.latitude)
        val tile = Projection.TILE_DP * view.resources.displayMetrics.density
        val scale = min((view.width - 2 * padding) / tile / (east - west), (view.height - 2 * padding) / tile / (south - north))
        CameraPosition(
            LatLng(Projection.latitude((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
            (ln(scale) / ln(2.0)).toFloat(), 0f, 0f
        )
    }
}
