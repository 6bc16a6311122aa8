// Stand-in for Google Maps' CameraUpdate: where a camera move takes the map.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val positionOn: (GoogleMap) -> CameraPosition)
