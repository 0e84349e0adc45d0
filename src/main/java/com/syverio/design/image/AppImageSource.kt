/*
 * Sealed image source, so a `when` over it must cover network URL, resource ID and file path.
 */
package com.syverio.design.image

/**
 * 图片数据源（支持网络、本地资源、文件）
 * ✅ 基于密封类自动判断类型，外部只需传 Url/Resource/File 即可
 */
sealed interface AppImageSource {
    /**
     * AppRoundUrlImage passes a null URL as an empty string.
     */
    data class Url(val url: String) : AppImageSource
    data class Resource(val resId: Int) : AppImageSource
    data class File(val path: String) : AppImageSource
}
