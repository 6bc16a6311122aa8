/*
 * Builds the inner content of a marker's info window from the marker layout, with the marker title
 * in one text view and its snippet in the other. The owning fragment supplies the layout inflater.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.github.zenvilor.bicycle_computer.R

class MarkerInfoWindowAdapter(private val fragment: MapsFragment) : GoogleMap.InfoWindowAdapter {
    /**
     * Returning null keeps the default window frame, so the map asks getInfoContents for the inner
     * view instead.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View {
        // Getting view from the layout file.
        val layoutInflaterAndroid = fragment.layoutInflater
        val view: View = layoutInflaterAndroid.inflate(R.layout.marker, null)
        val markerTitle: TextView = view.findViewById(R.id.item1)
        markerTitle.text = marker.title
        val markerSnippet: TextView = view.findViewById(R.id.item2)
        markerSnippet.text = marker.snippet
        return view
    }
}
