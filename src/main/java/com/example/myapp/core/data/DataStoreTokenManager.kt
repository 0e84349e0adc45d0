/*
 * Keeps an access token, user ID, phone number and a teenager-mode flag in one Preferences
 * DataStore, exposing each as a Flow and caching the three strings in volatile fields. Writes
 * finish the DataStore edit before touching a cache. Getters return a non-null cached value,
 * otherwise read the first value of the matching flow and cache it. clearToken removes the token,
 * and optionally the user ID, from store and cache, then logs and emits a reason only if a token
 * was present.
 */
package com.example.myapp.core.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.syverio.common.util.Logger
import com.syverio.model.token.ClearTokenReason
import com.syverio.model.token.ITokenProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * 使用DataStore实现的令牌管理器
 */
@Singleton
class DataStoreTokenManager @Inject constructor(
    @ApplicationContext private val context: Context
) : ITokenProvider {

    // 单例DataStore实例
    companion object {
        /**
         * Declared once in the companion so every instance shares one DataStore for the
         * "token_prefs" file, since DataStore throws if two active instances use the same file.
         */
        private val Context.tokenDataStore: DataStore<Preferences> by preferencesDataStore(name = "token_prefs")
        
        // 使用internal可见性以便在同模块内的代码访问，但不对外暴露
        internal val ACCESS_TOKEN = stringPreferencesKey("access_token")
        internal val USER_ID = stringPreferencesKey("user_id")
        /**
         * This flag has no memory cache; isTeenagerShown reads it from the store and reports false
         * while the key is absent.
         */
        internal val TEENAGER_MODE = booleanPreferencesKey("teenager_mode")
        internal val PHONE_NUMBER = stringPreferencesKey("phone_number")
    }
    
    // 内存缓存，避免频繁IO操作
    @Volatile private var cachedToken: String? = null
    @Volatile private var cachedUserId: String? = null

    /**
     * clearToken leaves both this cache and the stored phone number as they are.
     */
    @Volatile private var cachedPhoneNumber: String? = null
    
    // 令牌清除事件流
    private val _tokenClearEvents = MutableSharedFlow<ClearTokenReason>()
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the event,
     * and an event with no collectors is dropped.
     */
    val tokenClearEvents: SharedFlow<ClearTokenReason> = _tokenClearEvents
    
    // 令牌流
    val accessToken: Flow<String?> = context.tokenDataStore.data.map { preferences ->
        preferences[ACCESS_TOKEN]
    }
    
    // 用户ID流
    val userId: Flow<String?> = context.tokenDataStore.data.map { preferences ->
        preferences[USER_ID]
    }
    
    // 是否已显示青少年模式提示
    val isTeenagerShown: Flow<Boolean> = context.tokenDataStore.data.map { preferences ->
        preferences[TEENAGER_MODE] ?: false
    }

    val phoneNumber: Flow<String?> = context.tokenDataStore.data.map { preferences ->
        preferences[PHONE_NUMBER]
    }

    // 是否已认证流
    val isAuthenticated: Flow<Boolean> = accessToken.map { token -> !token.isNullOrBlank() }
    
    /**
     * 保存令牌（可选同时保存用户ID）
     */
    suspend fun saveToken(token: String, userId: String? = null, phoneNumber: String? = null) {
        context.tokenDataStore.edit { preferences ->
            preferences[ACCESS_TOKEN] = token
            // A null argument leaves any stored user ID in place instead of removing it; the same
            // holds for the phone number below.
            userId?.let { preferences[USER_ID] = it }
            phoneNumber?.let { preferences[PHONE_NUMBER] = it }
        }
        // 更新内存缓存
        cachedToken = token
        userId?.let { cachedUserId = it }
        phoneNumber?.let { cachedPhoneNumber = it }
        Logger.d("令牌已保存")
    }
    
    /**
     * 设置用户ID
     */
    suspend fun setUserId(userId: String) {
        // The stored value and cachedUserId are both updated.
        context.tokenDataStore.edit { preferences ->
            preferences[USER_ID] = userId
        }
        cachedUserId = userId
    }
    
    /**
     * 设置青少年模式显示标志
     */
    suspend fun setTeenagerShown(isShown: Boolean) {
        context.tokenDataStore.edit { preferences ->
            preferences[TEENAGER_MODE] = isShown
        }
    }
    
    /**
     * 清除令牌
     * @param reason 清除原因
     * @param clearUserId 是否同时清除用户ID
     * @param forbiddenEmit 是否禁止从此删除操作中发射事件
     */
    override suspend fun clearToken(reason: ClearTokenReason, clearUserId: Boolean, forbiddenEmit: Boolean) {
        // Both the in-memory cache and the stored value are checked, so a stored token that
        // getToken has not yet loaded still counts as present.
        var tokenExists = cachedToken != null
        
        // The edit lambda can set tokenExists, so a token written to disk but not yet loaded into
        // cachedToken still counts as present.
        context.tokenDataStore.edit { preferences ->
            if (preferences.contains(ACCESS_TOKEN)) {
                tokenExists = true
            }
            preferences.remove(ACCESS_TOKEN)
            if (clearUserId) {
                preferences.remove(USER_ID)
            }
        }
        
        // 清除内存缓存
        cachedToken = null
        if (clearUserId) {
            cachedUserId = null
        }
        
        // 只有在令牌实际存在时才记录日志和发送事件
        if (tokenExists) {
            // Clearing when no token exists, for example a second clearToken in a row, logs and
            // emits nothing.
            Logger.d("令牌已清除，原因: $reason")
            
            // 除非明确禁止，否则发送清除事件
            if (!forbiddenEmit) {
                // Because emit suspends for collectors, clearToken returns only after subscribers
                // have received the reason.
                _tokenClearEvents.emit(reason)
            }
        }
    }
    
    /**
     * 获取当前令牌
     */
    override suspend fun getToken(): String? {
        // 优先使用内存缓存
        if (cachedToken != null) {
            // Only null counts as a miss, so an empty or blank cached token is returned as is,
            // even though isAuthenticated treats it as not authenticated.
            return cachedToken
        }
        // 只有缓存为空时才进行IO读取
        return accessToken.first().also { token ->
            cachedToken = token
        }
    }
    
    /**
     * 获取当前用户ID
     */
    suspend fun getUserId(): String? {
        // 优先使用内存缓存
        if (cachedUserId != null) {
            // setUserId and saveToken keep this cache equal to the stored value, so the store is
            // read only after a clear or on first use.
            return cachedUserId
        }
        // 只有缓存为空时才进行IO读取
        return userId.first().also { userId ->
            cachedUserId = userId
        }
    }
    
    /**
     * 获取用户手机号
     */
    suspend fun getUserPhoneNumber(): String? {
        // 优先使用内存缓存
        if (cachedPhoneNumber != null) {
            return cachedPhoneNumber
        }
        // 只有缓存为空时才进行IO读取
        return phoneNumber.first().also { phone ->
            cachedPhoneNumber = phone
        }
    }
}
