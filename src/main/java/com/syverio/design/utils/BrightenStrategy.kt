package com.syverio.design.utils

/**
 * Consumed by Color.brighterDynamic. Percent values multiply brightness, while the other values
 * add to it or interpolate it.
 */
enum class BrightenStrategy {
    Light,        // 轻微增亮
    Medium,       // 默认
    Strong,       // 强烈增亮
    Percent10,    // +10%
    Percent15,    // +15%
    Percent20,    // +20%
    LerpLight,    // 15% 插值增亮
    LerpMedium,   // 25% 插值增亮
    LerpStrong,   // 40% 插值增亮
    Smart         // 智能策略
}
