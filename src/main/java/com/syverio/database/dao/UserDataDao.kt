/*
 * Room DAO that uses the user_data table as a key-value store keyed by path. Each entry also
 * carries a group and a type string, and the value is held as text. All methods are blocking
 * except getFlow.
 */
package com.syverio.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.syverio.database.entity.UserDataEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDataDao {

    /**
     * "replace into" deletes any row that conflicts with the new one before inserting it, so
     * writing the same key again overwrites it.
     */
    @Query("replace into user_data (path, `group`, type, value) values (:path, :group, :type, :value)")
    fun update(path: String, group: String, type: String, value: String): Unit

    @Query("delete from user_data where path = :path")
    fun remove(path: String): Unit

    @Query("select value from user_data where path = :path")
    fun get(path: String): String?
    
    @Query("select value from user_data where path = :path")
    fun getFlow(path: String): Flow<String?>

    @Query("select * from user_data where path = :path")
    fun getEntity(path: String): UserDataEntity?

    @Query("select * from user_data where `group` = :group")
    fun getGroupValues(group: String) : List<UserDataEntity>
}
