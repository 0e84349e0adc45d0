/*
 * Keeps a Compose-observed list of demo items plus three flags, seeding ten items at construction.
 * refresh and loadMore each simulate a 1.5 s request with delay, use their flag to block re-entry,
 * and clear that flag on cancellation before rethrowing. refresh replaces the whole list and
 * re-enables paging, while loadMore appends ten items until the list reaches 30.
 */
package com.syverio.design.applist.demo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * 示例ViewModel
 */
class ExampleViewModel : ViewModel() {
    private val _items = mutableStateListOf<ExampleItem>()
    /**
     * Exposes the snapshot list as a read-only List, so readers see updates without being able to
     * mutate it.
     */
    val items: List<ExampleItem> get() = _items
    
    var isRefreshing by mutableStateOf(false)
        private set
    
    var isLoadingMore by mutableStateOf(false)
        private set
    
    var hasMoreData by mutableStateOf(true)
        private set
    
    init {
        // 初始加载数据
        loadInitialItems()
    }
    
    private fun loadInitialItems() {
        val initialItems = List(10) { index ->
            ExampleItem(
                id = index,
                title = "示例标题 ${index + 1}",
                subtitle = "这是一个示例内容，展示了可滚动布局的各种动画效果和交互。"
            )
        }
        _items.addAll(initialItems)
    }
    
    /**
     * 刷新数据
     */
    suspend fun refresh() {
        // A second call while the first is suspended in delay returns at once.
        if (isRefreshing) return
        
        isRefreshing = true
        
        // 模拟网络请求
        try {
            delay(1500)
        } catch (e: CancellationException) {
            // Clearing the flag here keeps a cancelled refresh from blocking every later refresh.
            isRefreshing = false
            throw e
        }
        
        // 清空并重新加载数据
        _items.clear()
        val refreshedItems = List(10) { index ->
            ExampleItem(
                id = index,
                title = "刷新的标题 ${index + 1}",
                subtitle = "这是刷新后的新内容，展示了下拉刷新的效果。"
            )
        }
        _items.addAll(refreshedItems)
        
        // 重置加载更多状态
        hasMoreData = true
        
        isRefreshing = false
    }
    
    /**
     * 加载更多数据
     */
    suspend fun loadMore() {
        // Either flag means no request is started.
        if (isLoadingMore || !hasMoreData) return
        
        isLoadingMore = true
        
        // 模拟网络请求
        try {
            delay(1500)
        } catch (e: CancellationException) {
            isLoadingMore = false
            throw e
        }
        
        // 假设最多加载3页数据
        if (_items.size >= 30) {
            // Ten initial items plus two loads give 30, so the third loadMore ends paging instead
            // of appending.
            hasMoreData = false
            isLoadingMore = false
            return
        }
        
        // 添加新数据
        val newItems = List(10) { index ->
            val id = _items.size + index
            // Ids continue from the current size: with 10 items the new ids are 10 to 19, and the
            // titles use 11 to 20.
            ExampleItem(
                id = id,
                title = "加载更多 ${id + 1}",
                subtitle = "这是加载更多的新内容，展示了上拉加载更多的效果。"
            )
        }
        _items.addAll(newItems)
        
        isLoadingMore = false
    }
}
