/*
 * Holds one ride's details as a ViewModel: the GPS point list, the unit, the title and note each
 * with a nullable update value, and the ride statistics as nullable strings. gpsData is lateinit,
 * so reading it before it is assigned throws.
 */
package io.github.zenvilor.bicycle_computer.history.historyDetails

import androidx.lifecycle.ViewModel
import io.github.zenvilor.bicycle_computer.GpsData
import io.github.zenvilor.bicycle_computer.activity.meter.Unit

class RideData() : ViewModel() {
    var unit = Unit.UNIT_METRIC
    lateinit var gpsData: List<GpsData>
    var gpxFileName: String? = null
    var title: String = ""
    var updateTitle: String? = null
    var note: String = ""
    var updateNote: String? = null
    var averageSpeed: String? = null
    var minAltitude: String? = null
    var averagePace: String? = null
    var maxAltitude: String? = null
    var distance: String? = null
    var elevationGain: String? = null
    var elevationLoss: String? = null
    var calorie: String? = null
    var rideTime: String? = null
    var pauseTime: String? = null
    var maxSpeed: String? = null
    var maxPace: String? = null
}
