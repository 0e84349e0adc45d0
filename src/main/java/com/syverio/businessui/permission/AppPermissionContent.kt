/*
 * Defines fixed permission prompt texts, each pairing an app-named title with a buildContent
 * message.
 */
package com.syverio.businessui.permission

import com.blankj.utilcode.util.AppUtils

sealed class AppPermissionContent(val title: String, val content: String) {
    data object ChooseImage :
        AppPermissionContent(
            title = "${AppUtils.getAppName()}想访问你的存储权限",
            content = buildContent("存储权限", "修改头像以及上传图片等功能的使用")
        )
}
