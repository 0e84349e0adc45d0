package com.syverio.design.chip

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Chip 类型配置
 *
 * 使用密封类定义不同 Chip 类型及其行为。
 *
 * ## 类型说明
 *
 * - [Selectable] - 可选中 Chip
 * - [Action] - 可点击 Chip，触发操作
 * - [Filter] - 筛选 Chip，可带数量
 * - [Deletable] - 可删除 Chip
 * - [Input] - 输入 Chip，用于添加输入
 */
sealed class ChipType {
    /**
     * 可选中 Chip
     *
     * @property selected 是否选中
     * @property onClick 点击回调
     * @property loading 是否显示加载状态
     */
    data class Selectable(
        val selected: Boolean = false,
        val onClick: () -> Unit,
        val loading: Boolean = false
    ) : ChipType()

    /**
     * 可点击 Chip
     *
     * @property onClick 点击回调
     * @property loading 是否显示加载状态
     * @property icon 可选的自定义图标
     */
    data class Action(
        val onClick: () -> Unit,
        val loading: Boolean = false,
        val icon: ImageVector? = null
    ) : ChipType()

    /**
     * 筛选 Chip
     *
     * @property selected 是否选中
     * @property onClick 点击回调
     * @property loading 是否显示加载状态
     * @property count 可选的数量
     */
    data class Filter(
        val selected: Boolean = false,
        val onClick: () -> Unit,
        val loading: Boolean = false,
        val count: Int? = null
    ) : ChipType()

    /**
     * 可删除 Chip
     *
     * @property onDelete 删除回调
     * @property loading 是否显示加载状态
     * @property confirmDelete 是否删除前需要确认
     */
    data class Deletable(
        val onDelete: () -> Unit,
        val loading: Boolean = false,
        val confirmDelete: Boolean = false
    ) : ChipType()

    /**
     * 输入 Chip
     *
     * @property onAdd 添加回调
     * @property loading 是否显示加载状态
     * @property placeholder 占位文本
     */
    data class Input(
        val onAdd: () -> Unit,
        val loading: Boolean = false,
        val placeholder: String = "添加"
    ) : ChipType()
}
