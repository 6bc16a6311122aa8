// Stand-in for Google Maps' UiSettings: keeps which map controls are on.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isCompassEnabled = true
    var isZoomControlsEnabled = false
    var isMapToolbarEnabled = true
    var isIndoorLevelPickerEnabled = true
}
