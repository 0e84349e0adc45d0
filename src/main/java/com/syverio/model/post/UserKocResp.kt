package com.syverio.model.post

/**
 * Every field may be absent; fanCount defaults to 0 and isFollow to false, while the rest default
 * to null.
 */
data class UserKocResp(
    val userId:String? = null,   //用户id
    val weight: Int? = null,     // 权重
    val kocName: String? = null, //名稱
    val kocImage: Img? = null,  //頭貼
    val backgroundImage: Img? = null, //背景
    val bio: String? = null,  //個人簡介
    val status: String? = null, //狀態
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val aiRole: String? = null,
    val likeCount: Long? = null,  //讚總數
    val followCount: Long? = null, //追蹤中
    val fanCount: Long? = 0, //追隨的數量
    val isFollow: Boolean = false,    // 是否關注
    val kocRole: Int? = null // 用户的角色
)
