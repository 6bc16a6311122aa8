/*
 * Runs LocationService as a started service and feeds it GPS fixes through the shadow
 * LocationManager. The tests then check the GpsData rows it writes, the LOCATION_DATA extras it
 * broadcasts and the LogInfo it completes when destroyed. Each test calls startRide() first, which
 * stores the controller for stopRide(), then calls fix() once per simulated second. fix() advances
 * the main looper clock so that fix ages line up with elapsed time. nextTick() waits for the
 * service's periodic broadcast and returns its extras, and rows() reads the ride's rows by the
 * service's infoId.
 */
package io.github.zenvilor.bicycle_computer.activity

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock

import io.github.zenvilor.bicycle_computer.GpsData
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

import java.time.Duration

/**
 * A ride recorded by LocationService, started as ActivityFragment.start() starts it, with GPS fixes
 * set on the LocationManager (the fused-location stand-in hands them on).
 */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)
    private val dao get() = MyApplication.sqlDb.logInfoDao()
    /**
     * Wall-clock time given to the fixes; each fix() adds 1000 ms, so fix times step by one
     * second.
     */
    private var fixTime = 1_700_000_000_000L
    /**
     * Set by startRide(); every test calls startRide() before stopRide() runs.
     */
    private lateinit var controller: ServiceController<LocationService>

    @Before
    fun grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stopRide() {
        // ends the service's one-second timer
        controller.destroy()
    }

    private fun startRide(): LocationService {
        val intent = Intent(app, LocationService::class.java)
        // Robolectric records the app's start request. The controller then creates the service and
        // calls onStartCommand with flags 0 and start id 1.
        app.startForegroundService(intent)
        controller = Robolectric.buildService(LocationService::class.java, intent).create().startCommand(0, 1)
        return controller.get()
    }

    /** One fix a second, [north] metres north of the start. */
    private fun fix(north: Double, altitude: Double = 100.0, accuracy: Float = 5f, ageMillis: Long = 0) {
        // Advances the main looper clock by one second plus the fix's age, so elapsedRealtime
        // moves on with each fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 + ageMillis))
        fixTime += 1000
        val location = Location(LocationManager.GPS_PROVIDER)
        // Uses about 110,950 m per degree of latitude, so 25 m north adds 25 / 110,950 ≈
        // 0.000225°. Longitude is fixed, so all movement is north–south.
        location.latitude = 35.0 + north / 110_950.0
        location.longitude = 139.0
        location.altitude = altitude
        location.accuracy = accuracy
        location.time = fixTime
        // Backdates the fix by ageMillis against the clock just advanced; ageMillis = 3000 makes
        // the fix three seconds old.
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - ageMillis * 1_000_000
        shadowOf(locationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The LOCATION_DATA broadcast of the next one-second tick. */
    private fun nextTick(): Bundle {
        // Waits 1.5 s of real time, longer than the one-second tick, then idles the main looper to
        // deliver what the service sent. It returns the newest LOCATION_DATA broadcast.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).broadcastIntents.last { it.action == "LOCATION_DATA" }.extras!!
    }

    private fun rows(service: LocationService): List<GpsData> = dao.getGpsData(service.infoId).toList()

    @Test
    fun rideIsRecordedBroadcastAndFinalisedOnStop() {
        // Sets a starting odometer of 1000 m and a trip of 500 m; the ride's distance is added to
        // both.
        MyApplication.preferences.putLong(PreferenceKey.ODO_METER_LONG, 1000)
        MyApplication.preferences.putLong(PreferenceKey.TRIP_METER_LONG, 500)
        val service = startRide()
        // the first two fixes are not counted; then 25 m a second, climbing 2 m each
        repeat(3) { fix(0.0) }
        // Five moves of 25 m each, at altitudes of 102 to 110 m.
        for (i in 1..5) fix(25.0 * i, 100.0 + 2 * i)

        val rows = rows(service)
        // Eight fixes less the two uncounted ones give 6 rows. Distance is 5 × 25 = 125 m.
        assertEquals(6, rows.size)
        val distance = rows.last().distance
        assertEquals(125.0, distance, 0.5)
        assertTrue(rows.all { it.state == OwnState.ST_NORMAL.ordinal })

        val data = nextTick()
        assertEquals(distance, data.getDouble("distance"), 1e-6)
        assertEquals(500 + distance, data.getDouble("trip"), 1e-6)
        // 25 m between fixes one second apart is 25 m/s. maxSpeed equals it because the speed
        // never varied.
        assertEquals(25f, data.getFloat("speed"), 0.2f)
        assertEquals(25f, data.getFloat("maxSpeed"), 0.2f)
        // moving average of the logged altitudes: 100, 101, ... 105
        assertEquals(105f, data.getFloat("altitude"), 1e-3f)
        assertEquals(105f, data.getFloat("maxAltitude"), 1e-3f)
        assertEquals(100f, data.getFloat("minAltitude"), 1e-3f)
        // Gain is 105 − 100 = 5 m. A 5 m rise over 125 m is a 4 percent slope.
        assertEquals(5f, data.getFloat("elevationGain"), 1e-3f)
        assertEquals(4f, data.getFloat("slope"), 0.05f)
        assertEquals(OwnState.ST_NORMAL.ordinal, data.getInt("ownState"))
        assertTrue(data.getBoolean("gpsFix"))
        val text = shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TEXT)
        // The notification shows the last row's speed converted from m/s to km/h (× 3600 / 1000)
        // with one decimal, and the distance in km with two decimals.
        assertEquals("Speed : %.1f km/h, Distance : %.2f km".format(rows.last().speed * 3600.0 / 1000.0, distance / 1000.0), text.toString())

        // ActivityFragment.stop(): the title goes to the bound service, then the service stops
        service.title = "Evening ride"
        // Destroying the service writes the ride's LogInfo and adds its distance to the stored
        // meters.
        controller.destroy()
        val info = dao.getLogInfoById(service.infoId)
        assertEquals("Evening ride", info.title)
        assertEquals(distance, info.distance, 1e-6)
        assertTrue(info.arrivalTime >= info.startTime)
        assertTrue(info.rideTime >= 1)
        assertTrue(info.calorie > 0)
        assertEquals(6, info.logCount)
        assertEquals(listOf(rows.first().id, rows.last().id), listOf(info.startId, info.lastId))
        // Stored meters are whole metres: 1000 + 125 and 500 + 125, each truncated by toLong().
        assertEquals(1000 + distance.toLong(), MyApplication.preferences.getLong(PreferenceKey.ODO_METER_LONG))
        assertEquals((500 + distance).toLong(), MyApplication.preferences.getLong(PreferenceKey.TRIP_METER_LONG))
    }

    @Test
    fun staleOrInaccurateFixesAreIgnored() {
        val service = startRide()
        repeat(3) { fix(0.0) }
        // The fourth fix is 3 s old, the fifth reports 150 m accuracy and the sixth 0 m. None adds
        // a row, leaving only the third fix's row at distance 0.
        fix(25.0, ageMillis = 3000)
        fix(25.0, accuracy = 150f)
        fix(25.0, accuracy = 0f)
        assertEquals(listOf(0.0), rows(service).map { it.distance })
    }

    @Test
    fun gpsSentenceGivesSatellitesAndGeoid() {
        startRide()
        // A GGA sentence: field 7 gives 08 satellites, field 9 an altitude of 140.0 m and field 11
        // a geoid separation of 40.0 m.
        shadowOf(locationManager).simulateNmeaMessage("\$GPGGA,123519,3500.000,N,13900.000,E,1,08,0.9,140.0,M,40.0,M,,*47", 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The fixes report 140 m, so 140 − 40 gives the expected 100 m.
        repeat(3) { fix(0.0, altitude = 140.0) }
        val data = nextTick()
        assertEquals(8, data.getInt("gpsSatellite"))
        // height above sea level: the fix's altitude less the geoid separation
        assertEquals(100f, data.getFloat("altitude"), 1e-3f)
    }

    @Test
    fun manualPauseStopsDistanceAndTimeAndMarksRows() {
        val service = startRide()
        // ActivityFragment.pause() / resume() through the bound service
        service.manualStop()
        // Pausing before the first fix means the third fix and the 25 m move are logged with the
        // pause state but add no distance or ride time.
        repeat(3) { fix(0.0) }
        fix(25.0)
        val paused = nextTick()
        assertEquals(OwnState.ST_MANUAL_PAUSE.ordinal, paused.getInt("ownState"))
        assertEquals(0.0, paused.getDouble("distance"), 0.0)
        assertEquals(0L, paused.getLong("rideTime"))

        service.manualResume()
        // After resume, the 50 m fix counts only the 25 m from the last logged position, so the
        // finished ride holds 25 m.
        fix(50.0)
        controller.destroy()
        val pause = OwnState.ST_MANUAL_PAUSE.ordinal
        assertEquals(listOf(pause, pause, OwnState.ST_NORMAL.ordinal), rows(service).map { it.state })
        assertEquals(25.0, dao.getLogInfoById(service.infoId).distance, 0.5)
    }

    @Test
    fun standingStillPausesAndMovingOnResumes() {
        val service = startRide()
        repeat(3) { fix(0.0) }
        fix(25.0)
        // Six fixes in the same place appear as a single auto-pause row, not six.
        repeat(6) { fix(25.0) }
        fix(50.0)
        val normal = OwnState.ST_NORMAL.ordinal
        assertEquals(listOf(normal, normal, OwnState.ST_AUTO_PAUSE.ordinal, normal), rows(service).map { it.state })
        // Distance counts only movement: 25 m before the stop and 25 m after it.
        assertEquals(50.0, rows(service).last().distance, 0.5)
    }

    @Test
    fun withoutAutoPauseStandingStillIsNotAPause() {
        MyApplication.preferences.putBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN, false)
        val service = startRide()
        repeat(3) { fix(0.0) }
        fix(25.0)
        repeat(6) { fix(25.0) }
        fix(50.0)
        assertTrue(rows(service).all { it.state == OwnState.ST_NORMAL.ordinal })
        // Without auto pause the stationary fixes add no rows at all, leaving rows at 0, 25 and 50
        // m.
        assertEquals(3, rows(service).size)
    }
}
