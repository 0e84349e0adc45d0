package com.syverio.designsys.webview

/**
 * 网页加载进度指示器样式
 */
enum class ProgressIndicatorType {
    CIRCULAR,   // 居中圆形进度
    BAR,        // 顶部进度条（带背景）
    LIGHT_BAR,  // 顶部细进度条
    NONE        // 不显示
}
