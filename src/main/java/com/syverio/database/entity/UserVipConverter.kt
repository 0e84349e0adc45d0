/*
 * Converts UserVip to and from a Gson JSON string so Room can keep it in one text column.
 */
package com.syverio.database.entity

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.syverio.model.auth.UserVip

class UserVipConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromString(value: String?): UserVip? {
        // A null column maps straight to null without reaching Gson.
        return value?.let { gson.fromJson(it, UserVip::class.java) }
    }

    @TypeConverter
    fun toString(userVip: UserVip?): String? {
        // A null UserVip is stored as a null column, not as JSON text.
        return userVip?.let { gson.toJson(it) }
    }
}
