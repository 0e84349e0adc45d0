package com.syverio.designsys.container

/**
 * 沉浸式容器中 Padding 的应用策略
 */
enum class PaddingType {
    /**
     * 不应用任何 Padding（内容直接占满屏幕）
     */
    NONE,

    /**
     * 仅避开状态栏区域
     */
    STATUS_BAR,

    /**
     * 仅避开导航栏区域
     */
    NAVIGATION_BAR,

    /**
     * 避开所有系统栏区域（状态栏+导航栏）
     */
    SYSTEM_BARS,

    /**
     * 结合系统安全区域的 Padding
     * 对应 [safeContentPadding]
     */
    SAFE_CONTENT,

    /**
     * 仅避开输入法区域（如键盘弹起）
     */
    IME
}
