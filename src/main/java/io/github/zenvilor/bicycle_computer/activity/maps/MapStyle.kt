/*
 * Maps each of four map choices onto a GoogleMap type and returns the trail color that polylines
 * should use with it. NORMAL_MAP and NIGHT_MAP both use the normal map type and differ only in the
 * raw JSON style they load. TERRAIN_MAP and HYBRID_MAP set only the map type and call no
 * setMapStyle. Because every map access is a safe call, a null map still gets a color back and
 * nothing else happens.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import io.github.zenvilor.bicycle_computer.R

enum class MapStyle {
    NORMAL_MAP,
    TERRAIN_MAP,
    HYBRID_MAP,
    NIGHT_MAP;

    /**
     * This updates the map type and the JSON style for normal and night. It returns the trail
     * color that goes with the style, for polylines drawn afterwards.
     */
    fun applyTo(map: GoogleMap?, context: Context): Int {
        return when(this) {
            NORMAL_MAP -> {
                map?.mapType = GoogleMap.MAP_TYPE_NORMAL
                map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_normal))
                ContextCompat.getColor(context, R.color.trailColor)
            }
            TERRAIN_MAP -> {
                map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
                ContextCompat.getColor(context, R.color.trailColor)
            }
            HYBRID_MAP -> {
                map?.mapType = GoogleMap.MAP_TYPE_HYBRID
                ContextCompat.getColor(context, R.color.trailColorHybrid)
            }
            NIGHT_MAP -> {
                map?.mapType = GoogleMap.MAP_TYPE_NORMAL
                map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night))
                ContextCompat.getColor(context, R.color.trailColorNight)
            }
        }
    }
}
