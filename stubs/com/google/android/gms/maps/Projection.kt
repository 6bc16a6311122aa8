// Stand-in for Google Maps' Projection: turns points into screen pixels and back (Web Mercator).
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int, density: Float) {
    companion object {
        /** The whole world is one tile of this many dp wide at zoom 0. */
        internal const val TILE_DP = 256.0

        /** Longitude as a fraction of the world's width, 0 at 180° W. */
        internal fun worldX(longitude: Double) = (longitude + 180) / 360

        /** Latitude as a fraction of the world's height, 0 at the top. */
        internal fun worldY(latitude: Double): Double {
            val phi = latitude * PI / 180
            return (1 - ln(tan(phi) + 1 / cos(phi)) / PI) / 2
        }

        internal fun latitude(worldY: Double) = atan(sinh(PI * (1 - 2 * worldY))) * 180 / PI
    }

    private val worldSize = TILE_DP * density * 2.0.pow(camera.zoom.toDouble())
    private val angle = camera.bearing * PI / 180

    fun toScreenLocation(location: LatLng): Point {
        val dx = (worldX(location.longitude) - worldX(camera.target.longitude)) * worldSize
        val dy = (worldY(location.latitude) - worldY(camera.target.latitude)) * worldSize
        // The map is turned so that the bearing points up.
        return Point(
            (width / 2 + dx * cos(angle) + dy * sin(angle)).roundToInt(),
            (height / 2 - dx * sin(angle) + dy * cos(angle)).roundToInt()
        )
    }

    fun fromScreenLocation(point: Point): LatLng {
        val sx = point.x - width / 2.0
        val sy = point.y - height / 2.0
        val dx = sx * cos(angle) - sy * sin(angle)
        val dy = sx * sin(angle) + sy * cos(angle)
        return LatLng(
            latitude(worldY(camera.target.latitude) + dy / worldSize),
            (worldX(camera.target.longitude) + dx / worldSize) * 360 - 180
        )
    }
}
