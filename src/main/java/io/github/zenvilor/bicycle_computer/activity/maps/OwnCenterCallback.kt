/*
 * When a camera animation finishes, sets the fragment's isOwnCenter to true; a cancelled animation
 * leaves it unchanged.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import com.google.android.gms.maps.GoogleMap

class OwnCenterCallback(private val fragment: MapsFragment) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        fragment.isOwnCenter = true
    }

    override fun onCancel() {
        // empty
    }
}
