/*
 * Stores typed preferences as text rows through UserDataDao on the IO dispatcher and parses them
 * back on read. Each put records the value's string form with a group and a type name. Readers
 * ignore the stored type and simply try to parse the text, falling back to the given default.
 * Flows come straight from the dao and are parsed on each emission.
 */
package com.syverio.data.localrepo.userdata

import com.syverio.database.dao.UserDataDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * 本地用户数据（Room user_data 表，path 为键）
 * 用于保存阅读器设置等用户偏好：字号、行高、颜色、字体等。
 * 值统一以字符串保存，type 记录原始类型；读取类型不符时返回默认值。
 */
class LocalUserDataRepository @Inject constructor(private val userDataDao: UserDataDao) {

    suspend fun putString(path: String, value: String, group: String = DEFAULT_GROUP) =
        put(path, group, TYPE_STRING, value)

    suspend fun putInt(path: String, value: Int, group: String = DEFAULT_GROUP) =
        put(path, group, TYPE_INT, value.toString())

    suspend fun putFloat(path: String, value: Float, group: String = DEFAULT_GROUP) =
        put(path, group, TYPE_FLOAT, value.toString())

    suspend fun putBoolean(path: String, value: Boolean, group: String = DEFAULT_GROUP) =
        put(path, group, TYPE_BOOLEAN, value.toString())

    /**
     * Returns the raw text whatever type it was saved as, so an int saved as 5 reads back as "5".
     */
    suspend fun getString(path: String, default: String = ""): String =
        get(path) ?: default

    /**
     * A value saved with putFloat(1.5f) is stored as "1.5", which toIntOrNull rejects, so default
     * is returned.
     */
    suspend fun getInt(path: String, default: Int): Int = get(path)?.toIntOrNull() ?: default

    suspend fun getFloat(path: String, default: Float): Float = get(path)?.toFloatOrNull() ?: default

    /**
     * Strict parsing accepts only "true" and "false", exactly what putBoolean writes; "1" or
     * "TRUE" give default.
     */
    suspend fun getBoolean(path: String, default: Boolean): Boolean =
        get(path)?.toBooleanStrictOrNull() ?: default

    /** 观察某个 path 的值变化，未保存时为 null */
    fun observe(path: String): Flow<String?> = userDataDao.getFlow(path)

    fun observeInt(path: String, default: Int): Flow<Int> =
        observe(path).map { it?.toIntOrNull() ?: default }

    fun observeFloat(path: String, default: Float): Flow<Float> =
        observe(path).map { it?.toFloatOrNull() ?: default }

    /** 读取同一分组下的所有值：path -> value */
    suspend fun getGroupValues(group: String): Map<String, String> = withContext(Dispatchers.IO) {
        // If two rows share a path, associate keeps the later one.
        userDataDao.getGroupValues(group).associate { it.path to it.value }
    }

    suspend fun remove(path: String) = withContext(Dispatchers.IO) {
        userDataDao.remove(path)
    }

    private suspend fun put(path: String, group: String, type: String, value: String) =
        withContext(Dispatchers.IO) {
            userDataDao.update(path, group, type, value)
        }

    private suspend fun get(path: String): String? = withContext(Dispatchers.IO) {
        userDataDao.get(path)
    }

    companion object {
        const val DEFAULT_GROUP = "default"
        const val TYPE_STRING = "string"
        const val TYPE_INT = "int"
        const val TYPE_FLOAT = "float"
        const val TYPE_BOOLEAN = "boolean"
    }
}
