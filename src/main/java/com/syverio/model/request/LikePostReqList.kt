package com.syverio.model.request

/**
 *@类描述：点赞post结构体
 */
data class LikePostReqList(
    val list:List<LikePostReq>
) {

}
