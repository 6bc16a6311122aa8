/*
 * One recorded GPS sample, stored as a row of the gps table. infoId ties it to a ride in the info
 * table, and the log DAO reads samples by infoId or by an inclusive id range.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gps")
data class GpsData(
    @ColumnInfo(name = "infoId")
    var infoId: Int,
    @ColumnInfo(name = "latitude")
    var latitude: Double,
    @ColumnInfo(name = "longitude")
    var longitude: Double,
    @ColumnInfo(name = "speed")
    var speed: Float,
    @ColumnInfo(name = "altitude")
    var altitude: Float,
    @ColumnInfo(name = "time")
    var time: Long,
    @ColumnInfo(name = "distance")
    var distance: Double,
    @ColumnInfo(name = "state")
    var state: Int
) {
    /**
     * Left at 0 so that Room assigns the id. A ride's startId and lastId refer to these ids.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
