package com.syverio.design.search

/**
 * @Des 建议类型
 */
enum class SuggestionType {
    /**
     * TEXT is the default type of SearchSuggestion.
     */
    TEXT,      // 普通文本建议
    HISTORY,   // 历史记录
    TRENDING   // 热门搜索
}
