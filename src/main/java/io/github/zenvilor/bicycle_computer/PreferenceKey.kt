/*
 * Lists every stored setting key as an enum constant whose name ends in a type suffix (_BOOLEAN,
 * _INT, _LONG, _FLOAT or _STRING). Preferences stores each value under the constant's name, checks
 * when it is constructed that every constant carries a suffix, and lets each typed getter and
 * setter accept only keys whose suffix matches its type.
 */
package io.github.zenvilor.bicycle_computer

/**
 * Renaming a constant changes the key its value is stored under, so values saved under the old
 * name stop being read. A new constant also needs a default seeded in Preferences' init; without
 * one, its getter returns the plain fallback (false, 0, 0L, 0.0f or null).
 */
enum class PreferenceKey {
    /**
     * The trailing numbers follow declaration order, so they match each constant's ordinal,
     * running from 0 here to 71 at the end.
     */
    VERSION_INT,                                // 0
    LANGUAGE_TYPE_STRING,                       // 1
    RELOAD_ACTIVITY_BOOLEAN,                    // 2
    UNIT_INT,                                   // 3
    SCREEN_ON_BOOLEAN,                          // 4
    AUTO_PAUSE_BOOLEAN,                         // 5
    /**
     * Holds a MaxSpeed ordinal rather than a speed. Preferences shifts it by two when upgrading
     * from version 15 or older.
     */
    MAX_SPEED_ORDINAL_INT,                      // 6
    ODO_METER_LONG,                             // 7
    TRIP_METER_LONG,                            // 8
    LAST_SELECTED_TAB_INT,                      // 9
    LAST_GEOID_FLOAT,                           // 10
    DARK_MODE_BOOLEAN,                          // 11
    SHORT_LOG_DELETE_BOOLEAN,                   // 12
    BANNER_TIME_LONG,                           // 13

    LAST_SHOW_RATE_US_TIME_LONG,                // 14
    USER_WEIGHT_FLOAT,                          // 15
    METER_DESIGN_INT,                           // 16
    CLOCK_SECOND_BOOLEAN,                       // 17
    CLOCK_TYPE_INT,                             // 18
    /**
     * ITEM1 to ITEM6 each hold an ItemType ordinal, and each is seeded with a different default
     * item.
     */
    ITEM1_TYPE_INT,                             // 19
    ITEM2_TYPE_INT,                             // 20
    ITEM3_TYPE_INT,                             // 21
    ITEM4_TYPE_INT,                             // 22
    ITEM5_TYPE_INT,                             // 23
    ITEM6_TYPE_INT,                             // 24
    /**
     * Nine slots (ITEM0 to ITEM8) serve the first digital layout and twelve (ITEM00 to ITEM11)
     * serve the second. Each holds an ItemType ordinal.
     */
    DIGITAL_TYPE1_ITEM0_INT,                    // 25
    DIGITAL_TYPE1_ITEM1_INT,                    // 26
    DIGITAL_TYPE1_ITEM2_INT,                    // 27
    DIGITAL_TYPE1_ITEM3_INT,                    // 28
    DIGITAL_TYPE1_ITEM4_INT,                    // 29
    DIGITAL_TYPE1_ITEM5_INT,                    // 30
    DIGITAL_TYPE1_ITEM6_INT,                    // 31
    DIGITAL_TYPE1_ITEM7_INT,                    // 32
    DIGITAL_TYPE1_ITEM8_INT,                    // 33
    DIGITAL_TYPE2_ITEM00_INT,                   // 34
    DIGITAL_TYPE2_ITEM01_INT,                   // 35
    DIGITAL_TYPE2_ITEM02_INT,                   // 36
    DIGITAL_TYPE2_ITEM03_INT,                   // 37
    DIGITAL_TYPE2_ITEM04_INT,                   // 38
    DIGITAL_TYPE2_ITEM05_INT,                   // 39
    DIGITAL_TYPE2_ITEM06_INT,                   // 40
    DIGITAL_TYPE2_ITEM07_INT,                   // 41
    DIGITAL_TYPE2_ITEM08_INT,                   // 42
    DIGITAL_TYPE2_ITEM09_INT,                   // 43
    DIGITAL_TYPE2_ITEM10_INT,                   // 44
    DIGITAL_TYPE2_ITEM11_INT,                   // 45

    HISTORY_DATE_RANGE_INT,                     // 46
    DATE_RANGE_USER_START_LONG,                 // 47
    DATE_RANGE_USER_END_LONG,                   // 48
    HISTORY_SHOW_COUNT_INT,                     // 49

    LAST_REVIEW_DIALOG_TIME_LONG,               // 50

    LAST_LATITUDE_FLOAT,                        // 51
    LAST_LONGITUDE_FLOAT,                       // 52
    LAST_ZOOM_FLOAT,                            // 53
    MAP_STYLE_INT,                              // 54
    MAP_STYLE_HISTORY_INT,                      // 55
    COURSE_UP_BOOLEAN,                          // 56
    /**
     * Destination coordinates are kept as strings seeded with "0", not as floats.
     */
    DST_LATITUDE_STRING,                        // 57
    DST_LONGITUDE_STRING,                       // 58
    DST_LINE_BOOLEAN,                           // 59
    /**
     * When upgrading from version 19 or older, these display flags are converted into the
     * MAP_ITEM1_TYPE_INT and MAP_ITEM2_TYPE_INT values.
     */
    ITEM1_DISPLAY_BOOLEAN,                      // 60
    ITEM2_DISPLAY_BOOLEAN,                      // 61
    MAP_ITEM1_TYPE_INT,                         // 62
    MAP_ITEM2_TYPE_INT,                         // 63
    MAP_REWARD_TIME_LONG,                       // 64
    MAP_DESTINATION_SETTING_TIME_LONG,          // 65
    MAP_GPX_ROUTE_SETTING_TIME_LONG,            // 66
    SHOW_ALTITUDE_CHART_BOOLEAN,                // 67
    GPX_FILE_NAME_STRING,                       // 68
    MAP_ANIMATION_BOOLEAN,                      // 69
    AUTO_CENTER_BOOLEAN,                        // 70

    NEW_FUNCTION_TAP_ROUTE_BOOLEAN,             // 71
}
