package com.syverio.businessui.timemessage

/**
 * 定義訊息動畫類型
 */
enum class MessageAnimationType {
    /**
     * TimedMessageItemLambda picks one animation wrapper per constant.
     */
    DEFAULT,    // 默認動畫
    GOAL,       // 進球動畫
    HIGHLIGHT,  // 高亮動畫
    SLIDE       // 滑動動畫
}
