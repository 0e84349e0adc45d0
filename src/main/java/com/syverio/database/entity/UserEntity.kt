/*
 * Defines the Room row for a user, keyed by id. Every other column is nullable and defaults to
 * null, so a row can be built from the id alone. The userVip field is stored as JSON text through
 * UserVipConverter, which this field-level annotation applies to that property only.
 */
package com.syverio.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.syverio.model.auth.Sex
import com.syverio.model.auth.UserVip

/**
 * No column names are overridden, so Room derives them from the property names.
 */
@Entity(tableName = "table_user")
data class UserEntity(
    @PrimaryKey val id: String,
    val userPhone: String? = null,
    val userImage: String? = null,
    val nickName: String? = null,
    val userType: String? = null,
    val creator: Int? = null,
    val enable: Int? = null,
    val hasThreeCert: Int? = null,
    val createTime: String? = null,
    val status: String? = null,
    val day: Int? = null,
    val lastLoginTime: String? = null,
    val updateTime: String? = null,
    val deviceId: String? = null,
    val sex: Sex? = null,
    val vipExpiredTime: String? = null,
    val loginType: Int? = null,
    val giftVipExpiredTime: String? = null,
    val newUserAwardEffectiveState: Int? = null,
    @TypeConverters(UserVipConverter::class)
    val userVip: UserVip? = null,
)
