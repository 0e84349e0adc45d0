package com.syverio.designsys.effect

// 效果类型枚举
enum class EffectType {
    /**
     * Declaration order fixes each constant's ordinal, so inserting one shifts later ordinals.
     */
    REFRESH,   // 刷新
    FLASH,     // 闪烁
    ANIMATE,   // 动画
    CUSTOM     // 自定义
}
