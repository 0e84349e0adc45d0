/*
 * Declares the MVI types for the column screen, whose only state is the selected tab, starting at
 * index 0.
 */
package com.syverio.book_store.special_column

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class SpecialColumnContract {

    // UiState: 中间层函数对结果的修改
    data class UiState(
        val selectedTabIndex: Int = 0
    ) : IUiState

    // Intent：结构层唯一通道入口 - Action、Event
    sealed class UiIntent : IUiIntent {
        /**
         * The index is passed through as given; no range is enforced here.
         */
        data class UpdateTabSelection(val index: Int) : UiIntent()
    }

    // UiEffect：结构层副作用 - 事件消费
    sealed class Effect : IUiEffect {
        // placeHolder
    }
}
