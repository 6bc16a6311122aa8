package io.github.zenvilor.bicycle_computer

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LogInfoDao {
    @Query("SELECT * FROM LogInfo ORDER BY id DESC")
    fun getAllLogInfo(): Array<LogInfo>

    @Insert
    fun insertLogInfo(info: LogInfo): Long

    @Delete
    fun deleteLogInfo(info: LogInfo)

    @Update
    fun updateLogInfo(info: LogInfo)

    @Query("DELETE FROM LogInfo WHERE id = :id")
    fun deleteInfoById(id: Int)

    @Query("DELETE FROM LogInfo")
    fun deleteAllLogInfo()

    /**
     * BETWEEN includes both bounds. The filter is on startTime only.
     */
    @Query("SELECT * FROM LogInfo WHERE startTime BETWEEN :startDay AND :endDay ORDER BY id DESC")
    fun getInfoByDate(startDay: Long, endDay: Long): Array<LogInfo>

    @Query("SELECT * FROM LogInfo WHERE bicycleType = :id ORDER BY id DESC")
    fun getLogInfoByBicycle(id: Int): Array<LogInfo>

    @Query("SELECT * FROM LogInfo WHERE id = :id")
    fun getLogInfoById(id: Int): LogInfo

    @Insert
    fun insertGpsData(gps: GpsData): Long

    @Query("SELECT id, distance, altitude, time FROM GpsData WHERE infoId = :id")
    fun getLogRideDataById(id: Int): RideData

    @Query("SELECT * FROM GpsData WHERE infoId = :infoId")
    fun getGpsData(infoId: Int): Array<GpsData>

    @Query("SELECT * FROM GpsData WHERE id = :id")
    fun getGpsDataById(id: Int): GpsData

    /**
     * Inclusive on both ends. Every GpsData row in the range is returned, whatever its infoId.
     */
    @Query("SELECT * FROM GpsData WHERE id BETWEEN :startId AND :lastId")
    fun getGpsDataById(startId: Int, lastId: Int): Array<GpsData>

    /**
     * Returns the rows whose start time is later than their arrival time.
     */
    @Query("SELECT * FROM LogInfo WHERE startTime > arrivalTime")
    fun getIllegalLogInfo(): Array<LogInfo>
}
