package io.github.zenvilor.bicycle_computer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import io.github.zenvilor.bicycle_computer.activity.meter.MaxSpeed
import io.github.zenvilor.bicycle_computer.activity.meter.Unit

@Entity(tableName = "user_setting")
data class Setting(
    @PrimaryKey val id: Int
) {
    @ColumnInfo(name = "odo") var odo: Long = 0
    @ColumnInfo(name = "user_height") var userHeight: Float = 0f
    @ColumnInfo(name = "user_weight") var userWeight: Float = 0f
    @ColumnInfo(name = "user_gender") var userGender: Int = 0
    /**
     * Stores the enum ordinal, so reordering Unit constants changes the meaning of saved rows.
     */
    @ColumnInfo(name = "unit") var unit: Int = Unit.UNIT_METRIC.ordinal
    @ColumnInfo(name = "screen_on") var screenOn: Boolean = true
    @ColumnInfo(name = "auto_pause") var autoPause: Boolean = true
    /**
     * Also an ordinal of MaxSpeed. The default is MAX_SPEED_60.
     */
    @ColumnInfo(name = "max_speed") var maxSpeed: Int = MaxSpeed.MAX_SPEED_60.ordinal
    @ColumnInfo(name = "count_down") var countDown: Int = 0
}
