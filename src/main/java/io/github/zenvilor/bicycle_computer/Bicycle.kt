/*
 * A bicycle row; id stays 0 until Room generates it on insert, and tireName starts empty.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Bicycle(
    @ColumnInfo(name = "bicycleName") var bicycleName: String
) {
    @PrimaryKey(autoGenerate = true) var id: Int = 0
    @ColumnInfo(name = "tireName") var tireName: String = ""
}
