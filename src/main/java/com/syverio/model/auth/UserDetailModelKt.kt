/*
 * Null-safe checks on UserDetail: a null receiver or any other string, including one that differs
 * only in letter case, yields false.
 */
@file:JvmName("UserDetailModelKt")

package com.syverio.model.auth

/**
 * 判断是否为vip
 */
fun UserDetail?.isVip(): Boolean {
    if (this?.userType == "VIP") {
        return true
    }
    return false
}

/**
 * common表示已绑定
 */
fun UserDetail?.isCurrentUserBindPhone(): Boolean {
    if (this?.status == "common") {
        return true
    }
    return false
}
