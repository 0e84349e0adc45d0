/*
 * Deep-copies objects by writing them to a serialized form and reading a fresh instance back.
 * deepCopy picks the route by type: Copyable's own copy(), Java serialization, a Parcel, or Gson
 * JSON as the fallback. getTypeSafeCopy rebuilds ArrayList and HashMap contents recursively and
 * sends other non-scalar values to deepCopy.
 */
package com.syverio.common.util

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * 对象深拷贝工具类
 */
object ObjectCopyUtils {

    /**
     * 通过序列化实现深拷贝
     * 要求对象必须实现 Serializable 接口
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Serializable> deepCopyViaSerialization(obj: T): T {
        // Any failure while writing or reading is rethrown wrapped in one RuntimeException.
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // 序列化
            ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                objectOutputStream.writeObject(obj)
            }

            // 反序列化
            val bytes = byteArrayOutputStream.toByteArray()
            // Closing the output stream in the use block above flushes it, so the array holds the
            // whole object before it is read back.
            ObjectInputStream(bytes.inputStream()).use { objectInputStream ->
                objectInputStream.readObject() as T
            }
        } catch (e: Exception) {
            throw RuntimeException("Deep copy via serialization failed", e)
        }
    }

    /**
     * 通过 Parcelable 实现深拷贝
     * 要求对象必须实现 Parcelable 接口
     */
    fun <T : Parcelable> deepCopyViaParcelable(obj: T): T {
        val parcel = Parcel.obtain()
        return try {
            parcel.setDataPosition(0)
            obj.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so this second rewind lets createFromParcel
            // read from offset 0.
            parcel.setDataPosition(0)

            // 反射获取 CREATOR
            @Suppress("UNCHECKED_CAST")
            val creator = obj::class.java.getField("CREATOR")[null] as Parcelable.Creator<T>
            // CREATOR is read by reflection as a static field, using a null receiver. A class
            // without a public CREATOR makes getField throw, and that exception is wrapped below.
            creator.createFromParcel(parcel)
        } catch (e: Exception) {
            throw RuntimeException("Deep copy via Parcelable failed", e)
        } finally {
            // recycle sits in finally, so the Parcel goes back to the pool whether the copy
            // succeeds or fails.
            parcel.recycle()
        }
    }

    /**
     * 通过 Gson 实现深拷贝
     * 适用于任何可序列化为 JSON 的对象
     */
    fun <T> deepCopyViaGson(obj: T, clazz: Class<T>): T {
        val gson: Gson = GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .create()

        val json = gson.toJson(obj)
        return gson.fromJson(json, clazz)
    }

    /**
     * 通过 Gson 实现深拷贝（使用具体化类型的 Class）
     */
    inline fun <reified T> deepCopyViaGson(obj: T): T {
        val gson: Gson = Gson()
        val json = gson.toJson(obj)
        return gson.fromJson(json, T::class.java)
    }

    /**
     * 智能深拷贝工具
     * 根据对象类型自动选择最合适的拷贝方式
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> deepCopy(obj: T): T {
        // An object that is both Serializable and Parcelable takes the serialization route. A null
        // matches no case, so the !! in the fallback throws NullPointerException.
        return when {
            // 实现 Copyable 接口（可自定义拷贝逻辑）
            obj is Copyable -> {
                obj.copy() as T
            }

            // 实现 Serializable
            obj is Serializable -> {
                deepCopyViaSerialization(obj)
            }

            // 实现 Parcelable
            obj is Parcelable -> {
                deepCopyViaParcelable(obj)
            }

            // 默认使用 Gson
            else -> {
                deepCopyViaGson(obj!!, obj::class.java as Class<T>)
            }
        }
    }

    /**
     * 递归拷贝 ArrayList 和 HashMap 中的元素，基础类型直接返回，其余对象交给 deepCopy
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getTypeSafeCopy(obj: T): T {
        val result = when (obj) {
            is ArrayList<*> -> {
                // Each element is copied by recursion, so nested lists and maps are rebuilt as
                // well.
                ArrayList(obj.map { getTypeSafeCopy(it) })
            }

            is HashMap<*, *> -> {
                val newMap = HashMap<Any?, Any?>()
                for (entry in obj) {
                    newMap[getTypeSafeCopy(entry.key)] = getTypeSafeCopy(entry.value)
                }
                newMap
            }

            // 基础类型直接返回
            is String, is Number, is Boolean, is Char, is Enum<*> -> obj
            else -> deepCopy(obj)
        }
        return result as T
    }
}
