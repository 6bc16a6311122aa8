/*
 * Robolectric tests of the settings screen, checking what each row, dialog and spinner writes to
 * `MyApplication.preferences`. Each test builds the activity with `setup()` and clicks views,
 * idling the main looper after each click so that dialogs and posted updates are in place.
 * Switches, spinners, units and map items are stored only when the controller pauses. The meter
 * design and the language are stored on the click itself. The dialog helpers act on the dialog
 * shown last, so a row must open its dialog first. The dark mode test changes process-wide
 * AppCompat state and sets the night mode back to yes when it ends.
 */
package io.github.zenvilor.bicycle_computer.settings

import android.app.Activity
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.meter.ItemType
import io.github.zenvilor.bicycle_computer.activity.meter.MeterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val prefs get() = MyApplication.preferences

    /**
     * Returns the controller so that a test can pause or resume the same activity; these
     * controllers are never closed.
     */
    private fun start(): ActivityController<SettingsActivity> =
        Robolectric.buildActivity(SettingsActivity::class.java).setup()

    /**
     * Idles after the click, so a dialog or popup it opens can be found by the next lookup.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The cast throws if the last dialog shown is not an AppCompat `AlertDialog`.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types into the open input dialog and presses OK. */
    private fun enter(value: String) {
        // Needs the input dialog a row opened; an empty string leaves the stored value as it was.
        dialog().findViewById<EditText>(R.id.dialog_edit_text)!!.setText(value)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun switchRowsAndSpinnersAreStoredOnPause() {
        val controller = start()
        val activity = controller.get()
        // Each of the five rows is clicked once to flip its switch.
        listOf(R.id.layout_screen_on, R.id.layout_auto_pause, R.id.layout_short_log,
               R.id.layout_destination_on, R.id.layout_map_animation).forEach { activity.click(it) }
        activity.findViewById<Spinner>(R.id.spinner_clock).setSelection(2)
        activity.findViewById<Spinner>(R.id.spinner_max_speed).setSelection(4)
        // Nothing is checked before the pause, because the values are written when the screen
        // pauses.
        controller.pause()

        assertFalse(prefs.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN))
        assertFalse(prefs.getBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN))
        assertTrue(prefs.getBoolean(PreferenceKey.SHORT_LOG_DELETE_BOOLEAN))
        assertFalse(prefs.getBoolean(PreferenceKey.DST_LINE_BOOLEAN))
        // The switch shows the negated preference, so turning it on stores false.
        assertFalse(prefs.getBoolean(PreferenceKey.MAP_ANIMATION_BOOLEAN))
        assertEquals(2, prefs.getInt(PreferenceKey.CLOCK_TYPE_INT))
        assertEquals(4, prefs.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT))
    }

    @Test
    fun unitOdometerAndWeightDialogsStoreTheirValuesInMetres() {
        val controller = start()
        val activity = controller.get()
        activity.findViewById<Spinner>(R.id.spinner_max_speed).setSelection(2)

        activity.click(R.id.layout_unit)
        // Item 1 of the unit list is imperial, which is stored as 1.
        shadowOf(dialog().listView).performItemClick(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.unit_imperial), activity.text(R.id.set_unit))
        // The max speed index stays; only its unit changes.
        assertEquals("30 ${activity.getString(R.string.common_mph)}",
                     activity.findViewById<Spinner>(R.id.spinner_max_speed).selectedItem)

        activity.click(R.id.odo_value)
        // After the switch, the odometer dialog labels its input in miles.
        assertEquals(activity.getString(R.string.common_mi), dialog().findViewById<TextView>(R.id.dialog_unit)!!.text)
        enter("7")
        assertEquals("7 ${activity.getString(R.string.common_mi)}", activity.text(R.id.odo_value))
        activity.click(R.id.layout_user_weight)
        enter("160")
        controller.pause()

        assertEquals(1, prefs.getInt(PreferenceKey.UNIT_INT))
        // Rounded up so that 7 mi shows again as 7 mi.
        assertEquals(11266L, prefs.getLong(PreferenceKey.ODO_METER_LONG))
        // 160 lb × 0.4536 ≈ 72.57 kg, so the weight is stored in kilograms; likewise 7 × 1609.344
        // = 11265.4 m is stored as 11266.
        assertEquals(72.57f, prefs.getFloat(PreferenceKey.USER_WEIGHT_FLOAT), 0.01f)
        assertEquals(2, prefs.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT))
    }

    @Test
    fun emptyInputKeepsTheValueAndEnterCommits() {
        prefs.putLong(PreferenceKey.ODO_METER_LONG, 12345L)
        val controller = start()
        val activity = controller.get()
        activity.click(R.id.layout_odo)
        // 12345 m is offered as 12 km, with the fraction dropped.
        assertEquals("12", dialog().findViewById<EditText>(R.id.dialog_edit_text)!!.text.toString())
        enter("")
        assertEquals("12 ${activity.getString(R.string.common_km)}", activity.text(R.id.odo_value))

        activity.click(R.id.weight_value)
        val editText = dialog().findViewById<EditText>(R.id.dialog_edit_text)!!
        // A comma is accepted as the decimal mark, so "72,5" is stored as 72.5.
        editText.setText("72,5")
        // Enter in the field commits and closes the dialog without the OK button.
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog().isShowing)
        controller.pause()

        assertEquals(12345L, prefs.getLong(PreferenceKey.ODO_METER_LONG))
        assertEquals(72.5f, prefs.getFloat(PreferenceKey.USER_WEIGHT_FLOAT), 0.001f)
    }

    @Test
    fun meterDesignIsStoredAtOnceAndDigitalDesignsDisableClockAndMaxSpeed() {
        val activity = start().get()
        activity.click(R.id.layout_meter_type)
        // The third picture stores `DIGITAL_DESIGN_TYPE1` at once and disables the clock and max
        // speed spinners.
        dialog().findViewById<View>(R.id.type3_image)!!.performClick()

        assertEquals(MeterType.DIGITAL_DESIGN_TYPE1.ordinal, prefs.getInt(PreferenceKey.METER_DESIGN_INT))
        assertEquals(activity.getString(R.string.meter_type3), activity.text(R.id.set_meter_type))
        assertFalse(activity.findViewById<Spinner>(R.id.spinner_clock).isEnabled)
        assertFalse(activity.findViewById<Spinner>(R.id.spinner_max_speed).isEnabled)

        activity.click(R.id.layout_meter_type)
        // The simple design turns both spinners on again.
        dialog().findViewById<View>(R.id.type1_image)!!.performClick()
        assertEquals(MeterType.SIMPLE_DESIGN.ordinal, prefs.getInt(PreferenceKey.METER_DESIGN_INT))
        assertTrue(activity.findViewById<Spinner>(R.id.spinner_clock).isEnabled)
        assertTrue(activity.findViewById<Spinner>(R.id.spinner_max_speed).isEnabled)
    }

    @Test
    fun mapItemsAreStoredAndTheirHelpPicturesShow() {
        val controller = start()
        val activity = controller.get()
        activity.click(R.id.layout_map_item1)
        // Picking an item closes the dialog; here 12 stands for altitude and 24 for battery.
        dialog().findViewById<View>(R.id.item_type_12)!!.performClick()
        assertFalse(dialog().isShowing)
        activity.click(R.id.layout_map_item2)
        dialog().findViewById<View>(R.id.item_type_24)!!.performClick()
        assertEquals(activity.getString(R.string.item_altitude), activity.text(R.id.map_item1_description))

        activity.click(R.id.image_item2_help)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // Tapping the help picture closes its popup.
        popup.contentView.findViewById<View>(R.id.image_map_item2).performClick()
        assertFalse(popup.isShowing)
        controller.pause()

        assertEquals(ItemType.ITEM_ALTITUDE.ordinal, prefs.getInt(PreferenceKey.MAP_ITEM1_TYPE_INT))
        assertEquals(ItemType.ITEM_BATTERY.ordinal, prefs.getInt(PreferenceKey.MAP_ITEM2_TYPE_INT))
    }

    @Test
    fun languageIsSavedAndSettingsAsksToBeReopened() {
        val activity = start().get()
        activity.click(R.id.layout_language)
        // Choosing German stores "de" at once, sets the reload flag and ends the screen with
        // `RESULT_OK`.
        dialog().findViewById<View>(R.id.language_german)!!.performClick()

        assertEquals("de", prefs.getString(PreferenceKey.LANGUAGE_TYPE_STRING))
        assertTrue(prefs.getBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("RELOAD_SETTING_ACTIVITY", false))

        // The reopened screen takes the chosen language.
        val reopened = start().get()
        assertEquals("de", reopened.resources.configuration.locales[0].language)
        assertEquals("Deutsch", reopened.text(R.id.set_language))
    }

    @Test
    fun backReportsNoReload() {
        val activity = start().get()
        // Back finishes with the reload extra present and false; a true default would fail if it
        // were missing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("RELOAD_SETTING_ACTIVITY", true))
    }

    @Test
    fun darkModeIsStoredAndSurvivesRecreate() {
        // AppCompat recreates every activity it still holds when the mode changes; those of
        // earlier tests are let go so that only this test's activity is recreated.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        val controller = start()
        val before = controller.get()
        // The switch starts on because every test starts in `MODE_NIGHT_YES`.
        assertTrue(before.findViewById<Switch>(R.id.dark_mode_switch).isChecked)
        before.click(R.id.layout_dark_mode)
        // DarkModeTask runs on a Timer after 200 ms and posts to the main looper; the mode change
        // then recreates the activity.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(prefs.getBoolean(PreferenceKey.DARK_MODE_BOOLEAN))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertNotSame(before, controller.get())
        assertFalse(controller.get().findViewById<Switch>(R.id.dark_mode_switch).isChecked)
        // Back to the mode every other test starts in.
        controller.pause().stop().destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    @Test
    fun batteryRowsOpenTheSystemScreensAndWarnOnlyWhenNeeded() {
        val powerManager = RuntimeEnvironment.getApplication().getSystemService(PowerManager::class.java)
        // Power save is on before the screen starts, so both warning icons are built.
        shadowOf(powerManager).setIsPowerSaveMode(true)
        val controller = start()
        val activity = controller.get()
        assertNotNull(activity.findViewById<View>(R.id.battery_saver_warning_image))
        assertNotNull(activity.findViewById<View>(R.id.battery_optimization_warning_image))

        activity.click(R.id.layout_battery_saver)
        // `nextStartedActivity` takes the intent off the queue, so each row's intent is checked on
        // its own.
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.click(R.id.battery_optimization_image)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Back from the system screens with both settings changed, the warnings are gone.
        shadowOf(powerManager).setIsPowerSaveMode(false)
        shadowOf(powerManager).setIgnoringBatteryOptimizations(activity.packageName, true)
        // Pause and resume make the screen check both settings again; the warnings are then gone
        // from the view tree.
        controller.pause().resume()
        assertNull(activity.findViewById<View>(R.id.battery_saver_warning_image))
        assertNull(activity.findViewById<View>(R.id.battery_optimization_warning_image))
    }
}
