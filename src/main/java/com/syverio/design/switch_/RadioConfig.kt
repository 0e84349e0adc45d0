package com.syverio.design.switch_

/**
 * 单选框配置
 */
data class RadioConfig(
    val selectedImage: Int,           // 选中状态图片资源
    val unselectedImage: Int,         // 未选中状态图片资源
    val disabledImage: Int? = null,   // 禁用状态图片资源(可选)
    val size: RadioSize = RadioSize.Medium
)
