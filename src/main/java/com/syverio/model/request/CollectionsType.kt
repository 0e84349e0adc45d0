package com.syverio.model.request

/**
 * @desc: 收藏查询的类型
 */
enum class CollectionsType {
    // 合集视频
    COLLECTION_VIDEO,
    // 合集图片
    COLLECTION_IMAGE
}
