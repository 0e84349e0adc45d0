/*
 * Enumerates channel kinds as plain constants; unlike AdType, none carries an attached string
 * value.
 */
package com.syverio.model.commontypes

enum class ChannelType {
    H5,
    FOLLOW,
    CHOICENESS, //  精选
    SHORT_STORY,
    WATCH_DRAMA,
    BEAUTY,
    IMAGE_1X1,  // 1-1图文 内容为图片的或者视频
    BOOK_FEED_V1,
    COLLECTIONS_IMAGE_FEED, // 图文合辑
    COLLECTIONS_VIDEO_FEED; // 视频合辑

}
