package com.syverio.model.common

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.video.VideoCollectionResp

/**
 *
 * @title SubmodulePageResp
 * @desc 子模块内容项
 **/
data class SubmodulePageResp(
    val id: String? = null,
    val itemId: String? = null,
    val channelModuleId: String? = null,
    val contentType: SubmoduleContentType? = null,
    val book: BookResp? = null,
    val item: PostResp? = null,
    val collections: VideoCollectionResp? = null,
    val user: UserFollowRelationsResp.UserBaseDetailResp? = null,
)
