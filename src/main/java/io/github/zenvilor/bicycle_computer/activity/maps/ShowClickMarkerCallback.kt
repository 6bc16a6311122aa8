/*
 * When a camera animation finishes, opens clickMarker's info window if a marker is set; cancelling
 * does nothing.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import com.google.android.gms.maps.GoogleMap

class ShowClickMarkerCallback(private val fragment: MapsFragment) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        fragment.clickMarker?.showInfoWindow()
    }

    override fun onCancel() {
        // empty
    }
}
