/*
 * Room data access for the setting table. It reads all rows or one by id, inserts with
 * replace-on-conflict so a repeated id overwrites the row, updates, and deletes one, by id, or
 * all.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SettingDao {
    @Query("SELECT * FROM setting")
    fun getAll(): Array<Setting>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM setting WHERE id = :id")
    fun getById(id:Int): Setting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(setting :Setting):Long

    /**
     * Delete and update match the row by its primary key id.
     */
    @Delete
    fun delete(setting: Setting)

    @Query("DELETE FROM setting")
    fun deleteAll()

    @Query("DELETE FROM setting WHERE id = :id")
    fun deleteById(id:Int)

    @Update
    fun update(setting: Setting)
}
