package com.syverio.model.commontypes

// 频道tab子模块的样式 0:小单列 1:大单列 2:二中列
enum class SubmoduleType(val type: Int) {
    SmallSingleLine(0),
    BigSingleLine(1),
    MiddleTwoLine(2),

    /**
     * Codes jump from 2 to 18, so ordinal differs from type; look up by type.
     */
    IMAGE_FEED_TOP(18), // 图文合辑置顶
    VIDEO_FEED_TOP(19), // 视频合辑置顶

}
