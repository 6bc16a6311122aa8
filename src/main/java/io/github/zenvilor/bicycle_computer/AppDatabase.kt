/*
 * Declares the Room database over four tables at schema version 2, and gives access to the
 * settings, log and bicycle DAOs.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [Setting::class, LogInfo::class, GpsData::class, Bicycle::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun settingsDao(): SettingDao
    abstract fun logInfoDao(): LogInfoDao
    abstract fun bicycleDao(): BicycleDao
}
