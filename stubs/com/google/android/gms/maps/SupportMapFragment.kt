// Stand-in for Google Maps' SupportMapFragment: a fragment with a plain view that holds a GoogleMap.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Each view gets a new map. getMapAsync callbacks hear of it on the main looper once the view
 * exists.
 */
class SupportMapFragment : Fragment() {
    private var map: GoogleMap? = null
    private val callbacks = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FrameLayout(inflater.context)
        map = GoogleMap(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handOnMap()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        callbacks.add(callback)
        if (map != null) handOnMap()
    }

    private fun handOnMap() {
        Handler(Looper.getMainLooper()).post {
            val map = map ?: return@post
            while (callbacks.isNotEmpty()) callbacks.removeAt(0).onMapReady(map)
        }
    }
}
