/*
 * Room queries for ride summaries in info and their GPS samples in gps, so both tables are reached
 * through this DAO. Both inserts replace on a key conflict, so inserting a row whose id already
 * exists overwrites that row. The returned Long is the row id.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface LogInfoDao {
    @Query("SELECT * FROM info")
    fun getAllLogInfo(): Array<LogInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLogInfo(info: LogInfo): Long

    @Delete
    fun deleteLogInfo(info: LogInfo)

    @Update
    fun updateLogInfo(info: LogInfo)

    @Query("DELETE FROM info WHERE id = :id")
    fun deleteInfoById(id: Int)

    @Query("DELETE FROM info")
    fun deleteAllLogInfo()

    /**
     * Both bounds are inclusive. A ride still recording (arrivalTime 0) is left out.
     */
    @Query("SELECT * FROM info WHERE startTime >= :startDay AND startTime <= :endDay AND arrivalTime != 0")
    fun getInfoByDate(startDay: Long, endDay: Long): Array<LogInfo>

    /**
     * Links rides to bicycles by comparing bicycleType with the given id.
     */
    @Query("SELECT * FROM info WHERE bicycleType = :id")
    fun getLogInfoByBicycle(id: Int): Array<LogInfo>

    @Query("SELECT * FROM info WHERE id = :id")
    fun getLogInfoById(id: Int): LogInfo

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGpsData(gps: GpsData): Long

    /**
     * Runs in one transaction, so the RideData result is built from a single database state.
     */
    @Transaction
    @Query("SELECT * FROM info WHERE id = :id")
    fun getLogRideDataById(id: Int): RideData

    /**
     * The query has no ORDER BY, so the order of the samples is not fixed by the query itself.
     */
    @Query("SELECT * FROM gps WHERE infoId = :infoId")
    fun getGpsData(infoId: Int): Array<GpsData>

    @Query("SELECT * FROM gps WHERE id = :id")
    fun getGpsDataById(id: Int): GpsData

    /**
     * Both ids are inclusive, matching a ride's startId and lastId.
     */
    @Query("SELECT * FROM gps WHERE id >= :startId AND id <= :lastId")
    fun getGpsDataById(startId: Int, lastId: Int): Array<GpsData>

    /**
     * Returns the rows whose arrival time is still 0, rides that were never finished.
     */
    @Query("SELECT * FROM info WHERE arrivalTime = 0")
    fun getIllegalLogInfo(): Array<LogInfo>
}
