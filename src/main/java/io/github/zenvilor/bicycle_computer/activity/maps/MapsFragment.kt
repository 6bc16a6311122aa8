package io.github.zenvilor.bicycle_computer.activity.maps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Location
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Xml
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.github.zenvilor.bicycle_computer.Common
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.ActivityFragment
import io.github.zenvilor.bicycle_computer.activity.meter.ItemType
import io.github.zenvilor.bicycle_computer.activity.meter.TO_FEET
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.databinding.FragmentMapsBinding
import io.github.zenvilor.bicycle_computer.databinding.PopupMapSettingBinding

import org.xmlpull.v1.XmlPullParser

import java.io.File

import kotlin.math.roundToInt

/**
 * The live map page: the own position and the ride's trail, two readouts, the destination, a GPX
 * route and the altitude chart in the bottom sheet.
 */
class MapsFragment : Fragment() {
    companion object {
        /**
         * A multiplier for chart line widths and text sizes, as on the history map.
         */
        private const val DRAW_SCALE = 2
        /**
         * The opened GPX file is copied here, so the route is drawn again whenever the page opens.
         */
        private const val ROUTE_FILE_NAME = "route.gpx"
    }
    private var _binding: FragmentMapsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var mMap: GoogleMap? = null
    private var mapStyle = MapStyle.NORMAL_MAP
    private var trailColor = Color.YELLOW
    private var trailWidth: Float = 15f
    /**
     * Each trail segment with the OwnState ordinal it is drawn for. The last one grows while the
     * state stays the same.
     */
    private val trailList = mutableListOf<Pair<Polyline?, Int>>()
    private var ownMarker: Marker? = null
    private var ownLatLng: LatLng? = null
    private var course = 0f
    /**
     * The destination marker. The camera callbacks open its info window once a move finishes.
     */
    var clickMarker: Marker? = null
    private var dstPolyline: Polyline? = null
    private var routePolyline: Polyline? = null
    /**
     * True while the camera follows the own position. A drag clears it, and fix_point sets it
     * again through OwnCenterCallback once the camera is there.
     */
    var isOwnCenter = true
    private var isCourseUp = false
    private var isAutoCenter = false
    private var isDstLine = true
    private var isMapAnimation = false
    /**
     * LOCATION_DATA comes only while a ride is recorded, so a page opened during a ride follows it
     * at once. initMapFragment clears it, so a broadcast arriving after stop cannot draw on the
     * cleared page.
     */
    private var isReceiver = true
    private var unit = Unit.UNIT_METRIC
    private lateinit var unitSpeed: String
    private lateinit var unitDistance: String
    private lateinit var unitHeight: String
    private lateinit var unitPace: String
    private val mapItems = mutableListOf<MapItem>()
    /**
     * The ride's altitude over distance, in the user's unit, one entry per logged gps row.
     */
    private val altitudeEntries = mutableListOf<Entry>()
    private val locationReceiver = LocationServiceReceiver()
    private val clockReceiver = ClockReceiver()
    private val openRouteLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) openRoute(uri)
    }

    /**
     * This runs once the map is ready. It restores the saved camera and style, then draws the
     * saved destination and route.
     */
    private val callback = OnMapReadyCallback { googleMap ->
        mMap = googleMap
        // The stored value is a MapStyle ordinal written in onPause.
        val mapConst = MyApplication.preferences.getInt(PreferenceKey.MAP_STYLE_INT)
        setMapStyle(MapStyle.values()[mapConst])
        mMap?.uiSettings?.isCompassEnabled = true
        mMap?.uiSettings?.isZoomControlsEnabled = true
        mMap?.uiSettings?.isMapToolbarEnabled = false
        mMap?.uiSettings?.isIndoorLevelPickerEnabled = false

        Common.setScaleView(mMap, binding.scaleView, unit)
        // Only a drag by the user stops the camera following; moves made here keep it.
        mMap?.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) isOwnCenter = false
        }
        val latitude = MyApplication.preferences.getFloat(PreferenceKey.LAST_LATITUDE_FLOAT)
        val longitude = MyApplication.preferences.getFloat(PreferenceKey.LAST_LONGITUDE_FLOAT)
        val zoom = MyApplication.preferences.getFloat(PreferenceKey.LAST_ZOOM_FLOAT)
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude.toDouble(), longitude.toDouble()), zoom))

        mMap?.setInfoWindowAdapter(MarkerInfoWindowAdapter(this))
        // A long press sets the destination there, replacing the one before.
        mMap?.setOnMapLongClickListener { latLng ->
            MyApplication.preferences.putString(PreferenceKey.DST_LATITUDE_STRING, latLng.latitude.toString())
            MyApplication.preferences.putString(PreferenceKey.DST_LONGITUDE_STRING, latLng.longitude.toString())
            drawDestination(latLng)
            isOwnCenter = false
            mMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng), 500, ShowClickMarkerCallback(this))
        }
        // Tapping the destination asks whether to remove it. Returning true consumes every marker
        // click, so the map moves no camera on its own.
        mMap?.setOnMarkerClickListener { marker ->
            if (marker == clickMarker) {
                AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                    .setMessage(R.string.common_destination)
                    .setPositiveButton(R.string.common_delete) { _, _ -> removeDestination() }
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
            }
            true
        }
        // "0" in both strings means no destination.
        val dstLatitude = MyApplication.preferences.getString(PreferenceKey.DST_LATITUDE_STRING) ?: "0"
        val dstLongitude = MyApplication.preferences.getString(PreferenceKey.DST_LONGITUDE_STRING) ?: "0"
        if (dstLatitude != "0" || dstLongitude != "0") {
            drawDestination(LatLng(dstLatitude.toDouble(), dstLongitude.toDouble()))
        }
        drawRoute()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMapsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preferences = MyApplication.preferences
        if (preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            unit = Unit.UNIT_METRIC
            unitSpeed = getString(R.string.common_km_hour)
            unitDistance = getString(R.string.common_km)
            unitHeight = getString(R.string.common_meter)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_km)
        } else {
            unit = Unit.UNIT_IMPERIAL
            unitSpeed = getString(R.string.common_mph)
            unitDistance = getString(R.string.common_mi)
            unitHeight = getString(R.string.common_feet)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_mi)
        }
        isCourseUp = preferences.getBoolean(PreferenceKey.COURSE_UP_BOOLEAN)
        isAutoCenter = preferences.getBoolean(PreferenceKey.AUTO_CENTER_BOOLEAN)
        isDstLine = preferences.getBoolean(PreferenceKey.DST_LINE_BOOLEAN)
        // Settings stores its switch inverted: a stored true means the camera jumps instead of
        // moving smoothly.
        isMapAnimation = !preferences.getBoolean(PreferenceKey.MAP_ANIMATION_BOOLEAN)

        val map = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        map?.getMapAsync(callback)
        binding.mapSetting.setOnClickListener { showSettingPopup() }
        binding.fixPoint.setOnClickListener {
            val latLng = ownLatLng ?: return@setOnClickListener
            mMap?.animateCamera(CameraUpdateFactory.newCameraPosition(getOwnCameraPosition(latLng)), 500,
                OwnCenterCallback(this))
        }
        binding.moveDestination.setOnClickListener {
            val marker = clickMarker ?: return@setOnClickListener
            isOwnCenter = false
            mMap?.animateCamera(CameraUpdateFactory.newLatLng(marker.position), 500, ShowInfoWindowCallback(this))
        }
        binding.routeSelect.setOnClickListener { showRoute() }

        val (width, height) = Common.getScreenSize(requireActivity())
        // Trail width is 1.3% of screen width in pixels, capped at 18, as on the history map.
        trailWidth = (width * 0.013f)
        if (trailWidth > 18f) trailWidth = 18f
        val layoutParams : ViewGroup.LayoutParams = binding.bottomSheet.layoutParams
        // The sheet takes height / 4.5, and the map's bottom padding follows the visible part.
        layoutParams.height = (height / 4.5).toInt()
        binding.bottomSheet.setLayoutParams(layoutParams)
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        if (preferences.getBoolean(PreferenceKey.SHOW_ALTITUDE_CHART_BOOLEAN)) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            binding.map.setPadding(0, 0, 0, layoutParams.height)
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            binding.bottomViewOpenClose.setImageResource(R.drawable.ic_round_keyboard_arrow_up_36)
            binding.map.setPadding(0, 0, 0, bottomSheetBehavior.peekHeight)
        }
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The open state is kept, so the page opens the chart the way it was left.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.bottomViewOpenClose.setImageResource(R.drawable.ic_round_keyboard_arrow_down_36)
                    MyApplication.preferences.putBoolean(PreferenceKey.SHOW_ALTITUDE_CHART_BOOLEAN, true)
                    setChartSwipe()
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.bottomViewOpenClose.setImageResource(R.drawable.ic_round_keyboard_arrow_up_36)
                    MyApplication.preferences.putBoolean(PreferenceKey.SHOW_ALTITUDE_CHART_BOOLEAN, false)
                    ActivityFragment.setPagingEnabled(true)
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val h = (bottomSheet.parent as View).height - bottomSheet.top
                binding.map.setPadding(0, 0, 0, h)
            }
        })
        binding.bottomViewOpenClose.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.mapLineChart.setNoDataText(getString(R.string.char_no_data))
        binding.mapLineChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.textColorDkGray))
        binding.mapLineChart.getPaint(Chart.PAINT_INFO).textSize = 40f
        binding.mapLineChart.axisLeft.isEnabled = false
        binding.mapLineChart.setOnTouchListener { v: View?, event: MotionEvent? ->
            when(event?.action){
                MotionEvent.ACTION_UP -> setChartSwipe()
                MotionEvent.ACTION_DOWN -> setChartSwipe()
            }
            // The event is still passed to the chart so drag and zoom keep working.
            v?.onTouchEvent(event) ?: true
        }
        setChartData(0.0)

        mapItems.clear()
        mapItems.add(MapItem(binding.textMapItem1, binding.textMapItem1Fine, binding.textMapItem1Unit,
            PreferenceKey.MAP_ITEM1_TYPE_INT, preferences.getInt(PreferenceKey.MAP_ITEM1_TYPE_INT)))
        mapItems.add(MapItem(binding.textMapItem2, binding.textMapItem2Fine, binding.textMapItem2Unit,
            PreferenceKey.MAP_ITEM2_TYPE_INT, preferences.getInt(PreferenceKey.MAP_ITEM2_TYPE_INT)))
        mapItems.forEach { setMapItem(it, null) }

        requireActivity().registerReceiver(clockReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        val locationFilter = IntentFilter()
        locationFilter.addAction("LOCATION_DATA")
        // From Android 13, RECEIVER_NOT_EXPORTED keeps other apps from delivering LOCATION_DATA to
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(locationReceiver, locationFilter)
        }
    }

    override fun onPause() {
        super.onPause()
        // The style is saved as the ordinal and the camera as floats, read back when the map is
        // ready on the next open.
        MyApplication.preferences.putInt(PreferenceKey.MAP_STYLE_INT, mapStyle.ordinal)
        mMap?.cameraPosition?.let {
            MyApplication.preferences.putFloat(PreferenceKey.LAST_LATITUDE_FLOAT, it.target.latitude.toFloat())
            MyApplication.preferences.putFloat(PreferenceKey.LAST_LONGITUDE_FLOAT, it.target.longitude.toFloat())
            MyApplication.preferences.putFloat(PreferenceKey.LAST_ZOOM_FLOAT, it.zoom)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        requireActivity().unregisterReceiver(clockReceiver)
        requireActivity().unregisterReceiver(locationReceiver)
    }

    /**
     * ActivityFragment turns paging on at every page change, so a zoomed chart turns it off again
     * when the map page comes into view.
     */
    fun setMapActivityMapFragment(isMapPage: Boolean) {
        if (isMapPage && _binding != null &&
            BottomSheetBehavior.from(binding.bottomSheet).state == BottomSheetBehavior.STATE_EXPANDED) {
            setChartSwipe()
        }
    }

    fun startMapFragment() {
        isReceiver = true
        isOwnCenter = true
    }

    /**
     * Clears the ride from the page: trail, chart and readouts go back to their resting state.
     */
    fun initMapFragment() {
        isReceiver = false
        trailList.forEach { it.first?.remove() }
        trailList.clear()
        altitudeEntries.clear()
        setChartData(0.0)
        mapItems.forEach { setMapItem(it, null) }
    }

    private fun setChartSwipe(){
        // Paging of the main screen is turned off while the chart's scaleX is above 1 and back on
        // otherwise.
        if(binding.mapLineChart.scaleX > 1){
            ActivityFragment.setPagingEnabled(false)
        }else{
            ActivityFragment.setPagingEnabled(true)
        }
    }

    private fun setMapStyle(mapStyle: MapStyle) {
        trailColor = mapStyle.applyTo(mMap, requireContext())
        // The qualified name is needed because the parameter shadows the property.
        this@MapsFragment.mapStyle = mapStyle
    }

    /**
     * Normal riding is drawn in the style's trail color, auto and manual pauses in gray.
     */
    private fun getTrailColor(state: Int): Int {
        return if (state == OwnState.ST_NORMAL.ordinal) trailColor else Color.GRAY
    }

    /**
     * The camera keeps its zoom. Heading up turns the map so the course points up.
     */
    private fun getOwnCameraPosition(latLng: LatLng): CameraPosition {
        val bearing = if (isCourseUp) course else 0f
        return CameraPosition(latLng, mMap?.cameraPosition?.zoom ?: 15f, 0f, bearing)
    }

    private fun showSettingPopup() {
        val popup = PopupMapSettingBinding.inflate(LayoutInflater.from(requireContext()))
        val popupWindow = Common.showPopupWindow(requireActivity(), popup.root, binding.root)

        // The images follow MapStyle's order. Polyline colors are fixed when a line is added, so
        // the trail is recolored by hand for the new style.
        val styleImages = listOf(popup.imageNormalMap, popup.imageTerrainMap, popup.imageSatelliteMap, popup.imageNightMap)
        styleImages.forEachIndexed { i, image ->
            setIconColor(image, i == mapStyle.ordinal)
            image.setOnClickListener {
                popupWindow.dismiss()
                if (mapStyle != MapStyle.values()[i]) {
                    setMapStyle(MapStyle.values()[i])
                    trailList.forEach { (polyline, state) -> polyline?.color = getTrailColor(state) }
                }
            }
        }
        setIconColor(popup.imageNorthUp, !isCourseUp)
        setIconColor(popup.imageHeadingUp, isCourseUp)
        popup.imageNorthUp.setOnClickListener {
            popupWindow.dismiss()
            setCourseUp(false)
        }
        popup.imageHeadingUp.setOnClickListener {
            popupWindow.dismiss()
            setCourseUp(true)
        }
        setIconColor(popup.imageAutoCenter, isAutoCenter)
        popup.imageAutoCenter.setOnClickListener {
            popupWindow.dismiss()
            isAutoCenter = !isAutoCenter
            MyApplication.preferences.putBoolean(PreferenceKey.AUTO_CENTER_BOOLEAN, isAutoCenter)
            if (isAutoCenter) {
                isOwnCenter = true
                ownLatLng?.let { mMap?.moveCamera(CameraUpdateFactory.newCameraPosition(getOwnCameraPosition(it))) }
            }
        }
        popup.gpxFileName.text = MyApplication.preferences.getString(PreferenceKey.GPX_FILE_NAME_STRING)
        popup.imageFileOpen.setOnClickListener {
            popupWindow.dismiss()
            openRouteLauncher.launch(arrayOf("*/*"))
        }
        popup.imageRouteClear.setOnClickListener {
            popupWindow.dismiss()
            File(requireContext().filesDir, ROUTE_FILE_NAME).delete()
            routePolyline?.remove()
            routePolyline = null
            MyApplication.preferences.putString(PreferenceKey.GPX_FILE_NAME_STRING, "-")
        }
    }

    /**
     * The icon of the active choice gets the accent tint and the others the plain icon color.
     */
    private fun setIconColor(image: ImageView, isSelected: Boolean) {
        val color = if (isSelected) R.color.DialogAccentColor else R.color.popupWindowIconColor
        image.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireContext(), color), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * The camera turns at once, about the point it looks at.
     */
    private fun setCourseUp(isCourseUp: Boolean) {
        this.isCourseUp = isCourseUp
        MyApplication.preferences.putBoolean(PreferenceKey.COURSE_UP_BOOLEAN, isCourseUp)
        val position = mMap?.cameraPosition ?: return
        val bearing = if (isCourseUp) course else 0f
        mMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(position.target, position.zoom, 0f, bearing)))
    }

    /**
     * Moves the own marker, follows it with the camera while auto-centre is on and nothing has
     * been dragged, and updates the distance to the destination.
     */
    private fun setOwnPosition(latLng: LatLng) {
        ownLatLng = latLng
        if (ownMarker == null) {
            ownMarker = mMap?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(Common.bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_twotone_lens_now_20))
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .zIndex(0.9f)
            )
        } else {
            ownMarker?.position = latLng
        }
        ownMarker?.rotation = course
        if (isAutoCenter && isOwnCenter) {
            val update = CameraUpdateFactory.newCameraPosition(getOwnCameraPosition(latLng))
            if (isMapAnimation) mMap?.animateCamera(update, 500, null) else mMap?.moveCamera(update)
        }
        setDstDistance()
    }

    /**
     * A new segment starts whenever the state changes, from the last point of the one before so
     * the trail stays joined.
     */
    private fun addTrail(latLng: LatLng, state: Int) {
        val last = trailList.lastOrNull()
        val polyline = last?.first
        if (last != null && polyline != null && last.second == state) {
            polyline.points = polyline.points + latLng
        } else {
            val points = listOfNotNull(polyline?.points?.lastOrNull(), latLng)
            trailList.add(Pair(mMap?.addPolyline(
                PolylineOptions()
                    .addAll(points)
                    .startCap(RoundCap())
                    .endCap(RoundCap())
                    .width(trailWidth)
                    .color(getTrailColor(state))
                    .geodesic(false)
                    .zIndex(0.80f)
            ), state))
        }
    }

    private fun drawDestination(latLng: LatLng) {
        if (clickMarker == null) {
            clickMarker = mMap?.addMarker(
                MarkerOptions()
                    .title(getString(R.string.common_destination))
                    .position(latLng)
                    .zIndex(1f)
            )
        } else {
            clickMarker?.position = latLng
        }
        setDstDistance()
    }

    private fun removeDestination() {
        clickMarker?.remove()
        clickMarker = null
        dstPolyline?.remove()
        dstPolyline = null
        MyApplication.preferences.putString(PreferenceKey.DST_LATITUDE_STRING, "0")
        MyApplication.preferences.putString(PreferenceKey.DST_LONGITUDE_STRING, "0")
        binding.textMapDestinationDistance.text = ""
        binding.textMapDestinationUnit.text = ""
        sendDstDistance(-1.0)
    }

    /**
     * Shows the distance from the own position to the destination on the page and in the marker's
     * snippet, and hands it to the meters. Without an own position it shows "-".
     */
    private fun setDstDistance() {
        val dstLatLng = clickMarker?.position ?: return
        val latLng = ownLatLng
        if (latLng == null) {
            binding.textMapDestinationDistance.text = "-"
            binding.textMapDestinationUnit.text = unitDistance
            clickMarker?.snippet = "- $unitDistance"
            return
        }
        val results = FloatArray(1)
        Location.distanceBetween(latLng.latitude, latLng.longitude, dstLatLng.latitude, dstLatLng.longitude, results)
        val distance = results[0].toDouble()
        val distanceKmMi = if (unit == Unit.UNIT_METRIC) distance / 1000 else distance * TO_MILE / 1000
        val distanceStr = String.format("%.2f", distanceKmMi)
        binding.textMapDestinationDistance.text = distanceStr
        binding.textMapDestinationUnit.text = unitDistance
        clickMarker?.snippet = "$distanceStr $unitDistance"
        if (isDstLine) {
            if (dstPolyline == null) {
                dstPolyline = mMap?.addPolyline(
                    PolylineOptions()
                        .add(latLng)
                        .add(dstLatLng)
                        .width(trailWidth / 2)
                        .color(Color.GREEN)
                        .geodesic(true)
                        .zIndex(0.6f)
                )
            } else {
                dstPolyline?.points = listOf(latLng, dstLatLng)
            }
        }
        sendDstDistance(distance)
    }

    /**
     * The meters read the distance in metres, negative when there is no destination.
     */
    private fun sendDstDistance(distance: Double) {
        MyApplication.dstDistance = distance
        val intent = Intent("DESTINATION_DISTANCE")
        intent.putExtra("distance", distance)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Copies the picked GPX file to the app's files and keeps its name for the popup.
     */
    private fun openRoute(uri: Uri) {
        val resolver = requireContext().contentResolver
        try {
            resolver.openInputStream(uri)?.use { input ->
                File(requireContext().filesDir, ROUTE_FILE_NAME).outputStream().use { input.copyTo(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "-"
        MyApplication.preferences.putString(PreferenceKey.GPX_FILE_NAME_STRING, name)
        drawRoute()
        showRoute()
    }

    /**
     * Draws the track points (trkpt lat/lon) of the kept GPX file, the format the ride export
     * writes.
     */
    private fun drawRoute() {
        routePolyline?.remove()
        routePolyline = null
        val file = File(requireContext().filesDir, ROUTE_FILE_NAME)
        if (!file.exists()) return
        val points = arrayListOf<LatLng>()
        try {
            file.inputStream().use {
                val parser = Xml.newPullParser()
                parser.setInput(it, null)
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "trkpt") {
                        points.add(LatLng(parser.getAttributeValue(null, "lat").toDouble(),
                            parser.getAttributeValue(null, "lon").toDouble()))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (points.isEmpty()) return
        routePolyline = mMap?.addPolyline(
            PolylineOptions()
                .addAll(points)
                .startCap(RoundCap())
                .endCap(RoundCap())
                .width(trailWidth)
                .color(Color.BLUE)
                .geodesic(false)
                .zIndex(0.70f)
        )
    }

    /**
     * Fits the route into view. newLatLngBounds throws while the map view has no size; then the
     * camera centers on the middle of the route at zoom 10.
     */
    private fun showRoute() {
        val points = routePolyline?.points ?: return
        isOwnCenter = false
        val bounds = with(LatLngBounds.Builder()) {
            points.forEach { include(it) }
            build()
        }
        val (width, _) = Common.getScreenSize(requireActivity())
        try {
            mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (width * 0.15).toInt()))
        } catch (e: Exception) {
            val pos = LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2)
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 10f))
        }
    }

    /**
     * The chart needs two points. distance is the ride's length in metres, which sets how far the
     * x axis may be stretched.
     */
    private fun setChartData(distance: Double) {
        if (altitudeEntries.size < 2) {
            binding.mapDistance.text = getString(R.string.char_distance) + " " + unitDistance
            binding.mapAltitude.text = getString(R.string.chart_altitude) + " " + unitHeight
            binding.mapLineChart.data = null
            binding.mapLineChart.invalidate()
            return
        }
        val lineDataSetAltitude = Common.getAltitudeDataSet(requireContext(), altitudeEntries.toList(),
            getString(R.string.chart_altitude), DRAW_SCALE * 0.5f)
        binding.mapLineChart.data = LineData(mutableListOf<ILineDataSet>(lineDataSetAltitude))
        Common.setLineChart(binding.mapLineChart, requireContext(), unit, distance, DRAW_SCALE * 5f)
        binding.mapLineChart.invalidate()
    }

    /**
     * Adds a logged row to the chart and shows its values. 10000 m or more is LocationService's
     * mark of no altitude yet.
     */
    private fun addChartEntry(distance: Double, altitude: Float) {
        if (altitude >= 10000f || altitude <= -10000f) return
        val x = if (unit == Unit.UNIT_METRIC) distance / 1000 else distance * TO_MILE / 1000
        val y = if (unit == Unit.UNIT_METRIC) altitude.toDouble() else altitude * TO_FEET
        altitudeEntries.add(Entry(x.toFloat(), y.toFloat()))
        setChartData(distance)
        binding.mapDistance.text = getString(R.string.char_distance) +
                String.format(" : %.1f ", ((x * 10.0).roundToInt()) / 10.0) + unitDistance
        binding.mapAltitude.text = getString(R.string.chart_altitude) +
                String.format(" : %d ", y.roundToInt()) + unitHeight
    }

    /**
     * Shows one readout from a LOCATION_DATA bundle in the user's unit. Without a bundle it shows
     * the resting values of a stopped ride.
     */
    private fun setMapItem(item: MapItem, bundle: Bundle?) {
        val rideTime = bundle?.getLong("rideTime") ?: 0L
        val distance = bundle?.getDouble("distance") ?: 0.0
        // A NaN speed is shown as 0.
        val speed = bundle?.getFloat("speed")?.takeIf { !it.isNaN() } ?: 0f
        val altitude = bundle?.getFloat("altitude") ?: 10000f
        val slope = bundle?.getFloat("slope") ?: 1000f
        // Metres to km or mi, and metres to m or ft.
        val toKmMi = if (unit == Unit.UNIT_METRIC) 1.0 / 1000 else TO_MILE / 1000
        val toHeight = if (unit == Unit.UNIT_METRIC) 1.0 else TO_FEET
        when (item.itemType) {
            ItemType.ITEM_DISTANCE.ordinal ->
                setItemValue(item, String.format("%.2f", distance * toKmMi), 3, unitDistance)
            ItemType.ITEM_SPEED.ordinal ->
                setItemValue(item, String.format("%.1f", speed * 3600 * toKmMi), 2, unitSpeed)
            ItemType.ITEM_AVERAGE_SPEED.ordinal -> {
                val speedAve = if (rideTime > 0L) distance / rideTime * 3600 * toKmMi else 0.0
                setItemValue(item, String.format("%.1f", speedAve), 2, unitSpeed)
            }
            ItemType.ITEM_PEACE.ordinal -> {
                // Seconds per km or mi, 0 while the speed shows as 0.0, capped at 99:59.
                val speedKmMi = speed * 3600 * toKmMi
                var sec = if ((speedKmMi * 10).roundToInt() == 0) 0 else (3600 / speedKmMi).roundToInt()
                if (sec >= 6000) sec = 5999
                setItemText(item, String.format("%02d", sec / 60), String.format(":%02d", sec % 60), unitPace)
            }
            ItemType.ITEM_ALTITUDE.ordinal -> {
                val value = if (altitude >= 10000f || altitude <= -10000f) "-" else (altitude * toHeight).roundToInt().toString()
                setItemText(item, value, "", unitHeight)
            }
            ItemType.ITEM_ELEVATION_GAIN.ordinal -> {
                val elevationGain = bundle?.getFloat("elevationGain") ?: 0f
                setItemText(item, (elevationGain * toHeight).roundToInt().toString(), "", unitHeight)
            }
            ItemType.ITEM_SLOPE.ordinal ->
                if (slope >= 1000f) setItemText(item, "-", "", "%") else setItemValue(item, String.format("%.1f", slope), 2, "%")
            ItemType.ITEM_TIME_24.ordinal -> setItemText(item, Common.getTimeString24h().first, "", "")
            ItemType.ITEM_TIME_12.ordinal -> {
                val clock = Common.getTimeString12h()
                setItemText(item, clock.first, "", clock.second)
            }
            ItemType.ITEM_CALORIE.ordinal ->
                setItemText(item, (bundle?.getInt("calorie") ?: 0).toString(), "", getString(R.string.common_kcal))
            ItemType.ITEM_BATTERY.ordinal -> {
                // ACTION_BATTERY_CHANGED is sticky, so registering no receiver returns the last one.
                val battery = requireContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
                val value = if (level != -1 && scale != -1) (level.toFloat() / scale * 100).toInt().toString() else "-"
                setItemText(item, value, "", "%")
            }
            else -> setItemText(item, "", "", "")
        }
    }

    /**
     * Splits a formatted number before its last fineLength characters: "12.35" with 3 shows "12"
     * and ".35".
     */
    private fun setItemValue(item: MapItem, number: String, fineLength: Int, unit: String) {
        setItemText(item, number.dropLast(fineLength), number.takeLast(fineLength), unit)
    }

    private fun setItemText(item: MapItem, value: String, valueFine: String, unit: String) {
        item.value.text = value
        item.valueFine.text = valueFine
        item.unit.text = unit
    }

    private inner class LocationServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras ?: return
            if (!isReceiver) return

            mapItems.forEach { setMapItem(it, bundle) }
            val latLng = LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"))
            // Without a fix the position is the last one again, so nothing moves.
            if (bundle.getBoolean("gpsFix")) {
                course = bundle.getFloat("course")
                setOwnPosition(latLng)
            }
            // isLog tells that a gps row was written since the previous broadcast.
            if (bundle.getBoolean("isLog")) {
                addTrail(latLng, bundle.getInt("ownState"))
                addChartEntry(bundle.getDouble("distance"), bundle.getFloat("altitude"))
            }
        }
    }

    private inner class ClockReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mapItems.forEach {
                if (it.itemType == ItemType.ITEM_TIME_24.ordinal || it.itemType == ItemType.ITEM_TIME_12.ordinal) {
                    setMapItem(it, null)
                }
            }
        }
    }
}
