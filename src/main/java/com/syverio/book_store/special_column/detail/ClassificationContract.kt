/*
 * Declares the MVI types for a single column's detail list: state holds the selected tab index,
 * starting at 0, and OnResult is the only effect.
 */
package com.syverio.book_store.special_column.detail

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

/**
 * Description: 单个专栏详情列表页
 **/
class ClassificationContract {

    // UiState: 中间层函数对结果的修改
    data class UiState(
        val selectedTabIndex: Int = 0
    ) : IUiState

    // Intent：结构层唯一通道入口 - Action、Event
    sealed class UiIntent : IUiIntent {
        data class UpdateTabSelection(val index: Int) : UiIntent()
    }

    // UiEffect：结构层副作用 - 事件消费
    sealed class Effect : IUiEffect {
        data object OnResult : Effect()
    }
}
