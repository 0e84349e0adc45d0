/*
 * Models a follow relation between two users with nullable, defaulted fields, and nests a user
 * summary that can carry a KOC profile. An extension maps that summary onto the post module's
 * UserKocResp. All fields default to null except the three counts, which default to 0, so partly
 * filled payloads still construct.
 */
package com.syverio.model.user

import com.syverio.model.book.Img
import com.syverio.model.post.UserKocResp

data class UserFollowRelationsResp(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val userId: String? = null,
    val user: UserBaseDetailResp? = null,
    val followedUserId: String? = null,
    val followedUser: UserBaseDetailResp? = null,
    val status: Int? = null,
    val followedTime: String? = null,
    val mutualStatus: Int? = null,
) {
    /**
     * isFollow is a var, so it can change after construction; toUserKocResp treats only the value
     * 1 as followed, so null or 0 become false.
     */
    data class UserBaseDetailResp(
        val id: String? = null,
        val userImage: String? = null,
        val nickName: String? = null,
        val creator: Int? = null,
        val aiRole: Int? = null,
        val kocRole: Int? = null,
        val likeCount: Long? = 0,
        val followCount: Long? = 0,
        val fanCount: Long? = 0,
        val kocInfo: UserKocDetailResp? = null,
        var isFollow: Int? = null,
    ) {
        /**
         * kocImage uses the book module's Img, whose imgUrl is copied into the post module's
         * Img.imgURL during conversion.
         */
        data class UserKocDetailResp(
            val id: String? = null,
            val createdAt: String? = null,
            val updatedAt: String? = null,
            val userId: String? = null,
            val createdBy: String? = null,
            val updatedBy: String? = null,
            val weight: String? = null,
            val kocName: String? = null,
            val kocImage: Img? = null,
            val backgroundImage: Img? = null,
            val bio: String? = null,
        )
    }
}

/**
 * 转换为 UserKocResp，kocRole 为 1 时使用 KOC 信息
 */
fun UserFollowRelationsResp.UserBaseDetailResp.toUserKocResp(): UserKocResp {
    // When kocRole is 1, userId, image and name come only from kocInfo, so a null kocInfo yields
    // nulls there instead of falling back to id, userImage or nickName.
    return UserKocResp(
        userId = if (kocRole == 1) kocInfo?.userId else id,
        kocImage = com.syverio.model.post.Img(
            imgURL = if (kocRole == 1) kocInfo?.kocImage?.imgUrl else userImage
        ),
        kocName = if (kocRole == 1) kocInfo?.kocName else nickName,
        fanCount = fanCount,
        isFollow = isFollow == 1,
        kocRole = kocRole
    )
}
