/*
 * Defines a Room table that stores string values, each tagged with a type string.
 */
package com.syverio.database.entity

import androidx.room.Entity

/**
 * The composite key allows one row per path and group pair, so a path can repeat under different
 * groups.
 */
@Entity(tableName = "table_user_data", primaryKeys = ["path", "group"])
data class UserDataEntity(
    val path: String, // 路径
    val group: String,
    val type: String, // 数据类型
    val value: String
)
