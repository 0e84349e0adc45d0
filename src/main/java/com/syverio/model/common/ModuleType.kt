/*
 * Ties each module kind to a fixed integer code and a label, and turns a raw code back into its
 * entry.
 */
package com.syverio.model.common

enum class ModuleType(val value: Int, val description: String) {
    MINI_IMAGE1XN(0, "1xN小图"),
    BIG_IMAGE1XN(1, "1xN大图"),
    IMAGE_2X3(2, "2x3"),
    IMAGE_1X1(3, "1x1"),
    BOOK_FEED(4, "书籍feed流"),
    COLLECTIONS_IMAGE_FEED(7, "图片集合feed流"),
    COLLECTIONS_VIDEO_FEED(8, "视频集合feed流"),
    FOLLOW_POST_FEED(9, "关注帖子feed流"),
    POST_ALL_FEED(10, "图文/视频贴feed流"),
    KOC_LIST(11, "KOC列表"),
    POST_ALL_LAST_FEED(12, "精选最新feed流"),
    COLLECTIONS_VIDEO_2X3(13, "视频合集2x3"),
    COLLECTIONS_IMAGE_2X3(14, "图片合集2x3"),
    USER_1XN(15, "用户1XN"),
    BOOK_FEED_V1(16, "书籍feed流-V1"),
    TOP_BOOK(17, "TOP书籍"),
    TOP_COLLECTIONS_IMAGE(18, "TOP图片合集"),
    TOP_COLLECTIONS_VIDEO(19, "TOP视频合集");

    companion object {
        // 根据 value 找到对应的枚举
        fun fromValue(value: Int?): ModuleType? {
            // Scans the entries in order; a null or unlisted code such as 5 yields null, while 13
            // gives COLLECTIONS_VIDEO_2X3.
            return values().find { it.value == value }
        }
    }
}
