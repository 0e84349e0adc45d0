/*
 * Keeps recent search queries newest first in Compose snapshot state, moving a repeated query to
 * the front, dropping the oldest past the limit, and handing out copies.
 */
package com.syverio.design.search

import androidx.compose.runtime.mutableStateListOf

/**
 * @Des 搜索历史管理类
 */

class SearchHistoryManager {
    private val history = mutableStateListOf<String>()

    fun addHistory(query: String, maxItems: Int = 10) {
        if (query.isBlank()) return

        // 如果已存在，移到最前面
        history.remove(query)
        history.add(0, query)

        // 限制数量
        if (history.size > maxItems) {
            // This removes one entry per call, so if maxItems drops between calls, the list
            // shrinks by at most one each time.
            history.removeLastOrNull()
        }
    }

    fun getHistory(): List<String> = history.toList()

    fun clearHistory() {
        history.clear()
    }

    fun removeHistoryItem(query: String) {
        history.remove(query)
    }
}
