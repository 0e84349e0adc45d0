package com.syverio.model.request

import com.syverio.model.commontypes.SubmoduleContentType

/**
 *@类描述：点赞post入参(帖子、评论、回复)
 */
data class LikePostReq(
    val itemId:String,
    val likeType:SubmoduleContentType
) {

}
