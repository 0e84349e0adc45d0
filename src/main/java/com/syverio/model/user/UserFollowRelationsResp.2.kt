package com.syverio.model.user

import com.syverio.model.post.Img
import com.syverio.model.post.UserKocResp

/**
 * 转换为 UserKocResp，kocRole 为 1 时使用 KOC 信息
 */
fun UserFollowRelationsResp.UserBaseDetailResp.toUserKocResp(): UserKocResp {
    // When kocRole is 1, id, avatar and name come only from kocInfo and stay null if it is absent;
    // fan count and follow state always use base fields.
    return UserKocResp(
        userId = if (kocRole == 1) kocInfo?.userId else id,
        avatar = Img(
            imgUrl = if (kocRole == 1) kocInfo?.kocImage?.imgUrl else userImage
        ),
        nickName = if (kocRole == 1) kocInfo?.kocName else nickName,
        fansNumber = fanCount,
        isFollow = isFollow == 1,
        kocRole = kocRole
    )
}
