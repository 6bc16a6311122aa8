/*
 * One ride's summary row in the info table: start and arrival times, moving time, distance,
 * derived totals and user-entered details. An arrivalTime of 0 marks an unfinished ride. The date
 * query leaves such rides out, and getIllegalLogInfo returns them.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "info")
data class LogInfo(
    // ログの情報
    @ColumnInfo(name = "startTime")
    var startTime: Long, // 出発時刻
    @ColumnInfo(name = "arrivalTime")
    var arrivalTime: Long, // 到着時刻
    @ColumnInfo(name = "rideTime")
    var rideTime: Long, // 移動時間
    @ColumnInfo(name = "distance")
    var distance: Double, // 距離
    @ColumnInfo(name = "logVersion")
    var logVersion: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @ColumnInfo(name = "calorie")
    var calorie: Double = 0.0 // 消費カロリー
    /**
     * startId and lastId bound the ride's gps row ids for the ranged getGpsDataById query.
     */
    @ColumnInfo(name = "startId")
    var startId: Int = 0 // 最初のGPSデータのid
    @ColumnInfo(name = "lastId")
    var lastId: Int = 0 // 最後のGPSデータのid
    @ColumnInfo(name = "logCount")
    var logCount: Int = 0

    // その他設定
    @ColumnInfo(name = "bicycleType")
    var bicycleType: Int = 0 // 自転車の種類
    @ColumnInfo(name = "title")
    var title: String = ""
    @ColumnInfo(name = "memo")
    var memo: String = ""
    @ColumnInfo(name = "weather")
    var weather: Int = 0 // 天気
    @ColumnInfo(name = "temperature")
    var temperature: Float = 100.0F // 気温
}
