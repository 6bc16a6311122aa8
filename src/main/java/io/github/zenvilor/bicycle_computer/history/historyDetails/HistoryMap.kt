/*
 * Shows one recorded ride from the activity's RideData on a Google map and in a speed and altitude
 * line chart inside a bottom sheet, and keeps the two in step. onCreateView binds the layout and
 * fetches the view model. onViewCreated sizes the sheet, builds the chart when the ride has at
 * least two points and requests the map. The map-ready callback then draws the route split at
 * manual pauses, fits the camera and installs the tap handlers. A map tap or a chart selection
 * moves the single clickMarker to the matching track point and writes that point's speed and
 * altitude into the toggle labels, while chartIndex leads from a chart x value back to its gpsData
 * index.
 */
package io.github.zenvilor.bicycle_computer.history.historyDetails

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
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
import io.github.zenvilor.bicycle_computer.activity.maps.MapStyle
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState
import io.github.zenvilor.bicycle_computer.activity.meter.TO_FEET
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.databinding.FragmentHistoryMapBinding

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Locale.getDefault

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class HistoryMap : Fragment(){
    companion object{
        private const val DRAW_SCALE = 2
    }
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentHistoryMapBinding? = null
    private val binding get() = _binding!!
    private var mMap: GoogleMap? = null
    /**
     * The active style, used to tint the popup icons and saved by ordinal in onPause.
     */
    private var mapStyle = MapStyle.NORMAL_MAP
    /**
     * Replaced by the value setMapStyle gets back from applyTo; polylines read it only when they
     * are created.
     */
    private var trailColor = Color.YELLOW
    /**
     * Recomputed from the screen width in onViewCreated before being read for polylines.
     */
    private var trailWidth: Float = 15f
    /**
     * Holds the segment added most recently, which after drawing is the final one after the last
     * pause.
     */
    private var trailPolyline: Polyline? = null
    /**
     * Segments that ended at a manual pause; entries are nullable because addPolyline runs on a
     * nullable map.
     */
    private val trailList = mutableListOf<Polyline?>()
    /**
     * The one selection marker shared by map taps and chart selections; null means nothing is
     * selected, and a later selection moves it rather than adding another.
     */
    var clickMarker: Marker? = null
    /**
     * Both data sets are assigned only in getChartData, which runs only for rides of two or more
     * points, so every use below sits behind that size check.
     */
    private lateinit var lineDataSetSpeed: LineDataSet
    private lateinit var lineDataSetAltitude: LineDataSet
    /**
     * The sets currently shown; getChartData passes this list to LineData, and the toggle
     * listeners add and remove sets in it and then redraw, keeping altitude before speed.
     */
    private val lineDataSets : MutableList<ILineDataSet> = mutableListOf()
    /**
     * Chart x value, distance in km or mi, mapped to the index of its gpsData point so a chart
     * selection can find its track point.
     */
    private val chartIndex : MutableMap<Float, Int> = mutableMapOf()
    /**
     * Activity-scoped ride data; gpsData is read in order as the track, and unit selects metric or
     * imperial labels everywhere.
     */
    lateinit var viewModel: RideData

    /**
     * Runs once getMapAsync delivers the map; it reads binding and viewModel, so the view must
     * still exist.
     */
    private val callback = OnMapReadyCallback { googleMap ->
        mMap = googleMap
        // The saved ordinal comes from onPause; values()[ordinal] needs it to be a valid index
        // into MapStyle.
        val mapConst = MyApplication.preferences.getInt(PreferenceKey.MAP_STYLE_HISTORY_INT)
        setMapStyle(MapStyle.values()[mapConst])
        mMap?.uiSettings?.isCompassEnabled = true
        mMap?.uiSettings?.isZoomControlsEnabled = true
        mMap?.uiSettings?.isMapToolbarEnabled = false
        mMap?.uiSettings?.isIndoorLevelPickerEnabled = false
        // The my-location layer is enabled only if fine or coarse permission was already granted;
        // nothing is requested here.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
            mMap?.isMyLocationEnabled = true
        }

        Common.setScaleView(mMap, binding.scaleView, viewModel.unit)

        // The style and re-fit buttons are made visible only here, once a map exists to act on.
        binding.mapSelect.visibility = View.VISIBLE
        binding.autoPosition.visibility = View.VISIBLE
        // Returning null from getInfoWindow keeps the map's default frame, and getInfoContents
        // fills it with the marker's title (time) and snippet (distance).
        mMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(arg0: Marker): View? {
                return null
            }
            override fun getInfoContents(marker: Marker): View {
                val v: View = layoutInflater.inflate(R.layout.marker, null)
                val tv: TextView = v.findViewById(R.id.item1)
                tv.text = marker.title
                val tv2: TextView = v.findViewById(R.id.item2)
                tv2.text = marker.snippet
                return v
            }
        })
        // Tapping the selected marker again clears the selection
        mMap?.setOnMarkerClickListener { marker ->
            if(marker == clickMarker){
                // The chart data sets exist only for rides of two or more points, so the clearing
                // below is skipped for shorter rides.
                if(viewModel.gpsData.size >= 2) {
                    clickMarker?.remove()
                    clickMarker = null
                    lineDataSetSpeed.setDrawHighlightIndicators(false)
                    lineDataSetAltitude.setDrawHighlightIndicators(false)
                    binding.mapLineChart.invalidate()
                    // Restores the plain unit labels that a selection replaced with values; textOn
                    // and textOff are equal so the label does not change with the toggle state.
                    if(viewModel.unit == Unit.UNIT_METRIC) {
                        binding.toggleSpeed.textOn =
                            getString(R.string.chart_speed) + " " + getString(R.string.common_km_hour)
                        binding.toggleSpeed.textOff =
                            getString(R.string.chart_speed) + " " + getString(R.string.common_km_hour)
                        binding.toggleAltitude.textOn =
                            getString(R.string.chart_altitude) + " " + getString(R.string.common_meter)
                        binding.toggleAltitude.textOff =
                            getString(R.string.chart_altitude) + " " + getString(R.string.common_meter)
                    }else{
                        binding.toggleSpeed.textOn =
                            getString(R.string.chart_speed) + " " + getString(R.string.common_mph)
                        binding.toggleSpeed.textOff =
                            getString(R.string.chart_speed) + " " + getString(R.string.common_mph)
                        binding.toggleAltitude.textOn =
                            getString(R.string.chart_altitude) + " " + getString(R.string.common_feet)
                        binding.toggleAltitude.textOff =
                            getString(R.string.chart_altitude) + " " + getString(R.string.common_feet)
                    }
                    // Assigning each toggle its own unchanged checked state re-applies it so the
                    // new textOn and textOff are shown; since the state does not change, the
                    // checked listeners do not run.
                    binding.toggleSpeed.isChecked = binding.toggleSpeed.isChecked
                    binding.toggleAltitude.isChecked = binding.toggleAltitude.isChecked
                }
            }
            true
        }
        mMap?.setOnMapClickListener { latLng ->
            if(viewModel.gpsData.isNotEmpty()) {
                // The first point is only a placeholder; it is used only when the loop below finds
                // a point under the threshold.
                var targetData = viewModel.gpsData[0]
                // Search radius in meters, wider when zoomed out
                var threshold = 2.0.pow(21.0 - mMap!!.cameraPosition.zoom)
                if(threshold < 20) threshold = 20.0
                val lat1 = latLng.latitude * PI / 180.0
                val lon1 = latLng.longitude * PI / 180.0
                val lat1Sin = sin(lat1)
                val lat1Cos = cos(lat1)
                // Best distance so far, starting at 1,000,000 m. While the threshold stays below
                // that (zoom above about 1.1), cl only drops below the threshold if some point
                // qualified. Otherwise the check below fails and nothing is selected.
                var cl = 10.0.pow(6)
                // Nearest non-paused track point by great-circle distance
                viewModel.gpsData.forEach {
                    val lat2 = it.latitude * PI / 180.0
                    val lon2 = it.longitude * PI / 180.0
                    // Spherical law of cosines with a radius of 6,378,140 m: the central angle in
                    // radians times the radius gives meters, so points 0.001° of latitude apart
                    // come out at about 111 m.
                    val r = 6378140 * acos(lat1Sin*sin(lat2) + lat1Cos*cos(lat2) * cos(lon1 - lon2))
                    if(r < threshold) {
                        // Pause points are never selected, matching the drawn route, which leaves
                        // them out.
                        if(r < cl && it.state != OwnState.ST_MANUAL_PAUSE.ordinal) {
                            cl = r
                            targetData = it
                        }
                    }
                }
                if (cl < threshold) {
                    val distance: String
                    val distanceDouble: Double
                    if (viewModel.unit == Unit.UNIT_METRIC) {
                        // gpsData distance is in meters. For example, 12,345 m shows as 12.3 km,
                        // or 7.7 mi through 0.621371192237334 miles per km below. The raw value
                        // is kept unrounded as the chart x for the highlight below.
                        distanceDouble = targetData.distance / 1000
                        distance = String.format(
                            "%.1f ",
                            ((distanceDouble * 10.0).roundToInt()) / 10.0
                        ) + getString(R.string.common_km)
                        // Speed is stored in m/s. 5 m/s gives 18.0 km/h, or 11.2 mph below.
                        val speedDouble = targetData.speed * 3600.0 / 1000.0
                        binding.toggleSpeed.textOn = getString(R.string.chart_speed) +
                                String.format(
                                    " : %.1f ",
                                    ((speedDouble * 10.0).roundToInt()) / 10.0
                                ) + getString(R.string.common_km_hour)
                        binding.toggleSpeed.textOff = getString(R.string.chart_speed) +
                                String.format(
                                    " : %.1f ",
                                    ((speedDouble * 10.0).roundToInt()) / 10.0
                                ) + getString(R.string.common_km_hour)
                        binding.toggleAltitude.textOn = getString(R.string.chart_altitude) +
                                String.format(
                                    " : %d ",
                                    (targetData.altitude.roundToInt())
                                ) + getString(R.string.common_meter)
                        binding.toggleAltitude.textOff = getString(R.string.chart_altitude) +
                                String.format(
                                    " : %d ",
                                    (targetData.altitude.roundToInt())
                                ) + getString(R.string.common_meter)
                    } else {
                        // Multiplies by TO_MILE before dividing by 1000, the same order
                        // getChartData uses, so the float x passed to highlightValue matches a
                        // chart entry exactly.
                        distanceDouble = targetData.distance * TO_MILE / 1000
                        distance = String.format(
                            "%.1f ",
                            ((distanceDouble * 10.0).roundToInt()) / 10.0
                        ) + getString(R.string.common_mi)
                        val speedDouble = targetData.speed * TO_MILE * 3600 / 1000
                        binding.toggleSpeed.textOn = getString(R.string.chart_speed) +
                                String.format(
                                    " : %.1f ",
                                    ((speedDouble * 10.0).roundToInt()) / 10.0
                                ) + getString(R.string.common_mph)
                        binding.toggleSpeed.textOff = getString(R.string.chart_speed) +
                                String.format(
                                    " : %.1f ",
                                    ((speedDouble * 10.0).roundToInt()) / 10.0
                                ) + getString(R.string.common_mph)
                        binding.toggleAltitude.textOn = getString(R.string.chart_altitude) +
                                String.format(
                                    " : %d ",
                                    ((targetData.altitude * TO_FEET).roundToInt())
                                ) + getString(R.string.common_feet)
                        binding.toggleAltitude.textOff = getString(R.string.chart_altitude) +
                                String.format(
                                    " : %d ",
                                    ((targetData.altitude * TO_FEET).roundToInt())
                                ) + getString(R.string.common_feet)
                    }

                    binding.toggleSpeed.isChecked = binding.toggleSpeed.isChecked
                    binding.toggleAltitude.isChecked = binding.toggleAltitude.isChecked

                    // The best pattern for the "H:mm" skeleton adapts field order and separators
                    // to the device locale.
                    val locale: Locale = getDefault()
                    val pattern = DateFormat.getBestDateTimePattern(locale, "H:mm")
                    val sdf = SimpleDateFormat(pattern, locale)
                    val strTime: String = sdf.format(targetData.time)

                    // The first selection adds the marker at zIndex 1, above the route and the
                    // start and arrival markers.
                    if (clickMarker == null) {
                        clickMarker = mMap?.addMarker(
                            MarkerOptions()
                                .title(strTime)
                                .snippet(distance)
                                .position(
                                    LatLng(
                                        targetData.latitude,
                                        targetData.longitude
                                    )
                                )
                                .alpha(0.9f)
                                .zIndex(1f)
                        )

                        // The info window opens only after the 500 ms camera move finishes; a
                        // cancelled move leaves it closed.
                        mMap?.animateCamera(CameraUpdateFactory.newLatLng(clickMarker!!.position), 500,
                            object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    clickMarker?.showInfoWindow()
                                }

                                override fun onCancel() {
                                }
                            })
                    } else {
                        // An existing marker is relabeled and moved instead of re-added, and its
                        // info window opens right away while the camera is still moving.
                        clickMarker?.title = strTime
                        clickMarker?.snippet = distance
                        clickMarker?.position = LatLng(
                            targetData.latitude,
                            targetData.longitude
                        )
                        mMap?.animateCamera(
                            CameraUpdateFactory.newLatLng(clickMarker!!.position), 500, null
                        )
                        clickMarker?.showInfoWindow()
                    }
                    // The chart and its data sets exist only for a ride of two or more points.
                    if (viewModel.gpsData.size < 2) return@setOnMapClickListener
                    // When both sets are shown the list is [altitude, speed], so index 1
                    // highlights the speed set; with one toggle on, the only set is at index 0,
                    // and with neither on nothing is highlighted.
                    if (binding.toggleSpeed.isChecked && binding.toggleAltitude.isChecked) {
                        binding.mapLineChart.highlightValue(distanceDouble.toFloat(), 1, false)
                    } else if (binding.toggleSpeed.isChecked && !binding.toggleAltitude.isChecked) {
                        binding.mapLineChart.highlightValue(distanceDouble.toFloat(), 0, false)
                    } else if (!binding.toggleSpeed.isChecked && binding.toggleAltitude.isChecked) {
                        binding.mapLineChart.highlightValue(distanceDouble.toFloat(), 0, false)
                    }
                    // Turns the crosshair back on, which the marker-tap handler turns off.
                    if (binding.toggleAltitude.isChecked || binding.toggleSpeed.isChecked) {
                        lineDataSetSpeed.setDrawHighlightIndicators(true)
                        lineDataSetAltitude.setDrawHighlightIndicators(true)
                        binding.mapLineChart.invalidate()
                    }
                }
            }
        }
        // Only a ride with points gets a route and a fitted camera; with no data the map keeps its
        // default view and autoPosition gets no listener.
        if(viewModel.gpsData.isNotEmpty()){
            var lngMin = 180.0
            var lngMax = -180.0
            var latMin = 90.0
            var latMax = -90.0

            // Buffer for the current segment, flushed at each pause and once more after the loop.
            val latLngList = arrayListOf<LatLng>()
            var startLatLng : LatLng? = null
            var endLatLng : LatLng? = null
            // Manual pauses split the route into separate polylines
            viewModel.gpsData.forEach {
                if(it.state != OwnState.ST_MANUAL_PAUSE.ordinal){
                    latLngList.add(LatLng(it.latitude, it.longitude))
                    // The west, east, south and north extremes of the drawn points feed the camera
                    // bounds built below.
                    if (it.longitude <= lngMin) lngMin = it.longitude
                    if (it.longitude > lngMax) lngMax = it.longitude
                    if (it.latitude <= latMin) latMin = it.latitude
                    if (it.latitude > latMax) latMax = it.latitude
                    // The start is the first non-paused point and the end the last, across
                    // all segments.
                    if(startLatLng == null) startLatLng = LatLng(it.latitude, it.longitude)
                    endLatLng = LatLng(it.latitude, it.longitude)
                }else{
                    // A pause closes the current segment only if it holds points, so a run of
                    // consecutive pauses adds nothing; states A A P A A yield one polyline here
                    // and one after the loop.
                    if (latLngList.size > 0) {
                        trailPolyline = mMap?.addPolyline(
                            PolylineOptions()
                                .addAll(latLngList)
                                .startCap(RoundCap())
                                .endCap(RoundCap())
                                .width(trailWidth)
                                .color(trailColor)
                                .geodesic(false)
                                .zIndex(0.80f)
                        )
                        // Only segments closed by a pause go into trailList. The final segment
                        // drawn after the loop is held only in trailPolyline, so style changes recolor
                        // both.
                        trailList.add(trailPolyline)
                        latLngList.clear()
                    }
                }
            }
            // Drawn only if some point was not paused; a ride made entirely of pause points gets
            // no markers or route.
            if(startLatLng != null) drawStartMarker(startLatLng!!.latitude,startLatLng!!.longitude)
            // The trailing segment after the last pause, or the whole route when there was no
            // pause.
            if (latLngList.size > 0) {
                trailPolyline = mMap?.addPolyline(
                    PolylineOptions()
                        .addAll(latLngList)
                        .startCap(RoundCap())
                        .endCap(RoundCap())
                        .width(trailWidth)
                        .color(trailColor)
                        .geodesic(false)
                        .zIndex(0.80f)
                )
                latLngList.clear()
            }
            if(endLatLng != null) drawArrivalMarker(endLatLng!!.latitude,endLatLng!!.longitude)
            // Midpoint of the extremes used by the fallbacks, e.g. latitudes 35.0 to 35.2 give
            // 35.1.
            val aveLat = (latMax + latMin) / 2
            val aveLng = (lngMax + lngMin) / 2
            // North-west (latMax, lngMin) and south-east (latMin, lngMax) corners span every drawn
            // point.
            val bounds  = with(LatLngBounds.Builder()) {
                include(LatLng(latMax, lngMin))
                include(LatLng(latMin, lngMax))
                build()
            }
            val (width, _) = Common.getScreenSize(requireActivity())
            // Padding is 15% of the screen width, 162 px on a 1080 px screen; if the bounds update
            // throws, the camera centers on the midpoint at zoom 10 instead.
            try {
                mMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,(width * 0.15).toInt()))
            }catch (e: Exception){
                val pos = LatLng(aveLat, aveLng)
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 10f))
            }
            // Re-fits the route with the same bounds and padding; its fallback recenters without
            // changing the zoom.
            binding.autoPosition.setOnClickListener {
                try {
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (width * 0.15).toInt()))
                }catch (e: Exception){
                    val pos = LatLng(aveLat, aveLng)
                    mMap?.animateCamera(CameraUpdateFactory.newLatLng(pos))
                }
            }
        }
    }


    /**
     * Inflates the binding that all other methods read through binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHistoryMapBinding.inflate(inflater,container,false)
        activity?.let {
            // Scoped to the activity, so this fragment reads the same RideData instance as other
            // fragments of that activity.
            viewModel = ViewModelProvider(it)[RideData::class.java]
        }
        return binding.root
    }

    /**
     * Shows a one-time notice about tapping the route, gated by install age and a stored flag.
     */
    override fun onResume() {
        super.onResume()
        val packageInfo : PackageInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and newer take PackageInfoFlags, older versions the deprecated int overload;
            // only firstInstallTime is read.
            packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName,
                PackageManager.GET_META_DATA)
        }
        val firstInstallTime = packageInfo.firstInstallTime
        val newFunctionTapRoute = MyApplication.preferences.getBoolean(PreferenceKey.NEW_FUNCTION_TAP_ROUTE_BOOLEAN)
        // Whole days since install by integer division: 30 hours is 108,000 s, which gives 1 and
        // shows the dialog, while 20 hours gives 0.
        if((System.currentTimeMillis() - firstInstallTime)/1000/86400 >= 1 && newFunctionTapRoute) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setTitle(R.string.new_function)
                .setMessage(R.string.tap_route_highlight)
                .setPositiveButton(R.string.common_yes){ _: DialogInterface, _: Int ->

                }.show()
        }
        // The flag is cleared on every resume whether or not the dialog appeared, so an install
        // younger than one day never shows it later.
        MyApplication.preferences.putBoolean(PreferenceKey.NEW_FUNCTION_TAP_ROUTE_BOOLEAN,false)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is a child fragment of this one; if it is not found, callback never runs and no
        // route is drawn.
        val map = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        map?.getMapAsync(callback)
        // Each style button in the popup dismisses it and switches style only when that style is
        // not already active.
        binding.mapSelect.setOnClickListener {
            val popupView = LayoutInflater.from(requireContext()).inflate(
                R.layout.popup_history_map_select, null
            )
            val popupWindow = Common.showPopupWindow(requireActivity(), popupView, popupView)

            val normalMap = popupView.findViewById<ImageView>(R.id.image_normal_map)
            // Switching style recolors the drawn segments with a fixed color resource for that
            // style, both the closed ones in trailList and the last one in trailPolyline.
            normalMap.setOnClickListener {
                popupWindow.dismiss()
                if(mapStyle != MapStyle.NORMAL_MAP) {
                    setMapStyle(MapStyle.NORMAL_MAP)
                    trailList.forEach {
                        it?.color = ContextCompat.getColor(requireContext(), R.color.trailColor)
                    }
                    trailPolyline?.color = ContextCompat.getColor(requireContext(), R.color.trailColor)
                }
            }

            val terrainMap = popupView.findViewById<ImageView>(R.id.image_terrain_map)
            terrainMap.setOnClickListener {
                popupWindow.dismiss()
                if(mapStyle != MapStyle.TERRAIN_MAP) {
                    setMapStyle(MapStyle.TERRAIN_MAP)
                    trailList.forEach {
                        it?.color = ContextCompat.getColor(requireContext(), R.color.trailColor)
                    }
                    trailPolyline?.color = ContextCompat.getColor(requireContext(), R.color.trailColor)
                }
            }

            val satelliteMap = popupView.findViewById<ImageView>(R.id.image_satellite_map)
            satelliteMap.setOnClickListener {
                popupWindow.dismiss()
                if(mapStyle != MapStyle.HYBRID_MAP) {
                    setMapStyle(MapStyle.HYBRID_MAP)
                    // Hybrid imagery gets its own trail color resource.
                    trailList.forEach {
                        it?.color = ContextCompat.getColor(requireContext(), R.color.trailColorHybrid)
                    }
                    trailPolyline?.color = ContextCompat.getColor(requireContext(), R.color.trailColorHybrid)
                }
            }

            val nightMap = popupView.findViewById<ImageView>(R.id.image_night_map)
            nightMap.setOnClickListener {
                popupWindow.dismiss()
                if(mapStyle != MapStyle.NIGHT_MAP) {
                    setMapStyle(MapStyle.NIGHT_MAP)
                    // The night style likewise uses its own trail color resource.
                    trailList.forEach {
                        it?.color = ContextCompat.getColor(requireContext(), R.color.trailColorNight)
                    }
                    trailPolyline?.color = ContextCompat.getColor(requireContext(), R.color.trailColorNight)
                }
            }

            // Tints the active style's icon with the accent color and the other three with the
            // normal icon color.
            when(mapStyle) {
                MapStyle.NORMAL_MAP -> {
                    normalMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.DialogAccentColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    terrainMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    satelliteMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    nightMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                MapStyle.TERRAIN_MAP -> {
                    normalMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    terrainMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.DialogAccentColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    satelliteMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    nightMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                MapStyle.HYBRID_MAP -> {
                    normalMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    terrainMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    satelliteMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.DialogAccentColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    nightMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                MapStyle.NIGHT_MAP -> {
                    normalMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    terrainMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    satelliteMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.popupWindowIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    nightMap.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(requireContext(), R.color.DialogAccentColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }
        val (width, height) = Common.getScreenSize(requireActivity())
        // 1.3% of the screen width capped at 18: 1080 px gives 14.04, and 1440 px would give 18.72
        // and is capped.
        trailWidth = (width * 0.013f)
        if (trailWidth > 18f) trailWidth = 18f
        val layoutParams : ViewGroup.LayoutParams = binding.bottomSheet.layoutParams
        // The sheet takes a 4.5th of the screen height, e.g. 520 px on a 2340 px screen.
        layoutParams.height = (height / 4.5).toInt()
        val bottomSheetHeight = layoutParams.height
        binding.bottomSheet.setLayoutParams(layoutParams)
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Map padding equals the expanded sheet height so the map controls and camera fits stay in
        // the visible area above it.
        binding.map.setPadding(0, 0, 0, bottomSheetHeight)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Expanded: the arrow points down and paging follows the chart's scale via
                // setChartSwipe.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.bottomViewOpenClose.setImageResource(R.drawable.ic_round_keyboard_arrow_down_36)
                    setChartSwipe()
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.bottomViewOpenClose.setImageResource(R.drawable.ic_round_keyboard_arrow_up_36)
                    // Collapsed: paging is always re-enabled.
                    HistoryDetailsActivity.setPagingEnabled(true)
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Parent height minus the sheet's top is its visible height, e.g. 2000 − 1600 =
                // 400 px, so the map padding follows the sheet while it is dragged.
                val h = (bottomSheet.parent as View).height - bottomSheet.top
                binding.map.setPadding(0, 0, 0, h)
            }
        })
        binding.bottomViewOpenClose.setOnClickListener {
            if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior.state =
                BottomSheetBehavior.STATE_EXPANDED
            if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) bottomSheetBehavior.state =
                BottomSheetBehavior.STATE_COLLAPSED
        }
        // Initial labels show only the unit; textOn and textOff are equal so the label does not
        // change when toggled.
        if(viewModel.unit == Unit.UNIT_METRIC) {
            binding.toggleSpeed.textOn = getString(R.string.chart_speed) + " " + getString(R.string.common_km_hour)
            binding.toggleSpeed.textOff = getString(R.string.chart_speed) + " " + getString(R.string.common_km_hour)
            binding.toggleAltitude.textOn =
                getString(R.string.chart_altitude) + " " + getString(R.string.common_meter)
            binding.toggleAltitude.textOff =
                getString(R.string.chart_altitude) + " " + getString(R.string.common_meter)
        }else{
            binding.toggleSpeed.textOn = getString(R.string.chart_speed) + " " + getString(R.string.common_mph)
            binding.toggleSpeed.textOff = getString(R.string.chart_speed) + " " + getString(R.string.common_mph)
            binding.toggleAltitude.textOn =
                getString(R.string.chart_altitude) + " " + getString(R.string.common_feet)
            binding.toggleAltitude.textOff =
                getString(R.string.chart_altitude) + " " + getString(R.string.common_feet)
        }
        // Both start checked, matching getChartData putting both sets in lineDataSets; the
        // listeners are attached later, so these assignments trigger none of them.
        binding.toggleSpeed.isChecked = true
        binding.toggleAltitude.isChecked = true
        // The chart data, touch handling and toggle listeners exist only for two or more points,
        // and setLineChart reads the last point.
        if (viewModel.gpsData.size >= 2) {
            binding.mapLineChart.data = getChartData()
            setLineChart()
            // Rechecks paging on touch down and up so the host's paging stays off while the chart
            // view is scaled up.
            binding.mapLineChart.setOnTouchListener { v: View?, event: MotionEvent? ->
                when(event?.action){
                    MotionEvent.ACTION_UP -> setChartSwipe()
                    MotionEvent.ACTION_DOWN -> setChartSwipe()
                }
                // Returning the chart's own onTouchEvent result keeps its drag and zoom handling;
                // the listener only adds the paging check.
                v?.onTouchEvent(event) ?: true
            }
            // Re-adding appends speed after altitude, keeping the [altitude, speed] order the map
            // highlight relies on; hiding it also hides the left-axis labels and gridlines.
            binding.toggleSpeed.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    lineDataSets.add(lineDataSetSpeed)
                    binding.mapLineChart.axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.orange)
                }else{
                    lineDataSets.remove(lineDataSetSpeed)
                    // Color.alpha(0x00) is 0, a fully transparent color, so the axis labels are
                    // not visible.
                    binding.mapLineChart.axisLeft.textColor = Color.alpha(0x00)
                    binding.mapLineChart.axisLeft.setDrawGridLines(false)
                }
                binding.mapLineChart.invalidate()
            }
            binding.toggleAltitude.setOnCheckedChangeListener { _, isChecked ->
                if(isChecked) {
                    // Altitude returns at index 0 when speed is showing, restoring [altitude,
                    // speed]; on its own it is the only entry.
                    if(binding.toggleSpeed.isChecked) lineDataSets.add(0, lineDataSetAltitude)
                    else lineDataSets.add(lineDataSetAltitude)
                    binding.mapLineChart.axisRight.textColor = ContextCompat.getColor(requireContext(), R.color.sky_blue)
                }else {
                    lineDataSets.remove(lineDataSetAltitude)
                    binding.mapLineChart.axisRight.textColor = Color.alpha(0x00)
                    binding.mapLineChart.axisRight.setDrawGridLines(false)
                }
                binding.mapLineChart.invalidate()
            }
        }else{
            // Rides with fewer than two points show the no-data text instead, drawn at 40 px
            // through the info paint.
            binding.mapLineChart.setNoDataText(getString(R.string.char_no_data))
            binding.mapLineChart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.textColorDkGray))
            binding.mapLineChart.getPaint(Chart.PAINT_INFO).textSize = 40f
            binding.mapLineChart.invalidate()
        }
        // A chart selection moves clickMarker to the chosen point and relabels the toggles, the
        // reverse of the map tap.
        binding.mapLineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if(e != null) {
                    val dst: String
                    // Keys in chartIndex were built from these same float x values; an x without a
                    // key returns without changes.
                    val data = chartIndex[e.x]?.let { viewModel.gpsData[it] } ?: return
                    if (viewModel.unit == Unit.UNIT_METRIC){
                        // e.x is already in km or mi as built by getChartData, so it is only
                        // rounded to one decimal here.
                        val distance = e.x
                        val aveSpd = data.speed * 3600.0 / 1000.0
                        val altitude  = data.altitude

                        dst = String.format("%.1f ",((distance * 10.0).roundToInt()) / 10.0) + getString(
                            R.string.common_km
                        )

                        binding.toggleSpeed.textOn = getString(R.string.chart_speed) +
                                String.format(" : %.1f ", ((aveSpd*10.0).roundToInt())/10.0) +
                                getString(R.string.common_km_hour)

                        binding.toggleSpeed.textOff = getString(R.string.chart_speed) +
                                String.format(" : %.1f ", ((aveSpd*10.0).roundToInt())/10.0) +
                                getString(R.string.common_km_hour)

                        binding.toggleAltitude.textOn = getString(R.string.chart_altitude) +
                                String.format(" : %d ", (altitude.roundToInt())) +
                                getString(R.string.common_meter)

                        binding.toggleAltitude.textOff = getString(R.string.chart_altitude) +
                                String.format(" : %d ", (altitude.roundToInt())) +
                                getString(R.string.common_meter)
                    }else{
                        val distance = e.x
                        val aveSpd = data.speed * TO_MILE * 3600 / 1000
                        val altitude = data.altitude * TO_FEET

                        dst = String.format("%.1f ",((distance * 10.0).roundToInt()) / 10.0) + getString(
                            R.string.common_mi
                        )

                        binding.toggleSpeed.textOn = getString(R.string.chart_speed) +
                                String.format(" : %.1f ", ((aveSpd*10.0).roundToInt())/10.0) +
                                getString(R.string.common_mph)

                        binding.toggleSpeed.textOff = getString(R.string.chart_speed) +
                                String.format(" : %.1f ", ((aveSpd*10.0).roundToInt())/10.0) +
                                getString(R.string.common_mph)

                        binding.toggleAltitude.textOn = getString(R.string.chart_altitude) +
                                String.format(" : %d ", altitude.roundToInt()) +
                                getString(R.string.common_feet)

                        binding.toggleAltitude.textOff = getString(R.string.chart_altitude) +
                                String.format(" : %d ", altitude.roundToInt()) +
                                getString(R.string.common_feet)
                    }

                    // Re-applies the unchanged states to refresh the labels, as the map tap
                    // handler does.
                    binding.toggleSpeed.isChecked = binding.toggleSpeed.isChecked
                    binding.toggleAltitude.isChecked = binding.toggleAltitude.isChecked

                    val locale: Locale = getDefault()
                    val pattern = DateFormat.getBestDateTimePattern(locale, "H:mm")
                    val sdf = SimpleDateFormat(pattern, locale)
                    val strTime: String = sdf.format(data.time)

                    // Turns the crosshair on, which the marker-tap handler turns off again.
                    lineDataSetSpeed.setDrawHighlightIndicators(true)
                    lineDataSetAltitude.setDrawHighlightIndicators(true)
                    binding.mapLineChart.invalidate()
                    // Same add-or-move marker steps as the map tap; the chart needs no highlight
                    // call because the selection itself made one.
                    if(clickMarker == null) {
                        clickMarker = mMap?.addMarker(
                            MarkerOptions()
                                .title(strTime)
                                .snippet(dst)
                                .position(LatLng(data.latitude, data.longitude))
                                .alpha(0.9f)
                                .zIndex(1f)
                        )
                        mMap?.animateCamera(CameraUpdateFactory.newLatLng(clickMarker!!.position), 500,
                            object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    clickMarker?.showInfoWindow()
                                }
                                override fun onCancel() {

                                }
                            }
                        )
                    }else{
                        clickMarker?.title = strTime
                        clickMarker?.snippet = dst
                        clickMarker?.position = LatLng(data.latitude, data.longitude)
                        mMap?.animateCamera(CameraUpdateFactory.newLatLng(clickMarker!!.position), 500,
                            null
                        )
                        clickMarker?.showInfoWindow()
                    }
                }
            }

            override fun onNothingSelected() {
            }

        })
    }

    /**
     * Saves the style ordinal that callback reads back through MapStyle.values(), so reordering
     * MapStyle would change which style a stored value selects.
     */
    override fun onPause() {
        super.onPause()
        MyApplication.preferences.putInt (
            PreferenceKey.MAP_STYLE_HISTORY_INT, mapStyle.ordinal
        )
    }

    /**
     * Drops the binding so the view can be freed; reading binding after this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Lets the host activity page only while the chart view's scaleX is 1 or less; above 1,
     * horizontal drags stay with the chart.
     */
    private fun setChartSwipe(){
        if(binding.mapLineChart.scaleX > 1){
            HistoryDetailsActivity.setPagingEnabled(false)
        }else{
            HistoryDetailsActivity.setPagingEnabled(true)
        }
    }

    /**
     * Marks the last non-paused point with a flat, centered icon at zIndex 0.9, above the start
     * marker's 0.8 and below clickMarker's 1.
     */
    private fun drawArrivalMarker(lat: Double, lng: Double) {
        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(lat, lng))
                .icon(Common.bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_twotone_lens_now_20))
                .anchor(0.5f, 0.5f)
                .flat(true)
                .zIndex(0.9f)
        )
    }

    /**
     * Marks the first non-paused point; the 0.5, 0.5 anchor puts the icon's center on the point.
     */
    private fun drawStartMarker(lat: Double, lng: Double) {
        mMap?.addMarker(
            MarkerOptions()
                .position(LatLng(lat, lng))
                .icon(Common.bitmapDescriptorFromVector(requireActivity(), R.drawable.ic_twotone_lens_start_20))
                .anchor(0.5f, 0.5f)
                .flat(true)
                .zIndex(0.8f)
        )
    }

    /**
     * Applies the style to the map, keeps the trail color applyTo returns for polylines created
     * later, and remembers the style for the popup and onPause.
     */
    private fun setMapStyle(mapStyle: MapStyle) {
        trailColor = mapStyle.applyTo(mMap, requireContext())
        this@HistoryMap.mapStyle = mapStyle
    }

    /**
     * Builds one speed and one altitude entry per gpsData point in display units, x being
     * cumulative distance: 12,345 m at 5 m/s and 40 m becomes x 12.345 with speed 18.0 and
     * altitude 40. It also refills chartIndex and lineDataSets and assigns both data sets.
     */
    private fun getChartData(): LineData {
        val yValSpeed  = arrayListOf<Entry>()
        val yValAltitude = arrayListOf<Entry>()
        chartIndex.clear()
        if (viewModel.unit == Unit.UNIT_METRIC) {
            var i = 0
            viewModel.gpsData.forEach {
                val distance = (it.distance / 1000).toFloat()
                val aveSpd = (it.speed * 3600.0 / 1000.0).toFloat()
                val altitude = it.altitude
                yValSpeed.add(
                    Entry(
                        distance,
                        aveSpd
                    )
                )
                yValAltitude.add(
                    Entry(
                        distance,
                        altitude
                    )
                )
                // Points sharing a distance, such as ones recorded while standing still, share one
                // key, so the later index overwrites the earlier and a selection there maps to the
                // last such point.
                chartIndex[distance] = i
                i += 1
            }
        }else{
            var i = 0
            viewModel.gpsData.forEach {
                // Same expression as the map tap's imperial distance, so the highlight's x matches
                // these entries.
                val distance = (it.distance * TO_MILE / 1000).toFloat()
                val aveSpd = it.speed * TO_MILE * 3600 / 1000
                val altitude = it.altitude * TO_FEET
                yValSpeed.add(
                    Entry(
                        distance,
                        aveSpd.toFloat()
                    )
                )
                yValAltitude.add(
                    Entry(
                        distance,
                        altitude.toFloat()
                    )
                )
                chartIndex[distance] = i
                i += 1
            }
        }
        // Speed is drawn on the left axis in orange as a smoothed curve without circles or value
        // labels, line width 1.0 and highlight width 0.8.
        lineDataSetSpeed = LineDataSet(yValSpeed, getString(R.string.chart_speed)).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            color = ContextCompat.getColor(requireContext(), R.color.orange)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setDrawValues(false)
            setDrawCircles(false)
            lineWidth = DRAW_SCALE * 0.5f
            setHighLightColor(ContextCompat.getColor(requireContext(), R.color.textColorBlack))
            highlightLineWidth = DRAW_SCALE * 0.4f
        }
        // Common builds the altitude set; only its highlight color and width are set here,
        // matching the speed set.
        lineDataSetAltitude = Common.getAltitudeDataSet(requireContext(), yValAltitude,
            getString(R.string.chart_altitude), DRAW_SCALE * 0.5f).apply {
            setHighLightColor(ContextCompat.getColor(requireContext(), R.color.textColorBlack))
            highlightLineWidth = DRAW_SCALE * 0.4f
        }

        // Cleared first so a rebuild does not stack old sets; altitude first and speed second
        // gives the order the highlight index depends on.
        lineDataSets.clear()
        lineDataSets.add(lineDataSetAltitude)
        lineDataSets.add(lineDataSetSpeed)

        return LineData(lineDataSets)
    }

    /**
     * Applies the shared chart setup with the ride's final stored distance and text size 10, then
     * enables highlighting and styles the left speed axis.
     */
    private fun setLineChart() {
        Common.setLineChart(binding.mapLineChart, requireContext(), viewModel.unit,
            viewModel.gpsData.last().distance, DRAW_SCALE * 5f)
        (binding.mapLineChart.data as LineData).isHighlightEnabled = true

        val leftAxis = binding.mapLineChart.axisLeft
        // The speed axis starts at 0, so the curve's baseline is zero speed.
        leftAxis.axisMinimum = 0f
        leftAxis.textSize = DRAW_SCALE * 5f
        leftAxis.textColor = ContextCompat.getColor(requireContext(), R.color.orange)
        leftAxis.setDrawGridLines(false)
    }
}
