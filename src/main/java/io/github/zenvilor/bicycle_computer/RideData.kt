/*
 * Room query result that joins one LogInfo row with all GpsData rows whose infoId equals its id.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.Embedded
import androidx.room.Relation

class RideData{
    @Embedded
    lateinit var info:LogInfo
    @Relation(parentColumn = "id", entityColumn = "infoId")
    lateinit var gps:List<GpsData>
}
