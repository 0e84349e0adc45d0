/*
 * Toggles the follow flag by returning a copy; the receiver stays unchanged.
 */
@file:JvmName("UserKocRespKt")

package com.syverio.model.post

/**
 * For example, isFollow false gives true, and all other fields carry over.
 */
fun UserKocResp.changeFollowState(): UserKocResp {
    return this.copy(isFollow = !this.isFollow)
}
