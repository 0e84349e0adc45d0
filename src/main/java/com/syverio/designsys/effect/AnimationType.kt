package com.syverio.designsys.effect

// 动画类型枚举
enum class AnimationType {
    /**
     * Each constant picks one graphicsLayer change in AnimationEffect: alpha for FADE, size
     * otherwise.
     */
    FADE,      // 淡入淡出
    SCALE,     // 缩放
    BOUNCE     // 弹跳
}
