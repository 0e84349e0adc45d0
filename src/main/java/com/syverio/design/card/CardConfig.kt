package com.syverio.design.card

/**
 * 主配置类
 */
data class CardConfig(
    val style: CardStyle = CardStyle(),
    val isClickable: Boolean = true,
    val isEnabled: Boolean = true,
    val showDivider: Boolean = false,
    val showShadow: Boolean = true
)
