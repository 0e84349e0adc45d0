package com.syverio.design.empty

/**
 * 空状态类型
 *
 * 用于定义不同场景下的空状态展示类型，支持自定义和预设的常见场景。
 *
 * @property NoData 无数据状态，表示没有数据可显示
 * @property NoNetwork 无网络状态，表示网络连接不可用
 * @property Error 错误状态，表示发生了错误
 * @property Custom 自定义状态，可以自定义图标、标题、消息和操作按钮
 */
sealed class EmptyType {
    /**
     * 无数据状态
     */
    data object NoData : EmptyType()

    /**
     * 无网络状态
     */
    data object NoNetwork : EmptyType()

    /**
     * 错误状态
     *
     * @property message 错误消息
     */
    data class Error(val message: String) : EmptyType()

    /**
     * 自定义状态
     *
     * @property icon 图标资源
     * @property title 标题文本
     * @property message 消息文本
     * @property action 主要操作按钮
     * @property secondaryAction 次要操作按钮
     */
    data class Custom(
        val icon: Any? = null,
        val title: String? = null,
        val message: String? = null,
        val action: EmptyAction? = null,
        val secondaryAction: EmptyAction? = null
    ) : EmptyType()
}
