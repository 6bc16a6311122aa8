/*
 * Wraps one private SharedPreferences file behind PreferenceKey-typed accessors. Construction runs
 * three steps in a fixed order. It first checks that every key names its type by suffix. It then
 * writes a default for each key that is still absent, and finally runs version migrations keyed on
 * the stored VERSION_INT. After that, each getter and setter checks that the key's suffix matches
 * the accessor's type, then reads the value or writes it with its own apply().
 */
package io.github.zenvilor.bicycle_computer

import android.content.Context
import android.content.SharedPreferences

import io.github.zenvilor.bicycle_computer.PreferenceKey.*
import io.github.zenvilor.bicycle_computer.activity.maps.MapStyle
import io.github.zenvilor.bicycle_computer.activity.meter.ClockType
import io.github.zenvilor.bicycle_computer.activity.meter.ItemType
import io.github.zenvilor.bicycle_computer.activity.meter.MaxSpeed
import io.github.zenvilor.bicycle_computer.activity.meter.MeterType
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.history.DateRange

class Preferences(context: Context) {

    /**
     * Assigned once in init before any other step, and every accessor goes through it.
     */
    private var prefs: SharedPreferences

    companion object {
        /**
         * The schema version that VERSION_INT is compared against; an install that stored a lower
         * number runs the matching migration blocks in init, then has this value written.
         */
        private const val CURRENT_VERSION: Int = 22
        private const val SUFFIX_BOOLEAN = "_BOOLEAN"
        private const val SUFFIX_INT = "_INT"
        private const val SUFFIX_LONG = "_LONG"
        private const val SUFFIX_FLOAT = "_FLOAT"
        private const val SUFFIX_STRING = "_STRING"
        /**
         * The five accepted type suffixes. Every key must end with one of them, and each typed
         * accessor checks the key against exactly one.
         */
        private val SUFFIXES = arrayOf(SUFFIX_BOOLEAN, SUFFIX_INT, SUFFIX_LONG, SUFFIX_FLOAT, SUFFIX_STRING)
    }

    init {
        prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        val keys = enumValues<PreferenceKey>()

        // Fails fast with IllegalStateException (via error) while constructing if any key lacks a
        // suffix. For example, a key named SPEED would fail here, while SPEED_INT passes.
        for (key in keys){
            var isOk = false
            for (suffix in SUFFIXES){
                if (key.name.endsWith(suffix)){
                    isOk = true
                    break
                }
            }

            if (!isOk){
                error("$key has no type suffix.")
            }
        }

        // Each key is read with its default and written back unchanged if present. Stored values
        // therefore survive, and only missing keys receive the default given here.
        val editor: SharedPreferences.Editor = prefs.edit()

        // On a fresh install VERSION_INT is absent, so it is written as CURRENT_VERSION; the
        // migration blocks below then see no older version and are skipped.
        editor.putInt(VERSION_INT.name, prefs.getInt(VERSION_INT.name, CURRENT_VERSION))
        editor.putString(LANGUAGE_TYPE_STRING.name, prefs.getString(LANGUAGE_TYPE_STRING.name, ""))
        editor.putBoolean(RELOAD_ACTIVITY_BOOLEAN.name, prefs.getBoolean(RELOAD_ACTIVITY_BOOLEAN.name, false))
        // Enum-valued settings are stored as ordinals, so reordering the constants of Unit,
        // MaxSpeed, MeterType, ClockType, ItemType, DateRange or MapStyle changes what saved
        // values mean.
        editor.putInt(UNIT_INT.name, prefs.getInt(UNIT_INT.name, Unit.UNIT_METRIC.ordinal))
        editor.putBoolean(SCREEN_ON_BOOLEAN.name, prefs.getBoolean(SCREEN_ON_BOOLEAN.name, true))
        editor.putBoolean(AUTO_PAUSE_BOOLEAN.name, prefs.getBoolean(AUTO_PAUSE_BOOLEAN.name, true))
        editor.putInt(MAX_SPEED_ORDINAL_INT.name, prefs.getInt(MAX_SPEED_ORDINAL_INT.name, MaxSpeed.MAX_SPEED_60.ordinal))
        editor.putLong(ODO_METER_LONG.name, prefs.getLong(ODO_METER_LONG.name, 0L))
        editor.putLong(TRIP_METER_LONG.name, prefs.getLong(TRIP_METER_LONG.name, 0L))
        editor.putInt(LAST_SELECTED_TAB_INT.name, prefs.getInt(LAST_SELECTED_TAB_INT.name, 0))
        editor.putFloat(LAST_GEOID_FLOAT.name, prefs.getFloat(LAST_GEOID_FLOAT.name, 0.0f))
        editor.putBoolean(DARK_MODE_BOOLEAN.name, prefs.getBoolean(DARK_MODE_BOOLEAN.name, true))
        editor.putBoolean(SHORT_LOG_DELETE_BOOLEAN.name, prefs.getBoolean(SHORT_LOG_DELETE_BOOLEAN.name, false))
        editor.putLong(BANNER_TIME_LONG.name, prefs.getLong(BANNER_TIME_LONG.name, 0L))
        editor.putLong(LAST_SHOW_RATE_US_TIME_LONG.name, prefs.getLong(LAST_SHOW_RATE_US_TIME_LONG.name, 0L))
        editor.putFloat(USER_WEIGHT_FLOAT.name, prefs.getFloat(USER_WEIGHT_FLOAT.name, 60.0f))
        editor.putInt(METER_DESIGN_INT.name, prefs.getInt(METER_DESIGN_INT.name, MeterType.GRAPHICAL_DESIGN.ordinal))
        editor.putBoolean(CLOCK_SECOND_BOOLEAN.name, prefs.getBoolean(CLOCK_SECOND_BOOLEAN.name, false))
        editor.putInt(CLOCK_TYPE_INT.name, prefs.getInt(CLOCK_TYPE_INT.name, ClockType.USE_24_HOUR.ordinal))
        editor.putInt(ITEM1_TYPE_INT.name, prefs.getInt(ITEM1_TYPE_INT.name, ItemType.ITEM_AVERAGE_SPEED.ordinal))
        editor.putInt(ITEM2_TYPE_INT.name, prefs.getInt(ITEM2_TYPE_INT.name, ItemType.ITEM_MAX_SPEED.ordinal))
        editor.putInt(ITEM3_TYPE_INT.name, prefs.getInt(ITEM3_TYPE_INT.name, ItemType.ITEM_TOTAL_DISTANCE.ordinal))
        editor.putInt(ITEM4_TYPE_INT.name, prefs.getInt(ITEM4_TYPE_INT.name, ItemType.ITEM_ALTITUDE.ordinal))
        editor.putInt(ITEM5_TYPE_INT.name, prefs.getInt(ITEM5_TYPE_INT.name, ItemType.ITEM_AVERAGE_PACE.ordinal))
        editor.putInt(ITEM6_TYPE_INT.name, prefs.getInt(ITEM6_TYPE_INT.name, ItemType.ITEM_HOW_TO.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM0_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM0_INT.name, ItemType.ITEM_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM1_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM1_INT.name, ItemType.ITEM_DISTANCE.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM2_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM2_INT.name, ItemType.ITEM_TOTAL_DISTANCE.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM3_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM3_INT.name, ItemType.ITEM_AVERAGE_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM4_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM4_INT.name, ItemType.ITEM_MAX_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM5_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM5_INT.name, ItemType.ITEM_ALTITUDE.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM6_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM6_INT.name, ItemType.ITEM_AVERAGE_PACE.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM7_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM7_INT.name, ItemType.ITEM_TIME_24.ordinal))
        editor.putInt(DIGITAL_TYPE1_ITEM8_INT.name, prefs.getInt(DIGITAL_TYPE1_ITEM8_INT.name, ItemType.ITEM_HOW_TO.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM00_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM00_INT.name, ItemType.ITEM_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM01_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM01_INT.name, ItemType.ITEM_DISTANCE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM02_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM02_INT.name, ItemType.ITEM_TOTAL_DISTANCE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM03_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM03_INT.name, ItemType.ITEM_AVERAGE_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM04_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM04_INT.name, ItemType.ITEM_MAX_SPEED.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM05_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM05_INT.name, ItemType.ITEM_AVERAGE_PACE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM06_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM06_INT.name, ItemType.ITEM_ALTITUDE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM07_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM07_INT.name, ItemType.ITEM_MAX_ALTITUDE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM08_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM08_INT.name, ItemType.ITEM_CALORIE.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM09_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM09_INT.name, ItemType.ITEM_BATTERY.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM10_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM10_INT.name, ItemType.ITEM_TIME_24.ordinal))
        editor.putInt(DIGITAL_TYPE2_ITEM11_INT.name, prefs.getInt(DIGITAL_TYPE2_ITEM11_INT.name, ItemType.ITEM_HOW_TO.ordinal))
        editor.putInt(HISTORY_DATE_RANGE_INT.name, prefs.getInt(HISTORY_DATE_RANGE_INT.name, DateRange.DATE_RANGE_LAST_30_DAYS.ordinal))
        // -1 marks that no custom start or end of the history date range has been chosen yet.
        editor.putLong(DATE_RANGE_USER_START_LONG.name, prefs.getLong(DATE_RANGE_USER_START_LONG.name, -1L))
        editor.putLong(DATE_RANGE_USER_END_LONG.name, prefs.getLong(DATE_RANGE_USER_END_LONG.name, -1L))
        editor.putInt(HISTORY_SHOW_COUNT_INT.name, prefs.getInt(HISTORY_SHOW_COUNT_INT.name, 0))
        editor.putLong(LAST_REVIEW_DIALOG_TIME_LONG.name, prefs.getLong(LAST_REVIEW_DIALOG_TIME_LONG.name, 0L))
        // These coordinates and zoom are only the starting map position until other values are
        // saved under these keys.
        editor.putFloat(LAST_LATITUDE_FLOAT.name, prefs.getFloat(LAST_LATITUDE_FLOAT.name, 37.422400f))
        editor.putFloat(LAST_LONGITUDE_FLOAT.name, prefs.getFloat(LAST_LONGITUDE_FLOAT.name, -122.084000f))
        editor.putFloat(LAST_ZOOM_FLOAT.name, prefs.getFloat(LAST_ZOOM_FLOAT.name, 14.0f))
        editor.putInt(MAP_STYLE_INT.name, prefs.getInt(MAP_STYLE_INT.name, MapStyle.NORMAL_MAP.ordinal))
        editor.putInt(MAP_STYLE_HISTORY_INT.name, prefs.getInt(MAP_STYLE_HISTORY_INT.name, MapStyle.NORMAL_MAP.ordinal))
        editor.putBoolean(COURSE_UP_BOOLEAN.name, prefs.getBoolean(COURSE_UP_BOOLEAN.name, false))
        editor.putString(DST_LATITUDE_STRING.name, prefs.getString(DST_LATITUDE_STRING.name, "0"))
        editor.putString(DST_LONGITUDE_STRING.name, prefs.getString(DST_LONGITUDE_STRING.name, "0"))
        editor.putBoolean(DST_LINE_BOOLEAN.name, prefs.getBoolean(DST_LINE_BOOLEAN.name, true))
        editor.putBoolean(ITEM1_DISPLAY_BOOLEAN.name, prefs.getBoolean(ITEM1_DISPLAY_BOOLEAN.name, true))
        editor.putBoolean(ITEM2_DISPLAY_BOOLEAN.name, prefs.getBoolean(ITEM2_DISPLAY_BOOLEAN.name, true))
        editor.putInt(MAP_ITEM1_TYPE_INT.name, prefs.getInt(MAP_ITEM1_TYPE_INT.name, ItemType.ITEM_SPEED.ordinal))
        editor.putInt(MAP_ITEM2_TYPE_INT.name, prefs.getInt(MAP_ITEM2_TYPE_INT.name, ItemType.ITEM_DISTANCE.ordinal))
        editor.putLong(MAP_REWARD_TIME_LONG.name, prefs.getLong(MAP_REWARD_TIME_LONG.name, 0L))
        editor.putLong(MAP_DESTINATION_SETTING_TIME_LONG.name, prefs.getLong(MAP_DESTINATION_SETTING_TIME_LONG.name, 0L))
        editor.putLong(MAP_GPX_ROUTE_SETTING_TIME_LONG.name, prefs.getLong(MAP_GPX_ROUTE_SETTING_TIME_LONG.name, 0L))
        editor.putBoolean(SHOW_ALTITUDE_CHART_BOOLEAN.name, prefs.getBoolean(SHOW_ALTITUDE_CHART_BOOLEAN.name, true))
        // After seeding, getString on this key yields "-" rather than null when no file name has
        // been saved.
        editor.putString(GPX_FILE_NAME_STRING.name, prefs.getString(GPX_FILE_NAME_STRING.name, "-"))
        editor.putBoolean(MAP_ANIMATION_BOOLEAN.name, prefs.getBoolean(MAP_ANIMATION_BOOLEAN.name, true))
        editor.putBoolean(AUTO_CENTER_BOOLEAN.name, prefs.getBoolean(AUTO_CENTER_BOOLEAN.name, false))
        editor.putBoolean(NEW_FUNCTION_TAP_ROUTE_BOOLEAN.name, prefs.getBoolean(NEW_FUNCTION_TAP_ROUTE_BOOLEAN.name, true))
        // apply() updates the in-memory map at once and writes to disk in the background, so the
        // version read just below already reflects the seeded values.
        editor.apply()

        // Because seeding keeps any existing value, this is the version saved by an earlier run.
        // CURRENT_VERSION appears here only when the key was absent.
        val version: Int = prefs.getInt(VERSION_INT.name, CURRENT_VERSION)
        if (CURRENT_VERSION > version) { // Version Update.
            // For example, a stored ordinal two below MAX_SPEED_100's becomes exactly
            // MAX_SPEED_100's. One below it would land past MAX_SPEED_100 and is reset to
            // MAX_SPEED_60 instead.
            if (version <= 15) { // Shift the max speed setting by two steps.
                var maxSpeed: Int = prefs.getInt(MAX_SPEED_ORDINAL_INT.name, MaxSpeed.MAX_SPEED_60.ordinal)
                maxSpeed += 2
                if (maxSpeed > MaxSpeed.MAX_SPEED_100.ordinal) {
                    maxSpeed = MaxSpeed.MAX_SPEED_60.ordinal
                }
                val ed: SharedPreferences.Editor = prefs.edit()
                ed.putInt(MAX_SPEED_ORDINAL_INT.name, maxSpeed)
                ed.apply()
            }
            // Blocks are independent checks, not else-branches. An install at version 10 runs
            // both, in this order, before the version is bumped.
            if (version <= 19) {
                var item1Type: Int
                var item2Type: Int

                // 1
                var display = prefs.getBoolean(ITEM1_DISPLAY_BOOLEAN.name, true)

                // The old display flags decide the map item. True keeps the item shown (ITEM_SPEED
                // here, ITEM_DISTANCE for the second slot), and false maps to ITEM_NONE.
                item1Type = if (display) {
                    ItemType.ITEM_SPEED.ordinal
                } else {
                    ItemType.ITEM_NONE.ordinal
                }

                // 2
                display = prefs.getBoolean(ITEM2_DISPLAY_BOOLEAN.name, true)
                item2Type = if (display) {
                    ItemType.ITEM_DISTANCE.ordinal
                } else {
                    ItemType.ITEM_NONE.ordinal
                }

                // These writes replace whatever MAP_ITEM1_TYPE_INT and MAP_ITEM2_TYPE_INT held
                // after seeding.
                val ed: SharedPreferences.Editor = prefs.edit()
                ed.putInt(MAP_ITEM1_TYPE_INT.name, item1Type)
                ed.putInt(MAP_ITEM2_TYPE_INT.name, item2Type)
                ed.apply()
            }
            // Update Version.
            val ed: SharedPreferences.Editor = prefs.edit()
            // Written last, after the migration blocks, so the next construction reads
            // CURRENT_VERSION and skips all migrations.
            ed.putInt(VERSION_INT.name, CURRENT_VERSION)
            ed.apply()
        }
    }

    /**
     * The suffix check keeps each accessor on keys of its own type, and a mismatch throws
     * IllegalArgumentException before SharedPreferences is touched. The false fallback applies
     * only to keys that init did not seed.
     */
    fun getBoolean(key: PreferenceKey): Boolean {
        if (!key.name.endsWith(SUFFIX_BOOLEAN)){
            throw IllegalArgumentException("Key Error")
        }else{
            return prefs.getBoolean(key.name, false)
        }
    }

    /**
     * Returns 0 only for a key that is absent, which does not happen for keys seeded in init.
     */
    fun getInt(key: PreferenceKey): Int {
        if (!key.name.endsWith(SUFFIX_INT)){
            throw IllegalArgumentException("Key Error")
        }else{
            return prefs.getInt(key.name, 0)
        }
    }

    /**
     * The same suffix check applies, here against _LONG, and the 0L fallback is reached only for
     * unseeded keys.
     */
    fun getLong(key: PreferenceKey): Long {
        if (!key.name.endsWith(SUFFIX_LONG)){
            throw IllegalArgumentException("Key Error")
        }else{
            return prefs.getLong(key.name, 0L)
        }
    }

    /**
     * 0.0f is returned only for an absent key, since the seeded float keys all have their own
     * defaults.
     */
    fun getFloat(key: PreferenceKey): Float {
        if (!key.name.endsWith(SUFFIX_FLOAT)){
            throw IllegalArgumentException("Key Error")
        }else{
            return prefs.getFloat(key.name, 0.0f)
        }
    }

    /**
     * The only nullable getter. It returns null only for an absent key; every string key seeded in
     * init gets a non-null default.
     */
    fun getString(key: PreferenceKey): String? {
        if (!key.name.endsWith(SUFFIX_STRING)){
            throw IllegalArgumentException("Key Error")
        }else{
            return prefs.getString(key.name, null)
        }
    }

    /**
     * Each put opens its own editor and calls apply(), so a series of puts makes separate
     * background commits. The new value is still visible to getters immediately.
     */
    fun putBoolean(key: PreferenceKey, value: Boolean){
        if (!key.name.endsWith(SUFFIX_BOOLEAN)){
            throw IllegalArgumentException("Key Error")
        }else{
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putBoolean(key.name, value)
            editor.apply()
        }
    }

    /**
     * Stores any Int; nothing here limits enum-ordinal keys to a valid range.
     */
    fun putInt(key: PreferenceKey, value: Int){
        if (!key.name.endsWith(SUFFIX_INT)){
            throw IllegalArgumentException("Key Error")
        }else{
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putInt(key.name, value)
            editor.apply()
        }
    }

    /**
     * A key with any other suffix, such as TRIP_METER_LONG passed to putInt, is rejected; only
     * _LONG keys reach the editor here.
     */
    fun putLong(key: PreferenceKey, value: Long){
        if (!key.name.endsWith(SUFFIX_LONG)){
            throw IllegalArgumentException("Key Error")
        }else{
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putLong(key.name, value)
            editor.apply()
        }
    }

    /**
     * As with the other setters, the suffix mismatch throws IllegalArgumentException before
     * anything is written.
     */
    fun putFloat(key: PreferenceKey, value: Float){
        if (!key.name.endsWith(SUFFIX_FLOAT)){
            throw IllegalArgumentException("Key Error")
        }else{
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putFloat(key.name, value)
            editor.apply()
        }
    }

    /**
     * The value parameter is non-null, so string keys written through this method never become
     * null.
     */
    fun putString(key: PreferenceKey, value: String){
        if (!key.name.endsWith(SUFFIX_STRING)){
            throw IllegalArgumentException("Key Error")
        }else{
            val editor: SharedPreferences.Editor = prefs.edit()
            editor.putString(key.name, value)
            editor.apply()
        }
    }
}
