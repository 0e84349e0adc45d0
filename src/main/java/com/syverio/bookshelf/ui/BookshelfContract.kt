/*
 * Defines the bookshelf screen's model-view-intent contract. UiIntent lists the user actions:
 * selection, management mode, select all, deleting, tab change and retry. UiState holds the books,
 * the selection and the loading status.
 */
package com.syverio.bookshelf.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookshelfResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.LikePostResp

class BookshelfContract {

    /**
     * Only item selection and tab selection carry an Int index; the other actions are payload-free
     * data objects.
     */
    sealed class UiIntent : IUiIntent {
        //选中
        data class OnItemSelected(val index: Int) : UiIntent()

        //管理模式
        data class OnChangeManagementMode(val isManagementMode: Boolean) : UiIntent()

        //全选
        data object OnAllSelected : UiIntent()

        //删除
        data object DeleteBooks : UiIntent()

        //选项卡
        data class OnTabSelected(val index: Int) : UiIntent()

        //重试
        data object Retry : UiIntent()
    }

    /**
     * No subclasses are declared, so there are no one-off effects.
     */
    sealed class UiEffect : IUiEffect {

    }

    /**
     * Defaults describe the first frame: the page is loading, the first tab is selected and login
     * status is null until known. isSelectedAll is the only var.
     */
    data class UiState(
        val books: List<BookshelfResp> = listOf(),
        val isManagementMode: Boolean = false,
        var isSelectedAll: Boolean = false,
        val selectedItems: Set<Int> = setOf(),
        val isLogin: Boolean? = null,
        val loadState: PageLoadState = PageLoadState.Loading,
        val selectedTabIndex: Int = 0,
        val likeData: List<LikePostResp> = listOf()
    ) : IUiState {

    }
}
