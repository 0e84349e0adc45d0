/*
 * Holds image upload category strings as compile-time constants; each value equals its constant's
 * name, so it can be inlined into callers.
 */
package com.syverio.model.commontypes

/**
 * 上传图片
 */
object UploadImageBusinessType {
    /**
     * 项目
     */
    const val BUSINESS = "BUSINESS"

    /**
     * 头像
     */
    const val HEAD_IMG = "HEAD_IMG"

    /**
     * 系统通知
     */
    const val SYS_IMG = "SYS_IMG"

    const val BANNER_PATH = "BANNER_PATH"
}
