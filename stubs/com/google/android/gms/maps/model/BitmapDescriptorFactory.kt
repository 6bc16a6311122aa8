// Stand-in for Google Maps' BitmapDescriptorFactory: wraps the app's bitmap as a marker image.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
