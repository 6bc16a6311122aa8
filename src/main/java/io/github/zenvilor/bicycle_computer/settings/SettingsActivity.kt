/*
 * Shows and edits the app's settings. onCreate loads each value from MyApplication.preferences
 * into a private field and its widget, and the click listeners and dialogs then change those
 * fields and widgets. Most values are written back together in onPause, while the meter design,
 * the language and, through DarkModeTask, dark mode are written as soon as they are chosen. The
 * unit field must be set before showUserData, showOdoMeter or setupMaxSpeedSpinner run, since each
 * formats by it, and a unit change re-runs all three. The activity ends with a RESULT_OK intent
 * whose RELOAD_SETTING_ACTIVITY extra is true only after a language change.
 */
package io.github.zenvilor.bicycle_computer.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.github.zenvilor.bicycle_computer.Common
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.meter.ItemType
import io.github.zenvilor.bicycle_computer.activity.meter.MeterType
import io.github.zenvilor.bicycle_computer.activity.meter.TO_METER
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.databinding.ActivitySettingsBinding
import java.util.Locale
import java.util.Timer
import kotlin.math.ceil

/**
 * Pounds-to-kilograms factor, used when an imperial weight entry is stored in kilograms.
 */
const val TO_KG = 0.45359237
/**
 * Kilograms-to-pounds factor, used only for display and for prefilling the weight dialog; the
 * stored weight stays in kilograms.
 */
const val TO_POUNDS = 2.20462262

@Suppress("Deprecation")
class SettingsActivity : AppCompatActivity() {

    /**
     * Set in onCreate before anything formats by it and changed by UnitListener; it is saved as
     * its ordinal in onPause.
     */
    private lateinit var unit: Unit
    private var screenOn = true
    private var autoPause = true
    private var shortLogDel = false
    /**
     * Stored odometer in metres, as loaded; dialog edits go to setOdometer instead.
     */
    private var odometer: Long = 0
    private var userWeight = 0F
    /**
     * Null until the user confirms a new odometer value; onPause writes it only when it is
     * non-null, so an untouched dialog leaves the stored value as it was. The same holds for
     * setUserWeight, which is in kilograms.
     */
    private var setOdometer: Long? = null
    private var setUserWeight: Float? = null
    /**
     * ItemType ordinals, not enum values, because they are stored in and read from the preferences
     * as ints.
     */
    private var item1Type = ItemType.ITEM_SPEED.ordinal
    private var item2Type = ItemType.ITEM_DISTANCE.ordinal
    private var dstLine = false
    /**
     * Holds the inverse of MAP_ANIMATION_BOOLEAN: it is loaded negated and saved negated, so the
     * switch is on when the stored flag is false.
     */
    private var mapAnimation = true

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = ""
        setSupportActionBar(binding.toolbar)
        val toolbarTitle = binding.toolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle?.text = getString(R.string.settings_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Back closes the screen with RELOAD_SETTING_ACTIVITY false; onPause still runs on finish,
        // so edited settings are saved anyway.
        onBackPressedDispatcher.addCallback(this) {
            val intent = Intent()
            intent.putExtra("RELOAD_SETTING_ACTIVITY", false)
            setResult(RESULT_OK, intent)
            finish()
        }

        val sharedPref = MyApplication.preferences

        // Unit
        val unitString = if (sharedPref.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            // Any stored value other than the metric ordinal selects imperial, so an unexpected
            // int falls back to imperial.
            unit = Unit.UNIT_METRIC
            getString(R.string.unit_metric)
        } else {
            unit = Unit.UNIT_IMPERIAL
            getString(R.string.unit_imperial)
        }
        binding.setUnit.text = unitString

        // Body weight
        userWeight = sharedPref.getFloat(PreferenceKey.USER_WEIGHT_FLOAT)
        // Must come after unit is assigned above, since showUserData formats by unit and unit is
        // lateinit.
        showUserData()
        binding.layoutUserWeight.setOnClickListener(UserWeightListener())
        binding.weightValue.setOnClickListener(UserWeightListener())

        // Language
        val languageString = sharedPref.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
        binding.setLanguage.text = getLanguageString(languageString)
        binding.layoutLanguage.setOnClickListener(LanguageListener())
        binding.layoutUnit.setOnClickListener(UnitListener())

        // Dark mode
        binding.darkModeSwitch.isChecked = MyApplication.darkMode
        // Each change schedules a DarkModeTask on a new Timer with a 200 ms delay; the task, not
        // onPause, stores and applies the flag.
        binding.darkModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            // Apply after a short delay
            Timer().schedule(DarkModeTask(isChecked), 200)
        }
        // Tapping the row flips the switch, which fires the switch's own listener, so row and
        // switch share one code path.
        binding.layoutDarkMode.setOnClickListener { binding.darkModeSwitch.isChecked = !binding.darkModeSwitch.isChecked }

        // Screen ON
        screenOn = sharedPref.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN)
        binding.screenSwitch.isChecked = screenOn
        binding.screenSwitch.setOnCheckedChangeListener { _, isChecked ->
            screenOn = isChecked
        }
        binding.layoutScreenOn.setOnClickListener { binding.screenSwitch.isChecked = !binding.screenSwitch.isChecked }

        // Auto pause
        autoPause = sharedPref.getBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN)
        binding.autoPauseSwitch.isChecked = autoPause
        binding.autoPauseSwitch.setOnCheckedChangeListener { _, isChecked ->
            autoPause = isChecked
        }
        binding.layoutAutoPause.setOnClickListener { binding.autoPauseSwitch.isChecked = !binding.autoPauseSwitch.isChecked}

        // Short ride log delete
        shortLogDel = sharedPref.getBoolean(PreferenceKey.SHORT_LOG_DELETE_BOOLEAN)
        binding.deleteShortLogSwitch.isChecked = shortLogDel
        binding.deleteShortLogSwitch.setOnCheckedChangeListener { _, isChecked ->
            shortLogDel = isChecked
        }
        binding.layoutShortLog.setOnClickListener { binding.deleteShortLogSwitch.isChecked = !binding.deleteShortLogSwitch.isChecked}

        // Meter type
        val meterType = sharedPref.getInt(PreferenceKey.METER_DESIGN_INT)
        // Both digital designs disable the clock and max-speed spinners; an unknown stored value
        // is labelled as the graphical design. MeterSelectListener applies the same enabling rules
        // when the design changes.
        if (meterType == MeterType.SIMPLE_DESIGN.ordinal) {
            binding.setMeterType.text = getString(R.string.meter_type1)
        }
        else if (meterType == MeterType.GRAPHICAL_DESIGN.ordinal) {
            binding.setMeterType.text = getString(R.string.meter_type2)
        }
        else if (meterType == MeterType.DIGITAL_DESIGN_TYPE1.ordinal) {
            binding.setMeterType.text = getString(R.string.meter_type3)
            binding.spinnerClock.isEnabled = false // No clock display
            binding.spinnerMaxSpeed.isEnabled = false
        }
        else if (meterType == MeterType.DIGITAL_DESIGN_TYPE2.ordinal) {
            binding.setMeterType.text = getString(R.string.meter_type4)
            binding.spinnerClock.isEnabled = false // No clock display
            binding.spinnerMaxSpeed.isEnabled = false
        }
        else {
            // Only the label falls back here; the stored value is left as it is.
            binding.setMeterType.text = getString(R.string.meter_type2)
        }
        binding.layoutMeterType.setOnClickListener(MeterSelectListener())

        // Clock type
        setupClockSpinner()

        // Max speed
        setupMaxSpeedSpinner(true)

        // Odometer
        odometer = sharedPref.getLong(PreferenceKey.ODO_METER_LONG)
        // Runs after unit is set; shows the stored metres converted to whole km or miles.
        showOdoMeter()
        binding.layoutOdo.setOnClickListener(OdoListener())
        binding.odoValue.setOnClickListener(OdoListener())

        // Map item1
        item1Type = sharedPref.getInt(PreferenceKey.MAP_ITEM1_TYPE_INT)
        binding.mapItem1Description.text =  getItemName(item1Type)
        binding.layoutMapItem1.setOnClickListener(MapItemListener(1))
        // Shows a centred help popup that closes on an outside touch or on its own image; it is
        // created anew on each tap.
        binding.imageItem1Help.setOnClickListener {
            val view = LayoutInflater.from(this).inflate(R.layout.popup_map_item1, null)
            val popupWindow = PopupWindow(this)
            popupWindow.contentView = view
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.animationStyle = R.style.popup_window_animation_phone
            // Sizes are given in dp and converted to pixels, so the popup keeps the same physical
            // size across screen densities.
            popupWindow.width = (Common.convertDp2Px(250f, applicationContext)).toInt()
            popupWindow.height = (Common.convertDp2Px(470f, applicationContext)).toInt()
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

            val dismissButton = view.findViewById<ImageView>(R.id.image_map_item1)
            dismissButton.setOnClickListener {
                popupWindow.dismiss()
            }
        }

        // Map item2
        item2Type = sharedPref.getInt(PreferenceKey.MAP_ITEM2_TYPE_INT)
        binding.mapItem2Description.text = getItemName(item2Type)
        binding.layoutMapItem2.setOnClickListener(MapItemListener(2))
        binding.imageItem2Help.setOnClickListener {
            val view = LayoutInflater.from(this).inflate(R.layout.popup_map_item2, null)
            val popupWindow = PopupWindow(this)
            popupWindow.contentView = view
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.animationStyle = R.style.popup_window_animation_phone
            popupWindow.width = (Common.convertDp2Px(250f, applicationContext)).toInt()
            popupWindow.height = (Common.convertDp2Px(470f, applicationContext)).toInt()
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)

            val dismissButton = view.findViewById<ImageView>(R.id.image_map_item2)
            dismissButton.setOnClickListener {
                popupWindow.dismiss()
            }
        }

        // Show line to destination
        dstLine = sharedPref.getBoolean(PreferenceKey.DST_LINE_BOOLEAN)
        binding.destinationSwitch.isChecked = dstLine
        binding.destinationSwitch.setOnCheckedChangeListener { _, isChecked ->
            dstLine = isChecked
        }
        binding.layoutDestinationOn.setOnClickListener { binding.destinationSwitch.isChecked = !binding.destinationSwitch.isChecked }

        // Map animation
        mapAnimation = !sharedPref.getBoolean(PreferenceKey.MAP_ANIMATION_BOOLEAN)
        // The switch shows the negated stored flag; see mapAnimation.
        binding.mapAnimationSwitch.isChecked = mapAnimation
        binding.mapAnimationSwitch.setOnCheckedChangeListener { _, isChecked ->
            mapAnimation = isChecked
        }
        binding.layoutMapAnimation.setOnClickListener { binding.mapAnimationSwitch.isChecked = !binding.mapAnimationSwitch.isChecked}

        // Battery saver setting.
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Check battery saver setting.
        val isPowerSaveMode = powerManager.isPowerSaveMode
        // The warning image stays only while battery saver is on. ViewGroup.removeView ignores a
        // view that is no longer a child, so onResume can repeat this call safely.
        if (!isPowerSaveMode) {
            // Remove warning image if battery saver mode is disabled.
            binding.layoutBatterySaver.removeView(binding.batterySaverWarningImage)
        }
        binding.batterySaverImage.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_BATTERY_SAVER_SETTINGS
            // startActivity throws if no activity handles this settings action on the device; a
            // toast reports that instead of crashing.
            try {
                startActivity(intent)
            }
            catch (e: Exception) {
                Toast.makeText(this, getString(R.string.unable_open), Toast.LENGTH_SHORT).show()
            }
        }
        binding.layoutBatterySaver.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_BATTERY_SAVER_SETTINGS
            try {
                startActivity(intent)
            }
            catch (e: Exception) {
                Toast.makeText(this, getString(R.string.unable_open), Toast.LENGTH_SHORT).show()
            }
        }
        // The warning image is removed when the app is already exempt from battery optimization.
        val isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)
        if (isIgnoringBatteryOptimizations) {
            // Remove warning image if battery optimization is invalid.
            binding.layoutBatteryOptimization.removeView(binding.batteryOptimizationWarningImage)
        }
        binding.batteryOptimizationImage.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            try {
                startActivity(intent)
            }
            catch (e: Exception) {
                Toast.makeText(this, getString(R.string.unable_open), Toast.LENGTH_SHORT).show()
            }
        }
        binding.layoutBatteryOptimization.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            try {
                startActivity(intent)
            }
            catch (e: Exception) {
                Toast.makeText(this, getString(R.string.unable_open), Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Repeats the battery checks from onCreate so that warnings disappear after the user changes
     * these modes in the system screens and returns.
     */
    override fun onResume() {
        super.onResume()

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Check battery saver setting
        val isPowerSaveMode = powerManager.isPowerSaveMode
        if (!isPowerSaveMode) {
            // Remove warning image if battery saver mode is disabled.
            binding.layoutBatterySaver.removeView(binding.batterySaverWarningImage)
        }

        // Check battery optimization setting
        val isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)
        if (isIgnoringBatteryOptimizations) {
            // Remove warning image if battery optimization is invalid.
            binding.layoutBatteryOptimization.removeView(binding.batteryOptimizationWarningImage)
        }
    }

    /**
     * Runs before onCreate, so the stored language is read from MyApplication.preferences rather
     * than from any field. It wraps the base context in one whose configuration uses that
     * language, and resources resolve to it from the start.
     */
    override fun attachBaseContext(base: Context) {
        // Change language to match the language setting in the preferences.
        val language = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
        // A null preference leaves the context unchanged.
        if (language == null) {
            // Language setting error. Skip it.
            super.attachBaseContext(base)
            return
        }

        var locale: Locale? = null
        // An empty code means the device default, so no locale is forced; for example "ja" becomes
        // Locale("ja").
        if (language != "") {
            locale = Locale(language)
        }

        if (locale != null) {
            val configuration = Configuration(base.resources.configuration)
            val localeList = LocaleList(locale)
            // Also sets the process-wide default locale list, not just this activity's
            // configuration.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            super.attachBaseContext(base.createConfigurationContext(configuration))
        }
        else {
            super.attachBaseContext(base)
        }
    }

    /**
     * The toolbar's up arrow closes the screen with the same result as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val intent = Intent()
                intent.putExtra("RELOAD_SETTING_ACTIVITY", false)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The stored CLOCK_TYPE_INT is used directly as a position in R.array.clock_array, so that
     * array's order must match what the stored value means.
     */
    private fun setupClockSpinner() {
        val arrayAdapter = ArrayAdapter<String>(this,
                                                R.layout.custom_spinner,
                                                resources.getStringArray(R.array.clock_array))
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerClock.adapter = arrayAdapter
        val clockType = MyApplication.preferences.getInt(PreferenceKey.CLOCK_TYPE_INT)
        binding.spinnerClock.setSelection(clockType)
    }

    /**
     * Rebuilds the max-speed choices with unit labels. With isInit the stored position is
     * selected; otherwise the position selected before rebuilding is kept. Called with false after
     * a unit change.
     */
    private fun setupMaxSpeedSpinner(isInit: Boolean) {
        // Read before the adapter is replaced, because setting a new adapter resets the selection.
        val selected = binding.spinnerMaxSpeed.selectedItemPosition

        // Both lists hold the same nine numbers, and only the unit label differs. The saved
        // position is therefore the same in both units: position 2 is "30 km/h" or "30 mph", with
        // no conversion.
        val items: Array<String> = if (unit == Unit.UNIT_METRIC) {
            arrayOf( "15 ${getString(R.string.common_km_hour)}",
                     "20 ${getString(R.string.common_km_hour)}",
                     "30 ${getString(R.string.common_km_hour)}",
                     "40 ${getString(R.string.common_km_hour)}",
                     "50 ${getString(R.string.common_km_hour)}",
                     "60 ${getString(R.string.common_km_hour)}",
                     "80 ${getString(R.string.common_km_hour)}",
                     "100 ${getString(R.string.common_km_hour)}",
                     "200 ${getString(R.string.common_km_hour)}" )
        } else {
            arrayOf( "15 ${getString(R.string.common_mph)}",
                     "20 ${getString(R.string.common_mph)}",
                     "30 ${getString(R.string.common_mph)}",
                     "40 ${getString(R.string.common_mph)}",
                     "50 ${getString(R.string.common_mph)}",
                     "60 ${getString(R.string.common_mph)}",
                     "80 ${getString(R.string.common_mph)}",
                     "100 ${getString(R.string.common_mph)}",
                     "200 ${getString(R.string.common_mph)}" )
        }

        val arrayAdapter = ArrayAdapter<String>(this, R.layout.custom_spinner, items)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerMaxSpeed.adapter = arrayAdapter
        if (isInit) {
            val maxSpeed = MyApplication.preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
            binding.spinnerMaxSpeed.setSelection(maxSpeed)
        } else {
            binding.spinnerMaxSpeed.setSelection(selected)
        }
    }

    /**
     * Prefers the unsaved edit over the loaded value and truncates toward zero.
     */
    private fun showOdoMeter() {
        val value = setOdometer ?: odometer
        if (unit == Unit.UNIT_METRIC) {
            // For example 12,345 m shows as 12 km.
            val km = (value / 1000.0).toInt()
            val text = "$km ${getString(R.string.common_km)}"
            binding.odoValue.setText(text, TextView.BufferType.NORMAL)
        }
        else {
            // Divides metres by TO_METER, the mile-to-metre factor used when saving miles, and
            // truncates to whole miles.
            val mi = (value / TO_METER).toInt()
            val text = "$mi ${getString(R.string.common_mi)}"
            binding.odoValue.setText(text, TextView.BufferType.NORMAL)
        }
    }

    /**
     * Prefers the unsaved edit and shows one decimal place in kg, or in lbs after conversion.
     */
    private fun showUserData() {
        val value = setUserWeight ?: userWeight
        if (unit == Unit.UNIT_METRIC) {
            // String.format uses the default locale, so the decimal separator can be a comma. For
            // example 70.0 kg shows "70.0 kg", and in imperial 70 × 2.20462262 = 154.32 shows
            // "154.3 lbs".
            val kgText = String.format("%.1f", value)
            val text = "$kgText ${getString(R.string.common_kg)}"
            binding.weightValue.text = text
        }
        else {
            val lbsText = String.format("%.1f", (value * TO_POUNDS))
            val text = "$lbsText ${getString(R.string.common_lbs)}"
            binding.weightValue.text = text
        }
    }

    /**
     * Maps a stored ItemType ordinal to its label; ITEM_NONE and any unknown ordinal both give the
     * empty-item label.
     */
    private fun getItemName(itemType: Int): String {
        return if (itemType == ItemType.ITEM_NONE.ordinal) {
            getString(R.string.item_empty)
        } else if (itemType == ItemType.ITEM_DISTANCE.ordinal) {
            getString(R.string.item_distance)
        } else if (itemType == ItemType.ITEM_SPEED.ordinal) {
            getString(R.string.item_speed)
        } else if (itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
            getString(R.string.item_average_speed)
        } else if (itemType == ItemType.ITEM_PEACE.ordinal) {
            getString(R.string.item_pace)
        } else if (itemType == ItemType.ITEM_ALTITUDE.ordinal) {
            getString(R.string.item_altitude)
        } else if (itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
            getString(R.string.item_elevation_gain)
        } else if (itemType == ItemType.ITEM_TIME_24.ordinal) {
            getString(R.string.item_clock24)
        } else if (itemType == ItemType.ITEM_TIME_12.ordinal) {
            getString(R.string.item_clock12)
        } else if (itemType == ItemType.ITEM_SLOPE.ordinal) {
            getString(R.string.item_slope)
        } else if (itemType == ItemType.ITEM_CALORIE.ordinal) {
            getString(R.string.item_calorie)
        } else if (itemType == ItemType.ITEM_BATTERY.ordinal) {
            getString(R.string.item_battery)
        } else {
            getString(R.string.item_empty)
        }
    }

    /**
     * Gives the display name for a stored language code; null, "" and any unknown code all give
     * the default-language label. The codes must match those in LanguageListener and
     * attachBaseContext.
     */
    private fun getLanguageString(countryCode: String?): String {
        return when (countryCode) {
            "de" -> "Deutsch"
            "en" -> "English"
            "es" -> "Español"
            "fr" -> "Français"
            "hu" -> "Magyar"
            "it" -> "Italiano"
            "ja" -> "日本語"
            "ko" -> "한국어"
            "nl" -> "Nederlands"
            "pl" -> "Polski"
            "pt" -> "Português"
            "ru" -> "P\u0443\u0441\u0441\u043a\u0438\u0439"
            "tr" -> "Türkçe"
            "zh" -> "简体中文"
            "cs" -> "\u010ce\u0161tina"
            "" -> getString(R.string.language_default)
            else -> getString(R.string.language_default)
        }
    }

    /**
     * Saves the edited settings each time the activity pauses, including when it finishes through
     * back, up or a language change. Writing here means any way of leaving keeps the edits.
     */
    override fun onPause() {
        super.onPause()

        // Save settings
        val sharedPref = MyApplication.preferences
        sharedPref.putInt(PreferenceKey.UNIT_INT, unit.ordinal)
        sharedPref.putBoolean(PreferenceKey.SCREEN_ON_BOOLEAN, screenOn)
        sharedPref.putBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN, autoPause)
        sharedPref.putBoolean(PreferenceKey.SHORT_LOG_DELETE_BOOLEAN, shortLogDel)

        // Edited values are written only when set, so the stored odometer and weight stay
        // untouched if the dialogs were never confirmed.
        if (setOdometer != null) {
            sharedPref.putLong(PreferenceKey.ODO_METER_LONG, setOdometer as Long)
        }
        if (setUserWeight != null) {
            sharedPref.putFloat(PreferenceKey.USER_WEIGHT_FLOAT, setUserWeight as Float)
        }

        // The spinner positions themselves are stored, not values, so they must keep their meaning
        // across adapter rebuilds.
        sharedPref.putInt(PreferenceKey.CLOCK_TYPE_INT, binding.spinnerClock.selectedItemPosition)
        sharedPref.putInt(PreferenceKey.MAX_SPEED_ORDINAL_INT, binding.spinnerMaxSpeed.selectedItemPosition)
        sharedPref.putInt(PreferenceKey.MAP_ITEM1_TYPE_INT, item1Type)
        sharedPref.putInt(PreferenceKey.MAP_ITEM2_TYPE_INT, item2Type)
        sharedPref.putBoolean(PreferenceKey.DST_LINE_BOOLEAN, dstLine)
        // Negated back to the stored sense; see mapAnimation.
        sharedPref.putBoolean(PreferenceKey.MAP_ANIMATION_BOOLEAN, !mapAnimation)
    }

    /**
     * Offers four design images. Tapping one stores METER_DESIGN_INT at once, updates the label,
     * sets the spinners' enabled state as onCreate does and closes the dialog.
     */
    private inner class MeterSelectListener : View.OnClickListener {
        override fun onClick(p0: View) {
            val inflater: LayoutInflater = this@SettingsActivity.layoutInflater
            @SuppressLint("InflateParams")
            val view = inflater.inflate(R.layout.dialog_meter_select, null)

            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(getString(R.string.common_cancel), null)
            builder.setView(view)

            val dialog = builder.create()

            val type1 = view.findViewById<ImageView>(R.id.type1_image)
            // The simple and graphical designs re-enable both spinners that a digital design
            // turned off.
            type1.setOnClickListener {
                binding.setMeterType.text = getString(R.string.meter_type1)
                MyApplication.preferences.putInt(PreferenceKey.METER_DESIGN_INT, MeterType.SIMPLE_DESIGN.ordinal)
                binding.spinnerClock.isEnabled = true
                binding.spinnerMaxSpeed.isEnabled = true

                dialog.dismiss()
            }

            val type2 = view.findViewById<ImageView>(R.id.type2_image)
            type2.setOnClickListener {
                binding.setMeterType.text = getString(R.string.meter_type2)
                MyApplication.preferences.putInt(PreferenceKey.METER_DESIGN_INT, MeterType.GRAPHICAL_DESIGN.ordinal)
                binding.spinnerClock.isEnabled = true
                binding.spinnerMaxSpeed.isEnabled = true

                dialog.dismiss()
            }

            val type3 = view.findViewById<ImageView>(R.id.type3_image)
            type3.setOnClickListener {
                binding.setMeterType.text = getString(R.string.meter_type3)
                MyApplication.preferences.putInt(PreferenceKey.METER_DESIGN_INT, MeterType.DIGITAL_DESIGN_TYPE1.ordinal)
                // The digital designs disable both spinners, matching the rule applied at startup.
                binding.spinnerClock.isEnabled = false // No clock display
                binding.spinnerMaxSpeed.isEnabled = false

                dialog.dismiss()
            }

            val type4 = view.findViewById<ImageView>(R.id.type4_image)
            type4.setOnClickListener {
                binding.setMeterType.text = getString(R.string.meter_type4)
                MyApplication.preferences.putInt(PreferenceKey.METER_DESIGN_INT, MeterType.DIGITAL_DESIGN_TYPE2.ordinal)
                binding.spinnerClock.isEnabled = false // No clock display
                binding.spinnerMaxSpeed.isEnabled = false

                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * Opens a numeric dialog for the odometer in the current unit. Confirming with OK or Enter
     * stores the result in metres in setOdometer and refreshes the display; nothing is saved until
     * onPause.
     */
    private inner class OdoListener : View.OnClickListener {
        override fun onClick(p0: View) {
            val inflater: LayoutInflater = this@SettingsActivity.layoutInflater
            @SuppressLint("InflateParams")
            val view = inflater.inflate( R.layout.dialog_input_odo_value, null)

            val unitTextView = view.findViewById<TextView>(R.id.dialog_unit)
            val editText = view.findViewById<EditText>(R.id.dialog_edit_text)

            // Prefills the current value, unsaved edit first, as whole km, or as miles via
            // TO_MILE.
            val v = setOdometer ?: odometer
            if (unit == Unit.UNIT_METRIC) {
                val km = (v / 1000.0).toInt()
                editText.setText(km.toString())
                unitTextView.text = getString(R.string.common_km)
            }
            else {
                val mi = (v / 1000.0 * TO_MILE).toInt()
                editText.setText(mi.toString())
                unitTextView.text = getString(R.string.common_mi)
            }

            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
            builder.setView(view)
            // An empty field is ignored, so the previous value stays.
            builder.setPositiveButton(getString(R.string.odo_dialog_ok)) { _, _ ->
                val inputValue = editText.text.toString()
                if (inputValue.isNotEmpty()) {
                    if (unit == Unit.UNIT_METRIC) {
                        // Whole kilometres to metres, for example "1500" becomes 1,500,000.
                        setOdometer = inputValue.toLong() * 1000 // Meter
                    } else {
                        // Miles are scaled by TO_METER and rounded up to the next whole metre.
                        setOdometer = ceil(inputValue.toLong() * TO_METER).toLong() // mile to meter
                    }
                    showOdoMeter()
                }
            }
            builder.setNegativeButton(getString(R.string.common_cancel)) { _, _ -> }
            val dialog = builder.create()
            dialog.show()

            // Set after show(), so the dialog window exists and the keyboard opens with it.
            dialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            editText.setSelection(editText.text.length)
            // Enter applies the same conversion as OK and then closes the dialog, because Enter
            // does not press the positive button.
            editText.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    val inputValue = editText.text.toString()
                    if (inputValue.isNotEmpty()) {
                        if (unit == Unit.UNIT_METRIC) {
                            setOdometer = inputValue.toLong() * 1000 // Meter
                        } else {
                            setOdometer = ceil(inputValue.toLong() * TO_METER).toLong() // mile to meter
                        }
                        showOdoMeter()
                    }
                    dialog.dismiss()
                }
                // Returning false leaves the key event unconsumed, so normal handling continues.
                false
            }
        }
    }

    /**
     * Switches between metric and imperial. The list's checked index is unit.ordinal, so
     * R.array.unit_array must list metric at 0, which is also the index tested below. The new unit
     * is held in the field and saved in onPause.
     */
    private inner class UnitListener : View.OnClickListener {
        override fun onClick(p0: View) {
            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
                .setTitle(getString(R.string.unit_setting_title))
                .setSingleChoiceItems(
                    resources.getStringArray(R.array.unit_array) as Array<CharSequence?>,
                    unit.ordinal) { dialog, which ->
                    if (which == 0) {
                        binding.setUnit.text = getString(R.string.unit_metric)
                        unit = Unit.UNIT_METRIC
                    } else {
                        binding.setUnit.text = getString(R.string.unit_imperial)
                        unit = Unit.UNIT_IMPERIAL
                    }

                    // Re-renders values that depend on unit; the stored metres and kilograms do
                    // not change.
                    showOdoMeter()
                    showUserData()
                    dialog.dismiss()

                    // false keeps the current max-speed position and only swaps the labels.
                    setupMaxSpeedSpinner(false)
                }
                .setNegativeButton(getString(R.string.common_cancel)) { _, _ -> }

            builder.show()
        }
    }

    /**
     * Edits map item slot 1 or 2 through a radio dialog. Choosing an entry stores the ItemType
     * ordinal in that slot's field, updates its label and closes the dialog; onPause saves it.
     */
    private inner class MapItemListener(val itemNo: Int) : View.OnClickListener {
        override fun onClick(p0: View) {
            val type = if (itemNo == 1) {
                item1Type
            }
            else {
                item2Type
            }
            val checked: Int
            // The radio IDs do not follow the ordinals, so this table and the reverse one in the
            // listener below must be kept in step.
            if (type == ItemType.ITEM_NONE.ordinal) {
                checked = R.id.item_type_1
            } else if (type == ItemType.ITEM_DISTANCE.ordinal) {
                checked = R.id.item_type_2
            } else if (type == ItemType.ITEM_SPEED.ordinal) {
                checked = R.id.item_type_6
            } else if (type == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
                checked = R.id.item_type_7
            } else if (type == ItemType.ITEM_PEACE.ordinal) {
                checked = R.id.item_type_9
            } else if (type == ItemType.ITEM_ALTITUDE.ordinal) {
                checked = R.id.item_type_12
            } else if (type == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
                checked = R.id.item_type_17
            } else if (type == ItemType.ITEM_TIME_24.ordinal) {
                checked = R.id.item_type_20
            } else if (type == ItemType.ITEM_TIME_12.ordinal) {
                checked = R.id.item_type_21
            } else if (type == ItemType.ITEM_SLOPE.ordinal) {
                checked = R.id.item_type_19
            } else if (type == ItemType.ITEM_CALORIE.ordinal) {
                checked = R.id.item_type_23
            } else if (type == ItemType.ITEM_BATTERY.ordinal) {
                checked = R.id.item_type_24
            } else {
                checked = R.id.item_type_1
            }

            val inflater: LayoutInflater = this@SettingsActivity.layoutInflater
            @SuppressLint("InflateParams")
            val view = inflater.inflate(R.layout.dialog_map_item_select, null)
            // The button is checked before the group listener is attached, so prechecking does not
            // fire the listener and close the dialog.
            val radioButton = view.findViewById<RadioButton>(checked)
            radioButton.isChecked = true

            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
            builder.setNegativeButton(getString(R.string.common_cancel), null)
            builder.setView(view)

            val dialog = builder.create()

            val rg = view.findViewById<RadioGroup>(R.id.radio_item_select)
            // Fires on a new choice; an unknown ID maps to ITEM_NONE.
            rg.setOnCheckedChangeListener { _, id ->
                val itemType = when (id) {
                    R.id.item_type_1 -> ItemType.ITEM_NONE
                    R.id.item_type_2 -> ItemType.ITEM_DISTANCE
                    R.id.item_type_6 -> ItemType.ITEM_SPEED
                    R.id.item_type_7 -> ItemType.ITEM_AVERAGE_SPEED
                    R.id.item_type_9 -> ItemType.ITEM_PEACE
                    R.id.item_type_12 -> ItemType.ITEM_ALTITUDE
                    R.id.item_type_17 -> ItemType.ITEM_ELEVATION_GAIN
                    R.id.item_type_20 -> ItemType.ITEM_TIME_24
                    R.id.item_type_21 -> ItemType.ITEM_TIME_12
                    R.id.item_type_19 -> ItemType.ITEM_SLOPE
                    R.id.item_type_23 -> ItemType.ITEM_CALORIE
                    R.id.item_type_24 -> ItemType.ITEM_BATTERY
                    else -> ItemType.ITEM_NONE
                }

                // Any slot number other than 1 edits slot 2.
                if (itemNo == 1) {
                    binding.mapItem1Description.text = getItemName(itemType.ordinal)
                    item1Type = itemType.ordinal
                }
                else {
                    binding.mapItem2Description.text = getItemName(itemType.ordinal)
                    item2Type = itemType.ordinal
                }
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * Opens a decimal dialog for body weight in the current unit. Confirming with OK or Enter
     * stores kilograms in setUserWeight and refreshes the display; onPause saves it.
     */
    private inner class UserWeightListener : View.OnClickListener {
        override fun onClick(p0: View) {
            val inflater: LayoutInflater = this@SettingsActivity.layoutInflater
            @SuppressLint("InflateParams")
            val view = inflater.inflate( R.layout.dialog_input_weight_value, null)

            val unitTextView = view.findViewById<TextView>(R.id.dialog_unit)
            val editText = view.findViewById<EditText>(R.id.dialog_edit_text)

            val v = setUserWeight ?: userWeight
            if (unit == Unit.UNIT_METRIC) {
                // Commas from the default-locale format become dots so the prefilled text parses
                // with toFloat.
                val kg = String.format("%.1f", v)
                editText.setText(kg.replace(",", "."))
                unitTextView.text = getString(R.string.common_kg)
            }
            else {
                val lbs = String.format("%.1f",v * TO_POUNDS)
                editText.setText(lbs.replace(",", "."))
                unitTextView.text = getString(R.string.common_lbs)
            }

            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
            builder.setView(view)
            // An empty field leaves the previous value unchanged.
            builder.setPositiveButton(getString(R.string.odo_dialog_ok)) { _, _ ->
                var inputValue = editText.text.toString()
                // Accepts a comma typed as the decimal separator.
                inputValue = inputValue.replace(",", ".")
                if (inputValue.isNotEmpty()) {
                    if (unit == Unit.UNIT_METRIC) {
                        setUserWeight = inputValue.toFloat() // kg
                    } else {
                        // Converted back to kilograms; for example 154.3 lbs × 0.45359237 ≈ 69.99
                        // kg.
                        setUserWeight = (inputValue.toFloat() * TO_KG).toFloat() // lbs to kg
                    }
                    showUserData()
                }
            }
            builder.setNegativeButton(getString(R.string.common_cancel)) { _, _ -> }
            val dialog = builder.create()
            dialog.show()

            dialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            editText.setSelection(editText.text.length)
            // Enter applies the same parsing as OK, then closes the dialog.
            editText.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    var inputValue = editText.text.toString()
                    inputValue = inputValue.replace(",", ".")
                    if (inputValue.isNotEmpty()) {
                        if (unit == Unit.UNIT_METRIC) {
                            setUserWeight = inputValue.toFloat() // kg
                        } else {
                            setUserWeight = (inputValue.toFloat() * TO_KG).toFloat() // lbs to kg
                        }
                        showUserData()
                    }
                    dialog.dismiss()
                }
                false
            }
        }
    }

    /**
     * Lets the user pick a language. A choice is stored at once together with
     * RELOAD_ACTIVITY_BOOLEAN, and the activity then finishes with RELOAD_SETTING_ACTIVITY true.
     * The new language takes effect through attachBaseContext the next time an activity is
     * created.
     */
    private inner class LanguageListener : View.OnClickListener {
        override fun onClick(p0: View) {
            // Read from the preferences rather than a field, since the language is stored
            // immediately on selection.
            val language = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
            val checked = when (language) {
                "de" -> R.id.language_german
                "en" -> R.id.language_english
                "es" -> R.id.language_spanish
                "fr" -> R.id.language_french
                "hu" -> R.id.language_hungarian
                "it" -> R.id.language_italy
                "ja" -> R.id.language_japanese
                "ko" -> R.id.language_korea
                "nl" -> R.id.language_netherlands
                "pl" -> R.id.language_poland
                "pt" -> R.id.language_portugal
                "ru" -> R.id.language_russia
                "tr" -> R.id.language_turkish
                "zh" -> R.id.language_chinese
                "cs" -> R.id.language_czech
                "" -> R.id.language_default
                else -> R.id.language_default
            }

            val inflater: LayoutInflater = this@SettingsActivity.layoutInflater
            @SuppressLint("InflateParams")
            val view = inflater.inflate( R.layout.dialog_language_select, null)
            // Checked before the group listener is attached, so opening the dialog does not
            // trigger a language change.
            val radioButton = view.findViewById<RadioButton>(checked)
            radioButton.isChecked = true

            val builder = AlertDialog.Builder(this@SettingsActivity, R.style.MyAlertDialog)
            builder.setNegativeButton(getString(R.string.common_cancel), null)
            builder.setView(view)
            val dialog = builder.create()

            val rg = view.findViewById<RadioGroup>(R.id.radio_language_select)
            // The IDs map back to the same codes that getLanguageString and attachBaseContext
            // accept, and the default entry maps to "".
            rg.setOnCheckedChangeListener { _, id ->
                val languageCode = when (id) {
                    R.id.language_german -> "de"
                    R.id.language_english -> "en"
                    R.id.language_spanish -> "es"
                    R.id.language_french -> "fr"
                    R.id.language_hungarian -> "hu"
                    R.id.language_italy -> "it"
                    R.id.language_japanese -> "ja"
                    R.id.language_korea -> "ko"
                    R.id.language_netherlands -> "nl"
                    R.id.language_poland -> "pl"
                    R.id.language_portugal -> "pt"
                    R.id.language_russia -> "ru"
                    R.id.language_turkish -> "tr"
                    R.id.language_chinese -> "zh"
                    R.id.language_czech -> "cs"
                    R.id.language_default -> ""
                    else -> ""
                }
                // Stored before finishing, since the language is not part of what onPause saves.
                MyApplication.preferences.putString(PreferenceKey.LANGUAGE_TYPE_STRING, languageCode)
                MyApplication.preferences.putBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN, true)

                dialog.dismiss()

                // finish() still runs onPause afterwards, so the other edited settings are saved
                // too.
                val intent = Intent()
                intent.putExtra("RELOAD_SETTING_ACTIVITY", true)
                setResult(RESULT_OK, intent)
                finish()
            }
            dialog.show()
        }
    }
}
