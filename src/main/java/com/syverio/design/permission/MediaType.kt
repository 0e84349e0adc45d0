/*
 * Lists the three media kinds that a storage permission request can cover.
 */
package com.syverio.design.permission

/**
 * 存储权限需要访问的媒体类型（Android 13+ 对应细粒度媒体权限）
 */
enum class MediaType {
    IMAGES,
    VIDEOS,
    AUDIO,
}
