/*
 * Room DAO for the user_info table. It pairs suspend one-shot reads and writes with Flow queries
 * that emit again whenever user_info changes. The per-field updates for avatar, name and phone
 * also set updateTime to the current Unix time in seconds through strftime('%s', 'now'). List
 * queries sort by updateTime, newest first. refreshUsers is a concrete default method, so it can
 * run the delete and the batch insert as one transaction.
 */
package com.syverio.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.syverio.database.entity.UserEntity
import kotlinx.coroutines.flow.Flow

/**
 * 用户数据访问对象
 * 数据表名: user_info
 */
@Dao
interface UserDao {

    /**
     * 根据用户ID获取用户信息
     */
    @Query("SELECT * FROM user_info WHERE userId = :userId")
    suspend fun getUserById(userId: String): UserEntity?

    /**
     * 获取所有用户列表
     * 使用Flow实现响应式查询
     */
    @Query("SELECT * FROM user_info ORDER BY updateTime DESC")
    fun getAllUsers(): Flow<List<UserEntity>>

    /**
     * 获取所有用户列表（一次性）
     */
    @Query("SELECT * FROM user_info ORDER BY updateTime DESC")
    suspend fun getAllUsersList(): List<UserEntity>

    /**
     * 插入或更新用户信息
     * OnConflictStrategy.REPLACE确保数据更新
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserEntity): Unit

    /**
     * 批量插入用户信息
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<UserEntity>): Unit

    /**
     * 更新用户信息
     */
    @Update
    suspend fun updateUser(user: UserEntity): Unit

    /**
     * 删除用户
     */
    @Query("DELETE FROM user_info WHERE userId = :userId")
    suspend fun deleteUser(userId: String): Unit

    /**
     * 删除所有用户数据
     */
    @Query("DELETE FROM user_info")
    suspend fun deleteAllUsers(): Unit

    /**
     * 监听用户信息变化
     */
    @Query("SELECT * FROM user_info WHERE userId = :userId")
    fun getUserFlow(userId: String): Flow<UserEntity?>

    /**
     * 更新用户头像
     * @param avatar 头像
     * @param userId 用户ID
     */
    @Query("UPDATE user_info SET avatar = :avatar, updateTime = strftime('%s', 'now') WHERE userId = :userId")
    suspend fun updateUserAvatar(avatar: String, userId: String): Unit

    /**
     * 更新用户名称
     * @param name 新的用户名称
     * @param userId 用户ID
     */
    @Query("UPDATE user_info SET userName = :name, updateTime = strftime('%s', 'now') WHERE userId = :userId")
    suspend fun updateUserName(name: String, userId: String): Unit

    /**
     * 更新用户手机号
     * @param phone 新的手机号
     * @param userId 用户ID
     */
    @Query("UPDATE user_info SET phone = :phone, updateTime = strftime('%s', 'now') WHERE userId = :userId")
    suspend fun updateUserPhone(phone: String, userId: String): Unit

    /**
     * 刷新用户数据：先删除全部用户，再插入新列表
     */
    @Transaction
    suspend fun refreshUsers(users: List<UserEntity>) {
        // Both calls run in one transaction, so if the insert fails the delete rolls back and the
        // old rows stay in place.
        deleteAllUsers()
        // Under REPLACE, a duplicate userId inside the list ends up as the later entry. An empty
        // list leaves the table empty.
        insertUsers(users)
    }

    /**
     * 根据关键词模糊搜索用户
     */
    @Query(
        """
        SELECT * FROM user_info 
        WHERE userName LIKE '%' || :query || '%' 
           OR phone LIKE '%' || :query || '%'
        ORDER BY updateTime DESC
    """
    )
    /**
     * The keyword is bound as a parameter and wrapped as '%' || query || '%'. For example, "138"
     * matches phone "13800001111". A % or _ typed in the keyword still acts as a wildcard. An
     * empty keyword matches every row whose userName or phone is non-null.
     */
    fun searchUsers(query: String): Flow<List<UserEntity>>

    /**
     * 获取用户数量
     */
    @Query("SELECT COUNT(*) FROM user_info")
    suspend fun getUserCount(): Int

    /**
     * 更新用户的VIP过期时间和新用户奖励生效状态
     */
    @Query("UPDATE user_info SET giftVipExpiredTime = :giftVipExpiredTime, newUserAwardEffectiveState = :newUserAwardEffectiveState WHERE userId = :userId")
    suspend fun updateGiftVipExpiredTimeAndNewUserAwardEffectiveState(giftVipExpiredTime: String, newUserAwardEffectiveState: Int, userId: String): Unit

    /**
     * 观察用户数据变化
     */
    @Query("SELECT * FROM user_info WHERE userId = :userId")
    fun observeUser(userId: String): Flow<UserEntity?>
}
