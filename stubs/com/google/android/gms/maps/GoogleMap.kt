// Stand-in for Google Maps' GoogleMap: keeps what the app gives it; no tiles, no server.
package com.google.android.gms.maps

import android.graphics.Point
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.json.JSONArray
import org.json.JSONException
import kotlin.math.hypot

/**
 * The map lives in a plain view: a tap selects the marker under it or reports the point, a long
 * press reports the point, a drag pans the camera. An open info window is the adapter's view laid
 * over the map at its marker.
 */
class GoogleMap internal constructor(internal val view: FrameLayout) {
    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4
        private const val MIN_ZOOM = 2f
        private const val MAX_ZOOM = 21f
        /** A tap this near a marker (in dp) selects it. */
        private const val MARKER_TOUCH_DP = 24
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnCameraMoveStartedListener {
        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
        fun onCameraMoveStarted(reason: Int)
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    fun interface OnMapLongClickListener {
        fun onMapLongClick(latLng: LatLng)
    }

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f)
        private set
    val uiSettings = UiSettings()
    var mapType = MAP_TYPE_NORMAL
    /**
     * Only stored here; Google Maps also shows the location layer and throws SecurityException
     * when location permission is missing.
     */
    var isMyLocationEnabled = false
    val projection get() = Projection(cameraPosition, view.width, view.height, view.resources.displayMetrics.density)
    internal val markers = mutableListOf<Marker>()
    internal val polylines = mutableListOf<Polyline>()
    internal var infoWindowMarker: Marker? = null
    private var infoWindow: View? = null
    private var mapStyle: MapStyleOptions? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var onCameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var onCameraMoveListener: OnCameraMoveListener? = null
    private var onCameraIdleListener: OnCameraIdleListener? = null
    private var onMarkerClickListener: OnMarkerClickListener? = null
    private var onMapClickListener: OnMapClickListener? = null
    private var onMapLongClickListener: OnMapLongClickListener? = null
    private var dragging = false

    /**
     * Only taps, long presses and one-finger drags are handled; Google Maps also zooms on double
     * tap and pinch, and turns and tilts the map with two fingers.
     */
    private val gestures = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val touchPx = MARKER_TOUCH_DP * view.resources.displayMetrics.density
            val point = Point(e.x.toInt(), e.y.toInt())
            // The marker drawn on top wins.
            val marker = markers.sortedBy { it.zIndex }.lastOrNull {
                val p = projection.toScreenLocation(it.position)
                hypot((p.x - e.x).toDouble(), (p.y - e.y).toDouble()) <= touchPx
            }
            if (marker != null) {
                if (onMarkerClickListener?.onMarkerClick(marker) != true) {
                    moveTo(CameraUpdateFactory.newLatLng(marker.position), OnCameraMoveStartedListener.REASON_API_ANIMATION)
                    marker.showInfoWindow()
                }
            } else {
                hideInfoWindow()
                onMapClickListener?.onMapClick(projection.fromScreenLocation(point))
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            onMapLongClickListener?.onMapLongClick(projection.fromScreenLocation(Point(e.x.toInt(), e.y.toInt())))
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!dragging) onCameraMoveStartedListener?.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE)
            dragging = true
            val target = projection.fromScreenLocation(Point((view.width / 2 + distanceX).toInt(), (view.height / 2 + distanceY).toInt()))
            cameraPosition = cameraPosition.copy(target = target)
            placeInfoWindow()
            onCameraMoveListener?.onCameraMove()
            return true
        }
    })

    init {
        view.setOnTouchListener { _, event ->
            gestures.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_UP && dragging) {
                dragging = false
                onCameraIdleListener?.onCameraIdle()
            }
            true
        }
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also { polylines.add(it) }

    fun moveCamera(update: CameraUpdate) = moveTo(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)

    /** The camera gets there at once; then the callback hears that the move finished. */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        moveTo(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        callback?.onFinish()
    }

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback? = null) = animateCamera(update, 0, callback)

    /** Returns false, and keeps the former style, when the JSON can't be read. */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        try {
            // Only checks that the text parses as a JSON array; Google Maps also returns false for
            // unknown feature or element types and invalid styler keys, which pass here.
            if (style != null) JSONArray(style.json)
        } catch (e: JSONException) {
            return false
        }
        mapStyle = style
        return true
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        onCameraMoveStartedListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        onCameraMoveListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        onCameraIdleListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        onMarkerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        onMapClickListener = listener
    }

    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {
        onMapLongClickListener = listener
    }

    private fun moveTo(update: CameraUpdate, reason: Int) {
        val position = update.positionOn(this)
        onCameraMoveStartedListener?.onCameraMoveStarted(reason)
        cameraPosition = position.copy(zoom = position.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM))
        placeInfoWindow()
        onCameraMoveListener?.onCameraMove()
        onCameraIdleListener?.onCameraIdle()
    }

    internal fun showInfoWindow(marker: Marker) {
        hideInfoWindow()
        val window = infoWindowAdapter?.let { it.getInfoWindow(marker) ?: it.getInfoContents(marker) }
            ?: TextView(view.context).apply { text = listOfNotNull(marker.title, marker.snippet).joinToString("\n") }
        // The adapter's view goes in live, so it can take touches and redraw; Google Maps draws an
        // info window as a still image.
        view.addView(window, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        infoWindow = window
        infoWindowMarker = marker
        placeInfoWindow()
    }

    internal fun hideInfoWindow() {
        infoWindow?.let { view.removeView(it) }
        infoWindow = null
        infoWindowMarker = null
    }

    /** The window's top left corner sits on its marker. */
    internal fun placeInfoWindow() {
        val marker = infoWindowMarker ?: return
        // Google Maps instead centres the window above its marker's icon.
        val p = projection.toScreenLocation(marker.position)
        infoWindow?.x = p.x.toFloat()
        infoWindow?.y = p.y.toFloat()
    }
}
