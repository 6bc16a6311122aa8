// Stand-in for Google Maps' Cap: the shape of a polyline's end.
package com.google.android.gms.maps.model

open class Cap
