/*
 * Renders a search field inside a styled surface and, below it, an animated suggestion list. The
 * list shows only while the search is active and there is something to suggest. The caller owns
 * the text through value and onValueChange. SearchBox holds only the active flag, a focus
 * requester and a coroutine scope, and passes the flag by reference to both the field content and
 * the suggestion list. Search and clear call the caller's callback first, then request focus back
 * to the field. A suggestion click reports the item, then sets the flag to false, which collapses
 * the list.
 */
package com.syverio.design.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * 搜索框组合函数
 * 
 * @param value 当前搜索文本
 * @param onValueChange 文本变化回调
 * @param modifier 修饰符
 * @param config 搜索框配置
 * @param onSearch 搜索执行回调
 * @param onClear 清空回调
 * @param onCancel 取消回调
 * @param suggestions 搜索建议列表
 * @param onSuggestionClick 建议项点击回调
 */
@Composable
fun SearchBox(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    config: SearchConfig = SearchConfig(),
    onSearch: (String) -> Unit = {},
    onClear: () -> Unit = {},
    onCancel: () -> Unit = {},
    suggestions: List<SearchSuggestion> = emptyList(),
    onSuggestionClick: (SearchSuggestion) -> Unit = {}
) {
    // This is a shared MutableState rather than a plain Boolean: the same object goes to
    // SearchBoxContent as expanded and to SearchBoxSuggestions as isActive, so a write from either
    // side reaches the AnimatedVisibility condition on the next recomposition.
    val isSearchActive = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    // The onSearch lambda reads latestValue.value instead of value, so even a copy of that lambda
    // kept from an earlier composition submits the current text, for example "ab" after b was
    // typed.
    val latestValue = rememberUpdatedState(value)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 搜索框
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = config.style.shape,
            color = config.style.backgroundColor,
            tonalElevation = 0.dp,
            shadowElevation = config.style.elevation
        ) {
            // The trailing () invokes whatever SearchBoxContent returns straight away. Voice and
            // scan get empty lambdas, so those actions do nothing here. Compose throws if
            // requestFocus runs on a requester that is not attached to a focus target, so the
            // requester must be bound inside the content before search or clear fire.
            SearchBoxContent(
                config = config,
                value = value,
                onValueChange = onValueChange,
                scope = coroutineScope,
                focusRequester = focusRequester,
                onSearch = {
                    onSearch(latestValue.value)
                    focusRequester.requestFocus()
                },
                onClear = {
                    onClear()
                    focusRequester.requestFocus()
                },
                onVoiceSearch = {},
                onScanSearch = {},
                expanded = isSearchActive
            )()
        }

        // 建议列表
        AnimatedVisibility(
            visible = isSearchActive.value && suggestions.isNotEmpty(),
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // Suggestions are passed through unchanged. An empty list keeps this block hidden even
            // while the flag is true.
            SearchBoxSuggestions(
                config = config,
                suggestions = suggestions,
                onSuggestionClick = { suggestion ->
                    onSuggestionClick(suggestion)
                    isSearchActive.value = false
                },
                isActive = isSearchActive
            )
        }
    }
}

/**
 * 搜索历史管理
 */
@Composable
fun rememberSearchHistoryManager(): SearchHistoryManager {
    // remember keeps one manager for as long as this call stays in composition. A new one is
    // created if the call leaves composition and comes back.
    return remember { SearchHistoryManager() }
}

// ========== 预览函数 ==========

@Preview(showBackground = true)
@Composable
private fun SearchBoxPreview() {
    // The preview owns the text state as a caller would, so typing feeds back into value through
    // onValueChange.
    val searchText = remember { mutableStateOf("") }
    val suggestions = remember {
        listOf(
            SearchSuggestion("搜索建议1", SuggestionType.TEXT),
            SearchSuggestion("搜索历史1", SuggestionType.HISTORY),
            SearchSuggestion("热门搜索1", SuggestionType.TRENDING)
        )
    }
    
    MainAppTheme {
        // The three sample suggestions cover TEXT, HISTORY and TRENDING, so each type can be seen
        // once the active flag becomes true.
        SearchBox(
            value = searchText.value,
            onValueChange = { searchText.value = it },
            config = SearchConfig(enableHistory = true),
            suggestions = suggestions
        )
    }
}
