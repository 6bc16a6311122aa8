/*
 * Room queries that read, insert, update and delete rows of the Bicycle table.
 */
package io.github.zenvilor.bicycle_computer

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface BicycleDao {
    @Query("SELECT * FROM Bicycle")
    fun getAll(): Array<Bicycle>

    @Query("SELECT * FROM Bicycle WHERE id = :id")
    fun getById(id: Int): Bicycle

    @Insert
    fun insert(bicycle: Bicycle): Long

    /**
     * Delete and update match the row by primary key, so the passed bicycle must carry its stored
     * id.
     */
    @Delete
    fun delete(bicycle: Bicycle)

    @Update
    fun update(bicycle: Bicycle)

    @Query("DELETE FROM Bicycle WHERE id = :id")
    fun deleteById(id: Int)

    @Query("DELETE FROM Bicycle")
    fun deleteAll()
}
