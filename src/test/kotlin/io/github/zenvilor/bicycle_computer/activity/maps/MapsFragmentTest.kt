/*
 * Drives the map page through Robolectric and checks what it shows and saves. open() puts an
 * ActivityFragment, with the map tab saved as last selected, into a bare AppCompatActivity, finds
 * its one MapsFragment child and captures the GoogleMap once getMapAsync delivers it. Each test
 * then feeds the page LOCATION_DATA broadcasts through location(), touches on the map or chart,
 * and taps on the settings popup. It checks the camera, markers, polylines, readout texts and
 * saved preferences. start() needs open() to have run first, and every step that posts work is
 * followed by idle() so the main looper runs it before the assertions.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Location
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.ActivityFragment
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.history.historyDetails.CustomViewPager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog

import java.io.ByteArrayInputStream
import java.time.Duration

/**
 * The map page as ActivityFragment puts it in the main screen's pager, read through the map
 * stand-in, the page's views and the broadcasts.
 */
@RunWith(RobolectricTestRunner::class)
class MapsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter each time, so it always reaches whatever MyApplication.preferences
     * holds at the moment of the call.
     */
    private val prefs get() = MyApplication.preferences
    /**
     * These are only set in open(); using them before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activityFragment: ActivityFragment
    private lateinit var maps: MapsFragment
    /**
     * Assigned inside the getMapAsync callback, so it is ready only after the idle() that follows
     * that call.
     */
    private lateinit var map: GoogleMap

    /**
     * Runs before each test, so the broadcast is in place before open() builds the pages; level 80
     * over scale 100 is 80 percent.
     */
    @Before
    fun stickyBattery() {
        // the system always holds this sticky broadcast; the meter page reads it when it opens
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /** The main screen's fragment on the map page, put in its activity as MainActivity does. */
    private fun open() {
        // The saved tab index 1 is what puts the pager on the map page when ActivityFragment is
        // created.
        prefs.putInt(PreferenceKey.LAST_SELECTED_TAB_INT, 1)
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Set before the fragment is committed, so it is already in MyApplication when the pages
        // are created.
        MyApplication.drawerLayout = DrawerLayout(controller.get())
        activityFragment = ActivityFragment()
        // commitNow runs the transaction at once, so the child fragments exist when they are
        // searched for below.
        controller.get().supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, activityFragment).commitNow()
        idle()
        // single() fails the test if the pager holds no MapsFragment or more than one.
        maps = activityFragment.childFragmentManager.fragments.filterIsInstance<MapsFragment>().single()
        (maps.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
    }

    /**
     * Advances the main looper's clock by millis, 100 by default, and runs everything due by then,
     * including delayed posts.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun start() {
        // The location permission is granted first; the assertion expects start() to report true
        // once it is held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(activityFragment.start())
    }

    /**
     * Searches only the map page's own view tree; a wrong T surfaces as a ClassCastException where
     * the result is used.
     */
    private fun <T : View> view(id: Int): T = maps.requireView().findViewById(id)

    /**
     * Joins the texts of the given TextViews in order, so a value, its fine part and its unit read
     * as one string such as "11.2mph".
     */
    private fun shown(vararg ids: Int) = ids.joinToString("") { view<TextView>(it).text }

    /**
     * The SupportMapFragment's root view, where the tests send their touches; !! fails if that
     * fragment is gone.
     */
    private val mapView get() = maps.childFragmentManager.findFragmentById(R.id.map)!!.requireView()

    /** One LOCATION_DATA broadcast as LocationService sends it every second. */
    private fun location(latLng: LatLng, isLog: Boolean = false, distance: Double = 0.0,
                         altitude: Float = 100f, ownState: OwnState = OwnState.ST_NORMAL) {
        val bundle = Bundle()
        bundle.putDouble("latitude", latLng.latitude)
        bundle.putDouble("longitude", latLng.longitude)
        // Ride time, speed, course and slope are fixed; no test varies them.
        bundle.putLong("rideTime", 600)
        bundle.putFloat("speed", 5f)
        bundle.putFloat("course", 90f)
        bundle.putDouble("distance", distance)
        bundle.putFloat("altitude", altitude)
        bundle.putFloat("slope", 1000f)
        // The state travels as its ordinal, so the page must map it back in the same enum order.
        bundle.putInt("ownState", ownState.ordinal)
        bundle.putBoolean("gpsFix", true)
        bundle.putBoolean("isLog", isLog)
        // setPackage keeps the broadcast within this app; the idle() after it lets the receivers
        // run before the caller asserts.
        app.sendBroadcast(Intent("LOCATION_DATA").setPackage(app.packageName).putExtras(bundle))
        idle()
    }

    /**
     * Every event of one gesture must share the same down time; the final 0 is the meta state.
     */
    private fun touch(view: View, down: Long, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * Each call taps map_setting again and returns the content of the popup window Robolectric saw
     * last, so every choice is made in a newly opened popup.
     */
    private fun popup(): View {
        view<View>(R.id.map_setting).performClick()
        return shadowOf(app).latestPopupWindow.contentView
    }

    /**
     * The filter a popup icon is expected to carry: the given color resource drawn with SRC_ATOP.
     */
    private fun tint(colorId: Int) =
        PorterDuffColorFilter(ContextCompat.getColor(app, colorId), PorterDuff.Mode.SRC_ATOP)

    @Test
    fun mapViewOpensAtSavedCameraAndStyleAndKeepsPopupChoices() {
        // The camera and style stored here are expected on the map as soon as it opens.
        prefs.putFloat(PreferenceKey.LAST_LATITUDE_FLOAT, 35.5f)
        prefs.putFloat(PreferenceKey.LAST_LONGITUDE_FLOAT, 139.5f)
        prefs.putFloat(PreferenceKey.LAST_ZOOM_FLOAT, 12f)
        prefs.putInt(PreferenceKey.MAP_STYLE_INT, MapStyle.TERRAIN_MAP.ordinal)
        open()
        assertEquals(LatLng(35.5, 139.5), map.cameraPosition.target)
        assertEquals(12f, map.cameraPosition.zoom)
        // TERRAIN_MAP is expected to turn into MAP_TYPE_TERRAIN.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
        // the saved style is the one marked in the popup; another is picked
        var popup = popup()
        assertEquals(tint(R.color.DialogAccentColor), popup.findViewById<ImageView>(R.id.image_terrain_map).colorFilter)
        assertEquals(tint(R.color.popupWindowIconColor), popup.findViewById<ImageView>(R.id.image_normal_map).colorFilter)
        // The satellite icon is expected to give MAP_TYPE_HYBRID, later saved as the HYBRID_MAP
        // ordinal.
        popup.findViewById<View>(R.id.image_satellite_map).performClick()
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        popup().findViewById<View>(R.id.image_heading_up).performClick()
        popup = popup()
        assertEquals(tint(R.color.DialogAccentColor), popup.findViewById<ImageView>(R.id.image_heading_up).colorFilter)
        popup.findViewById<View>(R.id.image_auto_center).performClick()
        // The heading-up choice is stored under COURSE_UP_BOOLEAN.
        assertTrue(prefs.getBoolean(PreferenceKey.COURSE_UP_BOOLEAN))
        assertTrue(prefs.getBoolean(PreferenceKey.AUTO_CENTER_BOOLEAN))

        // The camera moved by code is expected to be saved on pause; exact float equality holds
        // because 48, 2 and 9 are exact floats.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.0, 2.0), 9f))
        controller.pause()
        assertEquals(MapStyle.HYBRID_MAP.ordinal, prefs.getInt(PreferenceKey.MAP_STYLE_INT))
        assertEquals(48f, prefs.getFloat(PreferenceKey.LAST_LATITUDE_FLOAT))
        assertEquals(2f, prefs.getFloat(PreferenceKey.LAST_LONGITUDE_FLOAT))
        assertEquals(9f, prefs.getFloat(PreferenceKey.LAST_ZOOM_FLOAT))
    }

    @Test
    fun followingARideDrawsTrailAndReadoutsUntilStop() {
        // Auto center makes the camera follow each fix, and the imperial unit turns the readouts
        // into miles.
        prefs.putBoolean(PreferenceKey.AUTO_CENTER_BOOLEAN, true)
        prefs.putInt(PreferenceKey.UNIT_INT, Unit.UNIT_IMPERIAL.ordinal)
        open()
        start()
        // The three points lie 0.001 degrees apart, going north.
        val a = LatLng(35.0, 139.0)
        val b = LatLng(35.001, 139.0)
        val c = LatLng(35.002, 139.0)
        location(a, isLog = true)
        // 1609.344 m is exactly one mile, which is why the distance readout shows 1.00mi.
        location(b, isLog = true, distance = 1609.344)
        // c keeps b's distance but carries the auto-pause state, so the b-to-c stretch is expected
        // as its own polyline.
        location(c, isLog = true, distance = 1609.344, ownState = OwnState.ST_AUTO_PAUSE)
        assertEquals(c, map.cameraPosition.target)
        assertTrue(map.markers.any { it.position == c })
        // the readouts chosen in Settings (speed and distance), in miles
        assertEquals("11.2mph", shown(R.id.text_map_item1, R.id.text_map_item1_fine, R.id.text_map_item1_unit))
        assertEquals("1.00mi", shown(R.id.text_map_item2, R.id.text_map_item2_fine, R.id.text_map_item2_unit))
        // riding in the style's trail color, the pause in gray, joined at b
        assertEquals(listOf(listOf(a, b), listOf(b, c)), map.polylines.map { it.points })
        assertEquals(listOf(ContextCompat.getColor(app, R.color.trailColor), Color.GRAY), map.polylines.map { it.color })

        // a drag stops following; fix_point brings the camera back and follows again
        val down = SystemClock.uptimeMillis()
        // A down, a 60-pixel move and an up make a drag; the fix that follows must leave the
        // camera where the drag put it.
        touch(mapView, down, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(mapView, down, MotionEvent.ACTION_MOVE, 160f, 160f)
        touch(mapView, down, MotionEvent.ACTION_UP, 200f, 200f)
        location(b)
        assertFalse(maps.isOwnCenter)
        assertTrue(map.cameraPosition.target != b)
        view<View>(R.id.fix_point).performClick()
        assertTrue(maps.isOwnCenter)
        assertEquals(b, map.cameraPosition.target)

        // Stopping is expected to clear the trail and reset the speed readout to zero.
        activityFragment.stop("ride")
        assertTrue(map.polylines.isEmpty())
        assertEquals("0.0mph", shown(R.id.text_map_item1, R.id.text_map_item1_fine, R.id.text_map_item1_unit))
    }

    @Test
    fun destinationIsSavedMarkedMeasuredAndRemoved() {
        // Collects, in order, every distance the page sends on DESTINATION_DISTANCE through
        // LocalBroadcastManager.
        val distances = mutableListOf<Double>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                distances.add(intent.getDoubleExtra("distance", 0.0))
            }
        }, IntentFilter("DESTINATION_DISTANCE"))
        open()
        start()
        val own = LatLng(35.0, 139.0)
        location(own)
        // a long press sets the destination where it is pressed
        val down = SystemClock.uptimeMillis()
        touch(mapView, down, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Holding the pointer down for 1000 ms of looper time before the up is what makes this a
        // long press.
        idle(1000)
        touch(mapView, down, MotionEvent.ACTION_UP, 10f, 10f)
        val dst = map.markers.single { it.title == app.getString(R.string.common_destination) }
        // The destination is saved as each Double's toString.
        assertEquals(dst.position.latitude.toString(), prefs.getString(PreferenceKey.DST_LATITUDE_STRING))
        assertEquals(dst.position.longitude.toString(), prefs.getString(PreferenceKey.DST_LONGITUDE_STRING))
        assertTrue(dst.isInfoWindowShown)
        assertEquals(dst.title, mapView.findViewById<TextView>(R.id.item1).text)
        assertEquals(listOf(own, dst.position), map.polylines.single().points)
        // distanceBetween writes meters into meters[0]; the page must report exactly that value,
        // with zero tolerance.
        val meters = FloatArray(1)
        Location.distanceBetween(own.latitude, own.longitude, dst.position.latitude, dst.position.longitude, meters)
        assertEquals(meters[0].toDouble(), distances.last(), 0.0)
        assertEquals(meters[0].toDouble(), MyApplication.dstDistance, 0.0)
        // Kilometers with two decimals, so 1500 m would read "1.50km".
        assertEquals(String.format("%.2f", meters[0] / 1000.0) + "km",
            shown(R.id.text_map_destination_distance, R.id.text_map_destination_unit))

        // The camera is moved off the destination first, so move_destination has something to
        // change.
        map.moveCamera(CameraUpdateFactory.newLatLng(own))
        view<View>(R.id.move_destination).performClick()
        assertEquals(dst.position, map.cameraPosition.target)

        // tapping the marker offers to remove it
        val point = map.projection.toScreenLocation(dst.position)
        val tap = SystemClock.uptimeMillis()
        touch(mapView, tap, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat())
        touch(mapView, tap, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(map.markers.none { it.title == dst.title })
        assertTrue(map.polylines.isEmpty())
        // Removal is expected to store "0" as the latitude and to send and keep a negative
        // distance.
        assertEquals("0", prefs.getString(PreferenceKey.DST_LATITUDE_STRING))
        assertTrue(distances.last() < 0)
        assertTrue(MyApplication.dstDistance < 0)
    }

    @Test
    fun altitudeChartGrowsAndStopsPagingWhileZoomed() {
        open()
        start()
        // Distances 0, 1000 and 4000 m are expected as chart x values 0, 1 and 4 in kilometers,
        // with the altitudes as y.
        location(LatLng(35.0, 139.0), isLog = true, distance = 0.0, altitude = 100f)
        location(LatLng(35.01, 139.0), isLog = true, distance = 1000.0, altitude = 110f)
        location(LatLng(35.02, 139.0), isLog = true, distance = 4000.0, altitude = 120f)
        val chart = view<LineChart>(R.id.mapLineChart)
        assertEquals(listOf(0f to 100f, 1f to 110f, 4f to 120f), chart.data!!.dataSets.single().entries.map { it.x to it.y })
        assertEquals("Altitude : 120 m", view<TextView>(R.id.map_altitude).text)
        // 4000 m is expected as "4.0 km", with one decimal.
        assertEquals("Distance : 4.0 km", view<TextView>(R.id.map_distance).text)

        // a pinch zooms the chart in; then the pager stops swiping
        val pager = activityFragment.requireView().findViewById<CustomViewPager>(R.id.pager)
        val down = SystemClock.uptimeMillis()
        // Builds one event with a finger per x value, all at y 20, with pointer ids 0, 1 and
        // onward.
        fun fingers(action: Int, vararg xs: Float): MotionEvent {
            val properties = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 20f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Index 1 shifted into the action's pointer-index bits marks the second finger for
        // POINTER_DOWN and POINTER_UP.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        val mid = chart.width / 2f
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, mid - 10))
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN or second, mid - 10, mid + 10))
        // The two fingers spread from 20 up to 500 pixels apart around the chart's middle, a
        // widening pinch.
        for (spread in listOf(100f, 150f, 200f, 250f)) {
            chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, mid - spread, mid + spread))
        }
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP or second, mid - 250, mid + 250))
        chart.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, mid - 250))
        assertTrue(chart.scaleX > 1)
        // While the chart is zoomed in, the pager is expected to refuse a touch, so the page
        // cannot be swiped away.
        assertFalse(pager.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10f)))

        // closing the sheet is kept, and swiping comes back
        view<View>(R.id.bottom_view_open_close).performClick()
        // The 1000 ms of looper time lets the delayed work of the closing run before the checks.
        idle(1000)
        assertFalse(prefs.getBoolean(PreferenceKey.SHOW_ALTITUDE_CHART_BOOLEAN))
        assertTrue(pager.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 10f)))
    }

    @Test
    fun gpxRouteIsOpenedShownAndCleared() {
        open()
        // The content resolver gets the document's bytes and a cursor holding its display name;
        // that cursor is where "ride.gpx" as the shown name comes from.
        val uri = Uri.parse("content://io.github.zenvilor.test/ride.gpx")
        val gpx = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\">\n<trk>\n<name>1/2/2024 10:00:00</name>\n<trkseg>\n" +
                "<trkpt lat=\"35.0\" lon=\"139.0\"><ele>10.0</ele><time>2024-01-02T10:00:00Z</time></trkpt>\n" +
                "<trkpt lat=\"35.1\" lon=\"139.2\"><ele>12.0</ele><time>2024-01-02T10:05:00Z</time></trkpt>\n" +
                "</trkseg>\n</trk>\n</gpx>"
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(gpx.toByteArray()))
        shadowOf(app.contentResolver).setCursor(uri, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME))
            setResults(arrayOf(arrayOf<Any>("ride.gpx")))
        })

        popup().findViewById<View>(R.id.image_file_open).performClick()
        val activity = shadowOf(controller.get())
        val request = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        // The picked URI comes back as if from the document picker, and idle() lets the page read
        // and draw it.
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        val route = listOf(LatLng(35.0, 139.0), LatLng(35.1, 139.2))
        assertEquals(route, map.polylines.single().points)
        assertEquals("ride.gpx", prefs.getString(PreferenceKey.GPX_FILE_NAME_STRING))
        assertEquals("ride.gpx", popup().findViewById<TextView>(R.id.gpx_file_name).text)

        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
        view<View>(R.id.route_select).performClick()
        // route_select is expected to center on the route: the middle of 35.0 to 35.1 and of 139.0
        // to 139.2 is 35.05 and 139.1, within 0.01.
        assertEquals(35.05, map.cameraPosition.target.latitude, 0.01)
        assertEquals(139.1, map.cameraPosition.target.longitude, 0.01)

        popup().findViewById<View>(R.id.image_route_clear).performClick()
        assertTrue(map.polylines.isEmpty())
        // A cleared route leaves "-" as the stored file name.
        assertEquals("-", prefs.getString(PreferenceKey.GPX_FILE_NAME_STRING))
    }
}
