// Stand-in for MMKV (com.tencent.mmkv), not the real library: MMKV's native library cannot load on
// the JVM, so each mmapID is kept in a SharedPreferences file of the same name, with the typed
// encode/decode calls the app uses.
package com.tencent.mmkv

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class MMKV private constructor(private val mmapID: String, private val prefs: SharedPreferences) {

    fun mmapID(): String = mmapID

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    fun encode(key: String, value: String?): Boolean =
        if (value == null) removeKey(key) else prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Set<String>?): Boolean =
        if (value == null) removeKey(key) else prefs.edit().putStringSet(key, HashSet(value)).commit()

    fun decodeBool(key: String): Boolean = decodeBool(key, false)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        typed(defaultValue) { prefs.getBoolean(key, defaultValue) }

    fun decodeInt(key: String): Int = decodeInt(key, 0)

    fun decodeInt(key: String, defaultValue: Int): Int = typed(defaultValue) { prefs.getInt(key, defaultValue) }

    fun decodeLong(key: String): Long = decodeLong(key, 0L)

    fun decodeLong(key: String, defaultValue: Long): Long = typed(defaultValue) { prefs.getLong(key, defaultValue) }

    fun decodeFloat(key: String): Float = decodeFloat(key, 0f)

    fun decodeFloat(key: String, defaultValue: Float): Float =
        typed(defaultValue) { prefs.getFloat(key, defaultValue) }

    fun decodeString(key: String): String? = decodeString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? =
        typed(defaultValue) { prefs.getString(key, defaultValue) }

    fun decodeStringSet(key: String): MutableSet<String>? = decodeStringSet(key, null)

    fun decodeStringSet(key: String, defaultValue: Set<String>?): MutableSet<String>? =
        typed(defaultValue?.toMutableSet()) { prefs.getStringSet(key, null)?.toMutableSet() ?: defaultValue?.toMutableSet() }

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun allKeys(): Array<String> = prefs.all.keys.toTypedArray()

    fun count(): Long = prefs.all.size.toLong()

    fun removeValueForKey(key: String) {
        removeKey(key)
    }

    fun removeValuesForKeys(keys: Array<String>) {
        val editor = prefs.edit()
        keys.forEach { editor.remove(it) }
        editor.commit()
    }

    fun clearAll() {
        prefs.edit().clear().commit()
    }

    private fun removeKey(key: String): Boolean = prefs.edit().remove(key).commit()

    /** A value stored under another type reads as the default, as MMKV does. */
    private inline fun <T> typed(defaultValue: T, read: () -> T): T =
        try {
            read()
        } catch (e: ClassCastException) {
            defaultValue
        }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null
        private var rootDir: String? = null
        private val instances = ConcurrentHashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            if (appContext !== app) instances.clear()
            appContext = app
            // The returned folder is only reported in this stub: nothing is written under it,
            // unlike MMKV, which keeps its mmap files there. The values live in private
            // SharedPreferences files named "mmkv_" followed by the id.
            rootDir = File(app.filesDir, "mmkv").absolutePath
            return rootDir!!
        }

        @JvmStatic
        fun getRootDir(): String? = rootDir

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = mmkvWithID(mmapID, SINGLE_PROCESS_MODE)

        /**
         * The mode is ignored in this stub, so MULTI_PROCESS_MODE gets the same single
         * SharedPreferences-backed instance per id. In MMKV, that mode adds locking so that
         * several processes can share the file.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            val context = appContext
                ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return instances.getOrPut(mmapID) {
                MMKV(mmapID, context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
            }
        }
    }
}
