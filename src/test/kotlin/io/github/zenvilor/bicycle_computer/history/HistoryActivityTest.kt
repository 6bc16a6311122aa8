package io.github.zenvilor.bicycle_computer.history

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import io.github.zenvilor.bicycle_computer.GpsData
import io.github.zenvilor.bicycle_computer.LogInfo
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.LocationService
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val dao get() = MyApplication.sqlDb.logInfoDao()
    private val prefs get() = MyApplication.preferences
    private val day = 24 * 60 * 60 * 1000L
    private val started = mutableListOf<ActivityController<*>>()

    /** Closed, so that no screen of a test outlives it (a theme change would recreate it). */
    @After
    fun closeActivities() = started.forEach { it.close() }

    /** A finished ride that started [daysAgo] days before now. */
    private fun ride(title: String, daysAgo: Double, seconds: Long = 600, metres: Double = 1000.0) =
        rideAt(title, System.currentTimeMillis() - (daysAgo * day).toLong(), seconds, metres)

    private fun rideAt(title: String, start: Long, seconds: Long = 600, metres: Double = 1000.0) =
        dao.insertLogInfo(LogInfo(start, start + seconds * 1000, seconds, metres, 1).apply { this.title = title }).toInt()

    private fun open(): HistoryActivity {
        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().also { started += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun HistoryActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun HistoryActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.history_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun HistoryActivity.titles() = rows().map { it.findViewById<TextView>(R.id.text_history_title).text.toString() }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun listsFinishedRidesNewestFirstWithTheirTotalsButNotARideStillRecording() {
        ride("Older", 2.0, 3600, 12000.0)
        ride("Newer", 1.0, 1805, 5345.0)
        val now = System.currentTimeMillis()
        val recording = dao.insertLogInfo(LogInfo(now - 60_000, 0, 0, 0.0, 1).apply { title = "Recording" }).toInt()
        dao.insertGpsData(GpsData(recording, 35.0, 139.0, 5f, 10f, now - 60_000, 0.0, 0))
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(context, LocationService::class.java) }))

        val activity = open()

        assertEquals(listOf("Newer", "Older"), activity.titles())
        val newest = activity.rows()[0]
        assertEquals("00:30:05", newest.findViewById<TextView>(R.id.text_period).text.toString())
        assertEquals("5.35", newest.findViewById<TextView>(R.id.text_distance).text.toString())
        assertEquals("km", newest.findViewById<TextView>(R.id.text_distance_unit).text.toString())
        assertEquals("1:30:05", activity.text(R.id.total_time))
        assertEquals("17.3 km", activity.text(R.id.total_distance))
        assertEquals(0L, dao.getLogInfoById(recording).arrivalTime)
    }

    @Test
    fun ridesLeftUnfinishedByACrashAreRepairedFromTheirPointsWhenTheListOpens() {
        val start = System.currentTimeMillis() - day
        val crashed = dao.insertLogInfo(LogInfo(start, 0, 0, 0.0, 1)).toInt()
        // Moving 0-10 s, paused until 25 s, moving again to 30 s: 15 s of riding.
        listOf(0L to 0, 10L to 0, 25L to 2, 30L to 0).forEachIndexed { i, (second, state) ->
            dao.insertGpsData(GpsData(crashed, 35.0, 139.0 + i * 0.001, 5f, 10f, start + second * 1000, i * 40.0, state))
        }
        val empty = dao.insertLogInfo(LogInfo(start, 0, 0, 0.0, 1)).toInt()

        val activity = open()

        assertEquals(listOf(activity.getString(R.string.common_crash)), activity.titles())
        assertEquals("00:00:15", activity.rows()[0].findViewById<TextView>(R.id.text_period).text.toString())
        val repaired = dao.getLogInfoById(crashed)
        assertEquals(start + 30_000, repaired.arrivalTime)
        assertEquals(15L, repaired.rideTime)
        assertEquals(120.0, repaired.distance, 0.0)
        assertEquals(4, repaired.logCount)
        assertEquals(listOf(crashed), dao.getAllLogInfo().map { it.id })
        assertFalse(dao.getAllLogInfo().any { it.id == empty })
    }

    @Test
    fun aPresetRangeFromTheDialogChangesTheListAndIsRemembered() {
        ride("Recent", 1.0)
        ride("Old", 60.0)
        val activity = open()
        assertEquals(listOf("Recent"), activity.titles())
        assertEquals(activity.getString(R.string.date_range_last_30_days), activity.text(R.id.date_range_text))

        activity.findViewById<View>(R.id.date_range_text).performClick()
        val dialog = latestAlert()
        dialog.findViewById<RadioButton>(R.id.select_all)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        assertEquals(listOf("Recent", "Old"), activity.titles())
        assertEquals(activity.getString(R.string.date_range_all), activity.text(R.id.date_range_text))
        assertEquals(activity.getString(R.string.history_title), activity.text(R.id.toolbar_title))
        assertEquals(DateRange.DATE_RANGE_ALL.ordinal, prefs.getInt(PreferenceKey.HISTORY_DATE_RANGE_INT))
        assertEquals(listOf("Recent", "Old"), open().titles())
    }

    @Test
    fun aSpanPickedInTheCalendarChangesTheListAndIsRemembered() {
        ride("Recent", 1.0)
        ride("Old", 60.0)
        val activity = open()

        activity.findViewById<View>(R.id.image_calendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = (activity.supportFragmentManager.findFragmentByTag("Tag") as DialogFragment).dialog!!
        picker.findViewById<View>(R.id.mtrl_picker_header_toggle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val first = Calendar.getInstance().apply { add(Calendar.DATE, -61) }
        val last = Calendar.getInstance().apply { add(Calendar.DATE, -59) }
        val format = SimpleDateFormat("M/d/yy", Locale.US)
        picker.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_range_start).editText!!.setText(format.format(first.time))
        picker.findViewById<TextInputLayout>(R.id.mtrl_picker_text_input_range_end).editText!!.setText(format.format(last.time))
        picker.findViewById<View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Old"), activity.titles())
        assertEquals(activity.getString(R.string.date_range_user), activity.text(R.id.date_range_text))
        assertEquals(DateRange.DATE_RANGE_USER.ordinal, prefs.getInt(PreferenceKey.HISTORY_DATE_RANGE_INT))
        first.apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        last.apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999) }
        assertEquals(first.timeInMillis, prefs.getLong(PreferenceKey.DATE_RANGE_USER_START_LONG))
        assertEquals(last.timeInMillis, prefs.getLong(PreferenceKey.DATE_RANGE_USER_END_LONG))
        assertEquals(listOf("Old"), open().titles())
    }

    @Test
    fun theBinAsksThenDeletesTheRideAndTheTotalsFollow() {
        val first = ride("First", 1.0, 3600, 10000.0)
        ride("Second", 2.0, 1800, 5000.0)
        val activity = open()

        activity.rows()[0].findViewById<View>(R.id.trash_box).performClick()
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(2, dao.getAllLogInfo().size)

        activity.rows()[0].findViewById<View>(R.id.trash_box).performClick()
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dao.getAllLogInfo().any { it.id == first })
        assertEquals(listOf("Second"), activity.titles())
        assertEquals("0:30:00", activity.text(R.id.total_time))
        assertEquals("5.0 km", activity.text(R.id.total_distance))

        activity.rows()[0].findViewById<View>(R.id.trash_box).performClick()
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.char_no_data), activity.text(R.id.history_status_text))
        assertEquals("-", activity.text(R.id.total_time))
        assertEquals("-", activity.text(R.id.total_distance))
    }

    @Test
    fun theHundredthOpeningAsksPlayForTheReviewFlowAndItsFailureLeavesTheList() {
        ride("Ride", 1.0)
        prefs.putInt(PreferenceKey.HISTORY_SHOW_COUNT_INT, 99)

        val activity = open()

        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
        assertEquals(0L, prefs.getLong(PreferenceKey.LAST_REVIEW_DIALOG_TIME_LONG))
        assertFalse(activity.isFinishing)
        assertEquals(listOf("Ride"), activity.titles())
    }

    @Test
    fun totalsAndRowsFollowTheUnit() {
        ride("Old", 60.0)
        ride("Recent", 1.0, 600, 12345.0)
        prefs.putInt(PreferenceKey.UNIT_INT, Unit.UNIT_IMPERIAL.ordinal)
        val imperial = open()
        assertEquals("7.7 mi", imperial.text(R.id.total_distance))
        assertEquals("7.67", imperial.rows()[0].findViewById<TextView>(R.id.text_distance).text.toString())
        assertEquals("mi", imperial.rows()[0].findViewById<TextView>(R.id.text_distance_unit).text.toString())
    }

    @Test
    fun theReviewFlowWaitsForTheHundredthOpeningAndSixtyDaysAfterTheLastOne() {
        fun asked(count: Int, lastReview: Long): Boolean {
            ShadowLog.clear()
            prefs.putInt(PreferenceKey.HISTORY_SHOW_COUNT_INT, count)
            prefs.putLong(PreferenceKey.LAST_REVIEW_DIALOG_TIME_LONG, lastReview)
            open()
            return ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") }
        }
        val now = System.currentTimeMillis()
        assertFalse(asked(98, 0))
        assertEquals(99, prefs.getInt(PreferenceKey.HISTORY_SHOW_COUNT_INT))
        assertFalse(asked(150, now - 59 * day))
        assertTrue(asked(150, now - 61 * day))
    }
}
