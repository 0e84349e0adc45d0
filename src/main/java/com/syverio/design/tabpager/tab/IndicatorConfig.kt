package com.syverio.design.tabpager.tab

/**
 * 多指示器配置
 *
 * 当需要同时使用多个指示器时，使用此类包装多个独立的配置。
 *
 * @property pillConfig Pill 指示器配置，为 null 时不显示 Pill
 * @property underlineConfig Underline 指示器配置，为 null 时不显示 Underline
 */
data class IndicatorConfig(
    val pillConfig: PillIndicatorConfig? = null,
    val underlineConfig: UnderlineIndicatorConfig? = null
)
