/*
 * Exposes the signed-in user's profile by combining the user ID held by the token manager with
 * user rows in the local database. Each call reads the current ID from the token manager first,
 * then reads or writes through the DAO with that ID, so every current-user update is skipped while
 * no ID is stored. Two mappers copy UserDetail and UserEntity field by field, and an entity with
 * an empty id is never produced. observeUser turns the stream of IDs into a stream of UserDetail
 * values that follows whichever user is signed in.
 */
package com.syverio.data.localrepo

import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.database.dao.UserDao
import com.syverio.database.entity.UserEntity
import com.syverio.model.auth.UserDetail
import com.syverio.model.auth.isVip
import com.syverio.model.token.ClearTokenReason
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * 提供用户相关的对外信息，如手机号码，头像，用户ID
 */
@Singleton
class LocalProfileRepository @Inject constructor(
    @PublishedApi internal val userDao: UserDao,
    private val tokenManager: DataStoreTokenManager
) {

    /**
     * transformLatest cancels the previous DAO subscription whenever a new userId arrives, so
     * after the ID becomes null the stream emits null instead of the old user's row;
     * distinctUntilChanged then drops consecutive UserDetail values that are equal.
     */
    fun observeUser() = tokenManager.userId
        .transformLatest { userId ->
            // 只有在有 userId 时才监听数据库，否则发射 null
            emitAll(if (userId == null) flowOf(null) else userDao.observeUser(userId))
        }.map { it.toUserDetail() }.distinctUntilChanged()


    /**
     * Only consecutive equal events are dropped, so the same reason emitted twice in a row reaches
     * collectors once.
     */
    fun observerTokenClearEvents() = tokenManager.tokenClearEvents.distinctUntilChanged()

    /**
     * All three flags are passed to the token manager unchanged; with the defaults the stored user
     * ID is cleared as well.
     */
    suspend fun clearToken(reason: ClearTokenReason, clearUserId: Boolean = true, forbiddenEmit: Boolean = false) {
        tokenManager.clearToken(reason, clearUserId, forbiddenEmit)
    }

    /**
     * 获取当前用户ID
     */
    suspend fun getCurrentUserId(): String? = tokenManager.getUserId()

    suspend fun getCurrentPhoneNumber(): String? = tokenManager.getUserPhoneNumber()

    /**
     * 获取当前用户的完整信息 (UserDetail)
     */
    suspend fun getCurrentUser(): UserDetail? {
        val userId = getCurrentUserId()
        // An empty ID is treated like a missing one and no lookup is made; the update methods
        // below check only for null, so they still run with an empty ID.
        if (userId.isNullOrEmpty()) {
            return null
        }
        // If the DAO returns null, toUserDetail maps it to null, so a stored ID with no saved row
        // also yields null.
        return userDao.getUserById(userId).toUserDetail()
    }

    /**
     * 保存或更新用户信息到本地数据库
     */
    suspend fun saveUser(user: UserDetail?) {
        // A null user or one with an empty id gives no entity, and then nothing is written.
        val userEntity = user.toEntity()
        if (userEntity != null) {
            userDao.insertUser(userEntity)
        }
    }

    suspend fun updateCurrentUserPhoneNumber(phone: String?) {
        val currentUserId = getCurrentUserId()
        if (currentUserId != null) {
            // A null phone is stored as an empty string, so the column is cleared rather than left
            // as it was.
            userDao.updateUserPhone(phone.orEmpty(), currentUserId)
        }
    }

    suspend fun updateCurrentUserAvatar(avatar: String?) {
        val currentUserId = getCurrentUserId()
        if (currentUserId != null) {
            userDao.updateUserAvatar(avatar.orEmpty(), currentUserId)
        }
    }

    suspend fun updateCurrentUserName(name: String?) {
        val currentUserId = getCurrentUserId()
        if (currentUserId != null) {
            userDao.updateUserName(name.orEmpty(), currentUserId)
        }
    }

    suspend fun updateCurrentUserSummary(summary: String?) {
        getCurrentUserId()
    }

    suspend fun updateGiftVipExpiredTimeAndNewUserAwardEffectiveState(
        giftVipExpiredTime: String?,
        newUserAwardEffectiveState: Int
    ) {
        val currentUserId = getCurrentUserId()
        if (currentUserId != null) {
            userDao.updateGiftVipExpiredTimeAndNewUserAwardEffectiveState(
                giftVipExpiredTime.orEmpty(),
                newUserAwardEffectiveState,
                currentUserId
            )
        }
    }

    suspend fun updateUser(user: UserDetail?) {
        // Uses the same mapping as saveUser but goes through the DAO's update instead of insert.
        val user = user.toEntity()
        if (user != null) {
            userDao.updateUser(user)
        }
    }

    private suspend fun getCurrentUserStatus(): String? {
        return getCurrentUser()?.status
    }

    suspend fun getCurrentUserAvatar(): String {
        // Both a missing user and a null image give an empty string.
        return getCurrentUser()?.userImage ?: ""
    }

    /**
     * 根据当前的user，判断该user是否是会员
     */
    suspend fun isUserVip(): Boolean {
        // isVip is called without a safe call, so it is an extension on the nullable UserDetail
        // and receives null when no user is stored.
        return getCurrentUser().isVip()
    }

    /**
     * 将网络模型数据转换为数据库数据
     */
    private fun UserDetail?.toEntity(): UserEntity? = this?.let {
        // For example, a UserDetail whose id is "" maps to null here, and the caller then skips
        // the write.
        if (it.id.isEmpty()) null else UserEntity(
            id = it.id,
            userPhone = it.userPhone,
            userImage = it.userImage,
            nickName = it.nickName,
            userType = it.userType,
            creator = it.creator,
            enable = it.enable,
            hasThreeCert = it.hasThreeCert,
            createTime = it.createTime,
            status = it.status,
            day = it.day,
            lastLoginTime = it.lastLoginTime,
            updateTime = it.updateTime,
            deviceId = it.deviceId,
            sex = it.sex,
            vipExpiredTime = it.vipExpiredTime,
            loginType = it.loginType,
            giftVipExpiredTime = it.giftVipExpiredTime,
            newUserAwardEffectiveState = it.newUserAwardEffectiveState
        )
    }

    /**
     * 将数据库模型数据转换为网络模型（UserDetail）
     */
    fun UserEntity?.toUserDetail(): UserDetail? = this?.let {
        UserDetail(
            id = it.id,
            userPhone = it.userPhone,
            userImage = it.userImage,
            nickName = it.nickName,
            userType = it.userType,
            creator = it.creator,
            enable = it.enable,
            hasThreeCert = it.hasThreeCert,
            createTime = it.createTime,
            status = it.status,
            day = it.day,
            lastLoginTime = it.lastLoginTime,
            updateTime = it.updateTime,
            deviceId = it.deviceId,
            sex = it.sex,
            vipExpiredTime = it.vipExpiredTime,
            loginType = it.loginType,
            giftVipExpiredTime = it.giftVipExpiredTime,
            newUserAwardEffectiveState = it.newUserAwardEffectiveState
        )
    }

    suspend fun isCurrentUserBindPhone(): Boolean {
        // The comparison is case-sensitive, and when there is no current user the status is null,
        // so the result is false.
        return getCurrentUserStatus() == "common"
    }
}
