/*
 * Room entity for rows of the setting table. The constructor takes only the primary key, so every
 * other column starts at the default shown and is assigned afterwards.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import io.github.zenvilor.bicycle_computer.activity.meter.MaxSpeed
import io.github.zenvilor.bicycle_computer.activity.meter.Unit

@Entity(tableName = "setting")
data class Setting(
    @PrimaryKey val id: Int
) {
    @ColumnInfo(name = "odo") var odo: Long = 0
    @ColumnInfo(name = "userHeight") var userHeight: Float = 0f
    @ColumnInfo(name = "userWeight") var userWeight: Float = 0f
    @ColumnInfo(name = "userGender") var userGender: Int = 0
    /**
     * Stored as the ordinal of Unit, so reordering that enum's constants changes what saved rows
     * mean.
     */
    @ColumnInfo(name = "unit") var unit: Int = Unit.UNIT_METRIC.ordinal
    @ColumnInfo(name = "screenOn") var screenOn: Boolean = true
    @ColumnInfo(name = "autoPause") var autoPause: Boolean = true
    /**
     * Also an enum ordinal, from MaxSpeed, with the same ordering dependence.
     */
    @ColumnInfo(name = "maxSpeed") var maxSpeed: Int = MaxSpeed.MAX_SPEED_60.ordinal
    @ColumnInfo(name = "countDown") var countDown: Int = 0
}
