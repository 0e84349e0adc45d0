package com.syverio.profile.ui.profileedit

/**
 * 页面参数
 */
data class ProfileEditNavArgs(val imgUrl:String,val nickName:String)
