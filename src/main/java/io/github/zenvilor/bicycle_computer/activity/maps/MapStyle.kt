package io.github.zenvilor.bicycle_computer.activity.maps

/**
 * The appearances the maps screen can switch between.
 */
enum class MapStyle {
    NORMAL_MAP,
    TERRAIN_MAP,
    HYBRID_MAP,
    NIGHT_MAP
}
