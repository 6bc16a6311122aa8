/*
 * Exercises the app database through its three DAOs. A ride's LogInfo and GpsData rows are written
 * in two stages and then read back by date and by id. The settings row with id 0 is written twice
 * in place, and a Bicycle makes a round trip.
 */
package io.github.zenvilor.bicycle_computer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * BicycleComputer_db as MyApplication.onCreate opens it, used through the DAOs the way
 * LocationService, the history screens and BackupActivity call them.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * The application's own database object, closed after each test.
     */
    private val db = MyApplication.sqlDb

    @After
    fun close() = db.close()

    @Test
    fun rideIsListedOnceFinishedAndReadBackWithItsPoints() {
        val dao = db.logInfoDao()
        // Start of a ride, as LocationService.setSqlite writes it
        val infoId = dao.insertLogInfo(LogInfo(1_000L, 0, 0, 0.0, 1)).toInt()
        // These time, distance and state values, 1_000L/0.0/0 and 9_000L/111.0/2, are what the
        // final assertions read back.
        val firstId = dao.insertGpsData(GpsData(infoId, 35.0, 139.0, 0f, 10f, 1_000L, 0.0, 0)).toInt()
        val lastId = dao.insertGpsData(GpsData(infoId, 35.001, 139.0, 4f, 12f, 9_000L, 111.0, 2)).toInt()
        // Still recording: not listed in the history
        assertEquals(0, dao.getInfoByDate(0L, 10_000L).size)

        // End of the ride, as LocationService.updateSqlite writes it
        val info = dao.getLogInfoById(infoId)
        info.arrivalTime = 9_500L
        info.rideTime = 8
        info.distance = 111.0
        info.logCount = 2
        // startId and lastId tie the info row to the first and last GpsData rows just inserted.
        info.startId = firstId
        info.lastId = lastId
        info.title = "Morning"
        dao.updateLogInfo(info)

        val listed = dao.getInfoByDate(0L, 10_000L)
        assertEquals(listOf(infoId), listed.map { it.id })
        // A window starting at 1_001 leaves the ride out even though its 9_500 arrival lies inside
        // it, so the filter does not go by arrival time.
        assertEquals(0, dao.getInfoByDate(1_001L, 10_000L).size)
        val ride = dao.getLogRideDataById(infoId)
        assertEquals("Morning", ride.info.title)
        assertEquals(9_500L, ride.info.arrivalTime)
        assertEquals(listOf(1_000L to 0.0, 9_000L to 111.0), ride.gps.map { it.time to it.distance })
        assertEquals(listOf(0, 2), ride.gps.map { it.state })
    }

    @Test
    fun settingsRowZeroIsWrittenOnEveryBackup() {
        val dao = db.settingsDao()
        for (odo in listOf(1_200L, 3_400L)) {
            // BackupActivity's backup button
            val setting = dao.getById(0) ?: Setting(0)
            setting.odo = odo
            setting.screenOn = false
            dao.insert(setting)
        }
        val rows = dao.getAll()
        // One row after two inserts with id 0 shows that insert replaces the existing row rather
        // than adding one or failing.
        assertEquals(1, rows.size)
        assertEquals(3_400L, rows[0].odo)
        assertEquals(false, dao.getById(0)!!.screenOn)
    }

    @Test
    fun bicycleIsWrittenAndReadBack() {
        val dao = db.bicycleDao()
        val bicycle = Bicycle("Road")
        bicycle.tireName = "700x25C"
        val id = dao.insert(bicycle).toInt()
        val stored = dao.getById(id)
        assertEquals("Road", stored.bicycleName)
        assertEquals("700x25C", stored.tireName)
        // getAll lists only this bicycle, so no other bicycle rows exist here.
        assertEquals(listOf(id), dao.getAll().map { it.id })
    }
}
