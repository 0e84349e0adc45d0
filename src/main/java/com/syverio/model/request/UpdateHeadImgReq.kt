package com.syverio.model.request

/**
 *    desc   : 更新头像的请求
 */
data class UpdateHeadImgReq(val imgUrl: String)
