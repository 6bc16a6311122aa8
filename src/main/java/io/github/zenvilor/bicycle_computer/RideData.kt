package io.github.zenvilor.bicycle_computer

/**
 * Both fields are lateinit, so reading either before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class RideData{
    lateinit var info:LogInfo
    lateinit var gps:List<GpsData>
}
