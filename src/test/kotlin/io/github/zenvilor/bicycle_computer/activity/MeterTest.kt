/*
 * Drives the meter fragments inside a bare activity and checks the text they show. Each test sets
 * preferences first. It then opens a fragment through open(), which hosts it in its own
 * AppCompatActivity and records the controller so close() can destroy it. startDisplay() lets
 * LOCATION_DATA broadcasts from broadcast() reach the cells, and shown() reads the cell texts back
 * as one string. Dialogs raised by a long press or a double tap are found through ShadowDialog and
 * clicked directly, and each send or click is followed by idling the main looper so queued work
 * runs before the asserts.
 */
package io.github.zenvilor.bicycle_computer.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.meter.AnalogMeterItems
import io.github.zenvilor.bicycle_computer.activity.meter.ClockType
import io.github.zenvilor.bicycle_computer.activity.meter.DigitalMeter
import io.github.zenvilor.bicycle_computer.activity.meter.DigitalMeter2
import io.github.zenvilor.bicycle_computer.activity.meter.ItemType
import io.github.zenvilor.bicycle_computer.activity.meter.MeterType
import io.github.zenvilor.bicycle_computer.activity.meter.Unit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The meter designs fed by LOCATION_DATA broadcasts as LocationService sends them, started and
 * stopped as ActivityFragment.start() / stop() do.
 */
@RunWith(RobolectricTestRunner::class)
class MeterTest {
    /**
     * The current test's Robolectric application; broadcasts are sent on it so the meters'
     * receivers get them.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads MyApplication.preferences as it is at that moment rather than
     * when the test object was built.
     */
    private val prefs get() = MyApplication.preferences
    /**
     * Every activity opened by open(), kept so close() can destroy them after the test, including
     * the several opened inside loops.
     */
    private val opened = mutableListOf<ActivityController<AppCompatActivity>>()

    @Before
    fun stickyBattery() {
        // the system always holds this sticky broadcast; the meters read it when they open
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    @After
    fun close() {
        // ends the clock timers and receivers of the meters
        opened.forEach { it.destroy() }
    }

    /**
     * Hosts the fragment in a fresh activity's content view. commitNow() makes its view exist on
     * return, so requireView() works at once. Each call adds a separate activity.
     */
    private fun <T : Fragment> open(meter: T): T {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        opened.add(controller)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, meter).commitNow()
        return meter
    }

    /**
     * Joins the texts of the given TextViews in order, so a number split into value, fine part and
     * unit compares as one string such as "36.0km/h".
     */
    private fun Fragment.shown(vararg ids: Int) =
        ids.joinToString("") { requireView().findViewById<TextView>(it).text }

    /**
     * Sends a LOCATION_DATA broadcast limited to the app's own package, then idles the main looper
     * so receivers run before the caller asserts. Only speed (metres per second) and distance
     * (metres) vary between calls.
     */
    private fun broadcast(speed: Float = 10f, distance: Double = 12_345.0) {
        val bundle = Bundle()
        bundle.putLong("rideTime", 1234)
        bundle.putFloat("speed", speed)
        bundle.putFloat("maxSpeed", 12.5f)
        bundle.putDouble("distance", distance)
        bundle.putDouble("trip", 20_000.0)
        bundle.putFloat("altitude", 100f)
        bundle.putFloat("maxAltitude", 120f)
        bundle.putFloat("minAltitude", 80f)
        bundle.putFloat("elevationGain", 40f)
        bundle.putFloat("slope", 4.26f)
        bundle.putInt("calorie", 321)
        bundle.putInt("gpsSatellite", 9)
        app.sendBroadcast(Intent("LOCATION_DATA").setPackage(app.packageName).putExtras(bundle))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun analogDesignsShowSpeedAndDistanceInKilometres() {
        // Both analog designs get the same broadcast. Each turn writes the design preference
        // before opening a new fragment, so that fragment is built with that design.
        for (design in listOf(MeterType.SIMPLE_DESIGN, MeterType.GRAPHICAL_DESIGN)) {
            prefs.putInt(PreferenceKey.METER_DESIGN_INT, design.ordinal)
            val meter = open(AnalogMeterItems())
            meter.startDisplay()
            broadcast()
            // Speed of 10 m/s times 3.6 is 36.0 km/h. A distance of 12,345 m is 12.345 km, shown
            // with two decimals as 12.35.
            assertEquals("36.0km/h", meter.shown(R.id.text_speed, R.id.text_speed_fine, R.id.speedUnit))
            assertEquals("12.35km", meter.shown(R.id.distance, R.id.distance_fine, R.id.distance_unit))
            // only the simple design has the dot scale
            val dots = meter.requireView().findViewById<View>(R.id.speed_scale_circle)
            if (design == MeterType.SIMPLE_DESIGN) assertNotNull(dots) else assertNull(dots)
        }
    }

    @Test
    fun digitalMeterShowsImperialUnits() {
        prefs.putInt(PreferenceKey.UNIT_INT, Unit.UNIT_IMPERIAL.ordinal)
        val meter = open(DigitalMeter())
        meter.startDisplay()
        broadcast(distance = 16_093.44)
        // 10 m/s is about 22.37 mph, shown as 22.4. 16,093.44 m is exactly 10 miles. 328 ft
        // matches the broadcast's 100 m altitude: 100 / 0.3048 ≈ 328.08, shown without decimals.
        assertEquals("22.4mph", meter.shown(R.id.item0_value, R.id.item0_value_fine, R.id.item0_unit))
        assertEquals("10.00mi", meter.shown(R.id.item1_value, R.id.item1_value_fine, R.id.item1_unit))
        assertEquals("328ft", meter.shown(R.id.item5_value, R.id.item5_value_fine, R.id.item5_unit))
    }

    @Test
    fun digitalMeter2ShowsTheRideAndStartAndStopResetIt() {
        val meter = open(DigitalMeter2())
        // before start, broadcasts are not shown
        broadcast()
        assertEquals("0.0km/h", meter.shown(R.id.item0_value, R.id.item0_value_fine, R.id.item0_unit))

        meter.startDisplay()
        broadcast()
        assertEquals("36.0km/h", meter.shown(R.id.item0_value, R.id.item0_value_fine, R.id.item0_unit))
        assertEquals("12.35km", meter.shown(R.id.item1_value, R.id.item1_value_fine, R.id.item1_unit))
        // 100m is the altitude extra and 321kcal the calorie extra. 80% comes from the sticky
        // battery broadcast, a level of 80 on a scale of 100.
        assertEquals("100m", meter.shown(R.id.item6_value, R.id.item6_value_fine, R.id.item6_unit))
        assertEquals("321kcal", meter.shown(R.id.item8_value, R.id.item8_value_fine, R.id.item8_unit))
        assertEquals("80%", meter.shown(R.id.item9_value, R.id.item9_value_fine, R.id.item9_unit))

        // After initDisplay() the next broadcast no longer shows. Speed and distance stay at zero
        // and the altitude cell shows its empty mark "-".
        meter.initDisplay()
        broadcast()
        assertEquals("0.0", meter.shown(R.id.item0_value, R.id.item0_value_fine))
        assertEquals("0.00", meter.shown(R.id.item1_value, R.id.item1_value_fine))
        assertEquals("-", meter.shown(R.id.item6_value))
        // the ride's distance went into the odometer
        assertEquals("12", meter.shown(R.id.item2_value))
    }

    @Test
    fun destinationDistanceShowsOnceSet() {
        // Puts the destination distance in the first cell; that cell shows "-" until a distance
        // arrives.
        prefs.putInt(PreferenceKey.DIGITAL_TYPE2_ITEM00_INT, ItemType.ITEM_DST_DISTANCE.ordinal)
        val meter = open(DigitalMeter2())
        assertEquals("-", meter.shown(R.id.item0_value, R.id.item0_value_fine))
        LocalBroadcastManager.getInstance(app)
            .sendBroadcast(Intent("DESTINATION_DISTANCE").putExtra("distance", 12_345.0))
        shadowOf(Looper.getMainLooper()).idle()
        // The destination distance arrives over LocalBroadcastManager rather than the
        // LOCATION_DATA path, and needs no startDisplay(). 12,345 m again reads 12.35km.
        assertEquals("12.35km", meter.shown(R.id.item0_value, R.id.item0_value_fine, R.id.item0_unit))
    }

    @Test
    fun clockFollowsClockType() {
        // Hours of one or two digits, as both 24-hour and 12-hour times allow, followed by
        // two-digit minutes.
        val hourMinute = Regex("\\d{1,2}:\\d\\d")
        // Opens a new fragment per clock type, each built after its preference is written. The
        // clock text is read right after open(), with no looper idling.
        for (type in ClockType.values()) {
            prefs.putInt(PreferenceKey.CLOCK_TYPE_INT, type.ordinal)
            val meter = open(AnalogMeterItems())
            val time = meter.shown(R.id.time)
            val after = meter.shown(R.id.time_second)
            // The time cell holds hours and minutes. The second cell holds ":ss" seconds, an AM/PM
            // suffix with a leading space, or nothing; with NONE both cells are empty.
            when (type) {
                ClockType.USE_24_HOUR -> assertTrue(time.matches(hourMinute) && after == "")
                ClockType.USE_24_HOUR_SECOND -> assertTrue(time.matches(hourMinute) && after.matches(Regex(":\\d\\d")))
                ClockType.USR_12_HOUR -> assertTrue(time.matches(hourMinute) && after in listOf(" AM", " PM"))
                ClockType.NONE -> assertEquals("", time + after)
            }
        }
    }

    @Test
    fun longPressChoosesWhatACellShows() {
        val meter = open(DigitalMeter2())
        // A long press on a cell opens the item chooser. item_type_6 being checked means the
        // chooser opens on the cell's current item.
        meter.requireView().findViewById<View>(R.id.item0_layout).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<RadioButton>(R.id.item_type_6)!!.isChecked)

        // Choosing an item closes the dialog at once, renames the cell's title and stores the
        // item's ordinal under that cell's preference key.
        dialog.findViewById<RadioButton>(R.id.item_type_8)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("Max speed", meter.shown(R.id.item0_title))
        assertEquals(ItemType.ITEM_MAX_SPEED.ordinal, prefs.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM00_INT))
    }

    @Test
    fun cellsAreTheOnesShownAfterTheViewIsMadeAgain() {
        // Checks both digital meters. After detach and attach, the long press and the title change
        // must reach the newly built view, not the dropped one.
        for (meter in listOf(open(DigitalMeter()), open(DigitalMeter2()))) {
            // the pager detaches a page and attaches it again: a new view, the same fragment
            meter.parentFragmentManager.beginTransaction().detach(meter).commitNow()
            meter.parentFragmentManager.beginTransaction().attach(meter).commitNow()
            meter.requireView().findViewById<View>(R.id.item0_layout).performLongClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<RadioButton>(R.id.item_type_8)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Max speed", meter.shown(R.id.item0_title))
        }
    }

    /**
     * Sends two taps, each 50 ms long and 100 ms apart, at one point inside the view, all sharing
     * downTime t. It then idles the main looper so any dialog the taps post is shown.
     */
    private fun doubleTap(view: View) {
        val t = SystemClock.uptimeMillis()
        for ((action, time) in listOf(
            MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50,
            MotionEvent.ACTION_DOWN to t + 100, MotionEvent.ACTION_UP to t + 150
        )) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, time, action, 10f, 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun doubleTapResetsTheTripAfterConfirmation() {
        // the running service as MainActivity binds it
        val service = Robolectric.buildService(LocationService::class.java).create().get()
        // The meter reaches the running service through MyApplication.locationService; the test
        // sets it back to null at the end.
        MyApplication.locationService = service
        // The trip is set on the service and in preferences alike: 20,000 m, shown as 20.00 km.
        service.trip = 20_000.0
        prefs.putLong(PreferenceKey.TRIP_METER_LONG, 20_000)
        prefs.putInt(PreferenceKey.DIGITAL_TYPE2_ITEM00_INT, ItemType.ITEM_TRIP_METER.ordinal)
        val meter = open(DigitalMeter2())
        assertEquals("20.00", meter.shown(R.id.item0_value, R.id.item0_value_fine))

        // a cell that can't be reset asks nothing
        val before = ShadowDialog.getLatestDialog()
        // item1_layout holds a cell with an item that can't be reset. Double-tapping it raises no
        // new dialog, so the latest dialog is unchanged.
        doubleTap(meter.requireView().findViewById(R.id.item1_layout))
        assertSame(before, ShadowDialog.getLatestDialog())

        doubleTap(meter.requireView().findViewById(R.id.item0_layout))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Opening the dialog alone changes nothing; the trip reads 20.00 until the positive button
        // is pressed.
        assertEquals("20.00", meter.shown(R.id.item0_value, R.id.item0_value_fine))
        // Confirming zeroes the shown trip, the service's trip and the stored trip meter together.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0.00", meter.shown(R.id.item0_value, R.id.item0_value_fine))
        assertEquals(0.0, service.trip, 0.0)
        assertEquals(0L, prefs.getLong(PreferenceKey.TRIP_METER_LONG))
        MyApplication.locationService = null
    }
}
