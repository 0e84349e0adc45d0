package com.syverio.design.search

import androidx.compose.runtime.Composable

/**
 * @Des 搜索建议
 */
data class SearchSuggestion(
    val text: String,
    val type: SuggestionType = SuggestionType.TEXT,
    val icon: @Composable (() -> Unit)? = null,
    val action: (() -> Unit)? = null  // 点击时的额外动作
)
