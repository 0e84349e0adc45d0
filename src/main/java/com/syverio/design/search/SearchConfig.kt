package com.syverio.design.search

/**
 * @Des 搜索配置
 */

/**
 * 搜索栏配置
 */
data class SearchConfig(
    val placeholder: String = "搜索",
    val style: SearchStyle = SearchStyle(),
    val showVoiceSearch: Boolean = false,        // 是否显示语音搜索
    val showScanSearch: Boolean = false,         // 是否显示扫码搜索
    val showClearButton: Boolean = true,         // 是否显示清空按钮
    val debounceTime: Long = 300L,              // 搜索防抖时间
    val enableHistory: Boolean = true,          // 是否启用历史记录
    val maxHistoryItems: Int = 10,             // 最大历史记录数
    val maxSuggestions: Int = 5                // 最大建议数
)
