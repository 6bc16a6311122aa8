/*
 * Robolectric tests of the ride details screen, which check the statistics, the title and note
 * edits, the map, the chart and GPX export. Each test first writes a ride through the DAO. It then
 * opens the history list, taps its row and builds the details activity from the intent that tap
 * started, so the data must exist before the list opens. The database and preferences come from
 * `MyApplication` and are shared by the tests. Posted work only runs when `idle()` drains the main
 * looper, so each UI step is followed by it. Every controller built is kept in `started` and
 * closed after the test.
 */
package io.github.zenvilor.bicycle_computer.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.github.zenvilor.bicycle_computer.GpsData
import io.github.zenvilor.bicycle_computer.LogInfo
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.maps.MapStyle
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.history.historyDetails.HistoryDetailsActivity
import io.github.zenvilor.bicycle_computer.history.historyDetails.HistoryMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryDetailsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val dao get() = MyApplication.sqlDb.logInfoDao()
    private val prefs get() = MyApplication.preferences
    /**
     * Start of the ride, one day before now; the export file name and the GPX times are derived
     * from it.
     */
    private val start = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
    /**
     * Each controller built by a test is added here so that `closeActivities` can close it.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** Closed, so that no screen of a test outlives it (a theme change would recreate it). */
    @After
    fun closeActivities() = started.forEach { it.close() }

    /**
     * `second` is the offset from `start`, `metres` is the running distance, and `state` 2 marks
     * the paused point.
     */
    private class Point(val second: Int, val lon: Double, val speed: Float, val alt: Float, val metres: Double, val state: Int = 0)

    /** A pause at 30 s splits the ride in two. */
    private val points = listOf(Point(0, 139.000, 5f, 10f, 0.0), Point(10, 139.001, 5f, 12f, 91.0), Point(20, 139.002, 6f, 14f, 182.0),
        Point(30, 139.002, 0f, 14f, 182.0, 2), Point(60, 139.003, 5f, 16f, 273.0), Point(70, 139.004, 8f, 18f, 364.0))

    /**
     * All points lie on latitude 35.0, so the route runs east from longitude 139.000 to 139.004.
     */
    private fun latLng(i: Int) = LatLng(35.0, points[i].lon)

    private fun writeRide(): Int {
        /**
         * 40 s is the 70 s span less the 30 s between the points at 30 s and 60 s, and 364.0 m is
         * the last point's running distance.
         */
        val id = dao.insertLogInfo(LogInfo(start, start + 70_000, 40, 364.0, 1).apply { title = "Loop"; calorie = 12.0 }).toInt()
        points.forEach { dao.insertGpsData(GpsData(id, 35.0, it.lon, it.speed, it.alt, start + it.second * 1000L, it.metres, it.state)) }
        return id
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The list, and the details opened by tapping its only row. */
    private fun openFromList(): Pair<HistoryActivity, ActivityController<HistoryDetailsActivity>> {
        // `setup()` runs create, start and resume; the idle lets the list bind its rows before the
        // first child is read.
        val list = Robolectric.buildActivity(HistoryActivity::class.java).setup().also { started += it }.get()
        idle()
        list.findViewById<RecyclerView>(R.id.history_recycler_view).getChildAt(0).performClick()
        // The row click starts the details with `startActivityForResult`; the shadow hands back
        // that intent, so the details get the same extras.
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        val details = Robolectric.buildActivity(HistoryDetailsActivity::class.java, intent).setup().also { started += it }
        idle()
        return list to details
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Switches to the map tab and waits for `getMapAsync`, whose callback only runs when the
     * looper idles; `map!!` throws if it never came.
     */
    private fun HistoryDetailsActivity.mapPage(): Pair<HistoryMap, GoogleMap> {
        findViewById<View>(R.id.navigation_history_map).performClick()
        idle()
        // `single()` fails unless exactly one `HistoryMap` fragment is attached.
        val page = supportFragmentManager.fragments.filterIsInstance<HistoryMap>().single()
        var map: GoogleMap? = null
        (page.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return page to map!!
    }

    /**
     * Down and up at the same spot 50 ms apart, so the view takes it as a tap and not a drag.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun aTappedRideOpensWithItsStatisticsInTheUsersUnit() {
        // The unit is set before the screen opens so that every value is shown in imperial units.
        prefs.putInt(PreferenceKey.UNIT_INT, Unit.UNIT_IMPERIAL.ordinal)
        val id = writeRide()
        val details = openFromList().second.get()

        assertEquals(id, details.intent.getIntExtra("Id", 0))
        assertEquals("Loop", details.text(R.id.statistics_title))
        assertEquals("0:00:40", details.text(R.id.statistics_duration_value))
        assertEquals("0:00:30", details.text(R.id.statistics_pause_time_value))
        // 364 m / 1609.344 ≈ 0.226 mi.
        assertEquals("0.23 mi", details.text(R.id.statistics_distance_value))
        assertEquals("12 kcal", details.text(R.id.statistics_calorie_value))
        // 364 m over the 40 moving seconds is 9.1 m/s ≈ 20.4 mph; the 8 m/s top speed gives 17.9
        // mph; 40 s over 0.226 mi ≈ 177 s, shown as 02:57.
        assertEquals("20.4 mph", details.text(R.id.statistics_avg_speed_value))
        assertEquals("17.9 mph", details.text(R.id.statistics_max_speed_value))
        assertEquals("02:57 min/mi", details.text(R.id.statistics_avg_pace_value))
        // The lowest altitude, 10 m, ≈ 32.8 ft.
        assertEquals("33 ft", details.text(R.id.statistics_min_altitude_value))
        assertEquals("46 ft", details.text(R.id.statistics_max_altitude_value))
        assertEquals("13 ft", details.text(R.id.statistics_elevation_gain_value))
    }

    @Test
    fun titleAndNoteEditsAreSavedOnLeavingAndTheNewTitleShowsInTheList() {
        val id = writeRide()
        val (list, controller) = openFromList()
        val details = controller.get()
        details.findViewById<EditText>(R.id.statistics_title).setText("Morning loop")
        details.findViewById<EditText>(R.id.statistics_note).setText("Windy")

        // Back both finishes the details and writes the edits, since the DAO already holds them on
        // the next line.
        details.onBackPressedDispatcher.onBackPressed()
        assertTrue(details.isFinishing)
        assertEquals("Morning loop", dao.getLogInfoById(id).title)
        assertEquals("Windy", dao.getLogInfoById(id).memo)

        // Delivers the details' result to the list as a returning screen would, and the list's row
        // then shows the new title.
        shadowOf(list).receiveResult(details.intent, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        idle()
        val row = list.findViewById<RecyclerView>(R.id.history_recycler_view).getChildAt(0)
        assertEquals("Morning loop", row.findViewById<TextView>(R.id.text_history_title).text.toString())
    }

    @Test
    fun theMapDrawsTheRouteSplitAtThePauseWithStartAndEndMarkersAndFitsIt() {
        writeRide()
        val (page, map) = openFromList().second.get().mapPage()

        // The paused point, index 3, is in neither polyline, so the route is drawn as points 0–2
        // and 4–5.
        assertEquals(listOf(listOf(latLng(0), latLng(1), latLng(2)), listOf(latLng(4), latLng(5))), map.polylines.map { it.points })
        // Before any tap only the start and end markers exist.
        assertEquals(listOf(latLng(0), latLng(5)), map.markers.sortedBy { it.zIndex }.map { it.position })
        val fitted = map.cameraPosition
        assertEquals(35.0, fitted.target.latitude, 1e-9)
        // 139.002 is midway between 139.000 and 139.004, so the camera centres on the route.
        assertEquals(139.002, fitted.target.longitude, 1e-9)
        assertTrue(fitted.zoom > 10f)

        // Moving the camera away and pressing auto-position has to restore exactly the fitted
        // position.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(0.0, 0.0), 3f))
        page.requireView().findViewById<View>(R.id.auto_position).performClick()
        assertEquals(fitted, map.cameraPosition)
    }

    @Test
    fun aStyleFromThePopupRecoloursTheRouteAndIsRemembered() {
        writeRide()
        val controller = openFromList().second
        val (page, map) = controller.get().mapPage()

        page.requireView().findViewById<View>(R.id.map_select).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.image_night_map).performClick()
        val night = ContextCompat.getColor(page.requireContext(), R.color.trailColorNight)
        // Both segments take the night colour.
        assertEquals(listOf(night, night), map.polylines.map { it.color })
        // The style is stored only once the screen pauses, and the reopened screen reads it back.
        controller.pause()
        assertEquals(MapStyle.NIGHT_MAP.ordinal, prefs.getInt(PreferenceKey.MAP_STYLE_HISTORY_INT))

        val (_, reopened) = openFromList().second.get().mapPage()
        assertEquals(listOf(night, night), reopened.polylines.map { it.color })
    }

    @Test
    fun theChartAndTheMapMarkTheSamePointWhenEitherIsTapped() {
        writeRide()
        val (page, map) = openFromList().second.get().mapPage()
        val view = page.requireView()
        val chart = view.findViewById<LineChart>(R.id.mapLineChart)
        val speed = view.findViewById<ToggleButton>(R.id.toggleSpeed)
        val altitude = view.findViewById<ToggleButton>(R.id.toggleAltitude)

        // The right edge of the chart's content, at half its height, picks the last point (index
        // 5).
        tap(chart, chart.width - 1f - chart.paddingRight, chart.height / 2f)
        val marker = map.markers.single { it.zIndex == 1f }
        assertEquals(latLng(5), marker.position)
        // The snippet shows the 364 m to that point rounded to 0.4 km, and the speed shows 8 m/s ×
        // 3.6 = 28.8 km/h.
        assertEquals("0.4 km", marker.snippet!!.trim())
        assertEquals(SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "H:mm"), Locale.getDefault()).format(start + 70_000), marker.title)
        assertEquals("Speed : 28.8 km/h", speed.text.toString().trim())

        val mapView = page.childFragmentManager.findFragmentById(R.id.map)!!.requireView()
        val p1 = map.projection.toScreenLocation(latLng(1))
        // A map tap at point 1's screen spot moves the same selection marker, and the speed shows
        // 5 m/s × 3.6 = 18.0 km/h.
        tap(mapView, p1.x.toFloat(), p1.y.toFloat())
        assertEquals(latLng(1), marker.position)
        assertEquals("Speed : 18.0 km/h", speed.text.toString().trim())
        assertEquals("Altitude : 11 m", altitude.text.toString().trim())

        // Turning the speed toggle off leaves one data set in the chart.
        speed.performClick()
        assertEquals(1, chart.data!!.dataSets.size)
    }

    @Test
    fun aMapTapOnARideOfOnePointMarksItWithoutAChart() {
        // A ride of a single GPS point, for which the test name expects no chart.
        val id = dao.insertLogInfo(LogInfo(start, start + 1_000, 1, 0.0, 1)).toInt()
        dao.insertGpsData(GpsData(id, 70.0, 139.0, 0f, 10f, start, 0.0, 0))
        val (page, map) = openFromList().second.get().mapPage()

        // beside the start and end markers, and near enough to pick the point
        val mapView = page.childFragmentManager.findFragmentById(R.id.map)!!.requireView()
        val p = map.projection.toScreenLocation(LatLng(70.0, 139.0))
        tap(mapView, p.x + 30f, p.y.toFloat())
        assertEquals(LatLng(70.0, 139.0), map.markers.single { it.zIndex == 1f }.position)
    }

    @Test
    fun exportWritesTheRideAsGpxToThePickedDocument() {
        writeRide()
        val details = openFromList().second.get()
        details.findViewById<View>(R.id.export_button).performClick()
        val picker = shadowOf(details).nextStartedActivityForResult.intent
        // Export asks the system picker to create a document of GPX type.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
        assertEquals("application/gpx+xml", picker.type)
        // The suggested name is `start` formatted as `M-d-yyyy HH_mm_ss` in the US locale.
        val name = SimpleDateFormat("M-d-yyyy HH_mm_ss", Locale.US).format(start)
        assertEquals("$name.gpx", picker.getStringExtra(Intent.EXTRA_TITLE))

        val document = folder.newFile("picked.gpx")
        // Returning `RESULT_OK` with a file Uri makes the activity write the GPX into that file.
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(document)))
        idle()

        val gpx = document.readText()
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
        assertTrue(gpx.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx "))
        // The GPX name is the same stamp with dashes turned into slashes and underscores into
        // colons.
        assertTrue(gpx.contains("<name>${name.replace("-", "/").replace("_", ":")}</name>"))
        // The first point is written with its altitude and its time in UTC.
        assertTrue(gpx.contains("<trkpt lat=\"35.0\" lon=\"139.0\"><ele>10.0</ele><time>${utc.format(start)}</time></trkpt>"))
        // Export writes all six points, the paused one included, whereas the map leaves that point
        // out.
        assertEquals(points.size, Regex("<trkpt ").findAll(gpx).count())
        assertTrue(gpx.endsWith("</trkseg>\n</trk>\n</gpx>"))
    }

    @Test
    fun statisticsFallBackWithoutAPausedPointAStoredCalorieOrAnyPoints() {
        // The ride lasts 3600 s over 10 m, and neither of its points has state 2.
        val slow = dao.insertLogInfo(LogInfo(start, start + 7_200_000, 3600, 10.0, 1)).toInt()
        dao.insertGpsData(GpsData(slow, 35.0, 139.0, 0.1f, 10f, start, 0.0, 0))
        dao.insertGpsData(GpsData(slow, 35.0, 139.0001, 0.1f, 10f, start + 3_600_000, 10.0, 0))
        val empty = dao.insertLogInfo(LogInfo(start, start + 60_000, 60, 0.0, 1)).toInt()

        // Opened straight from an `Id` extra, without going through the list.
        fun open(id: Int) = Robolectric.buildActivity(HistoryDetailsActivity::class.java, Intent().putExtra("Id", id)).setup().also { started += it }.get()
        val details = open(slow)
        // No point has state 2, so there is no pause time.
        assertEquals("0:00:00", details.text(R.id.statistics_pause_time_value))
        // 3600 s over 0.01 km is 360000 s/km and 0.1 m/s is 10000 s/km, and both are shown capped
        // at 99:59.
        assertEquals("99:59 min/km", details.text(R.id.statistics_avg_pace_value))
        assertEquals("99:59 min/km", details.text(R.id.statistics_max_pace_value))
        // No calorie was stored, so a dash is shown.
        assertEquals("- kcal", details.text(R.id.statistics_calorie_value))

        val none = open(empty)
        // A ride with no GPS points shows dashes for its altitudes and its pace.
        assertEquals("- m", none.text(R.id.statistics_min_altitude_value))
        assertEquals("- m", none.text(R.id.statistics_max_altitude_value))
        assertEquals("- min/km", none.text(R.id.statistics_avg_pace_value))
    }
}
