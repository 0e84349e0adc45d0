/*
 * Declares the intents, the single immutable state and the one-off effects of a search screen,
 * each built on the MVI delegate interfaces. Searches cover books, feed posts, videos and images,
 * each with its own result list and end-of-data flag in the state.
 */
package com.syverio.home.search

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.book.SearchFeedResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.video.VideoCollectionDetailResp

/**
 * Serves only as a namespace for the nested types and has no members of its own.
 */
class SearchContract {
    sealed class UiIntent : IUiIntent {
        data class OnSearch(val type: Int) : UiIntent()
        /**
         * The all flag defaults to false, so a caller can pass only the type.
         */
        data class Retry(val all: Boolean = false, val type: Int) : UiIntent()
        data object ChangeDeleteMode : UiIntent()
        data class DeleteHistory(val history: String) : UiIntent()
        data class ChangeShowHistory(val showSearchHistory: Boolean) : UiIntent()
        data class OnValueChange(val query: String) : UiIntent()

        data object LoadNextBook : UiIntent() // 加载更多书籍
        data object LoadNextFeed : UiIntent()
        data object LoadNextVideo : UiIntent()
        data object LoadNextImage : UiIntent()
        data object ClearSearchData : UiIntent()

        data class OnTabSelected(val index: Int) : UiIntent()
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()

        /**
         * albumId defaults to null, so hiding the dialog needs only isShow set to false.
         */
        data class OnShowAlbumDialog(val isShow: Boolean, val albumId: String? = null) : UiIntent()
    }

    /**
     * searchHistory is the only parameter without a default, so every new state must supply it.
     * All other fields start empty, false, 0, null or PageLoadState.Success. Being a data class,
     * the state is changed through copy, and two states with the same values compare equal.
     */
    data class UiState(
        val searchHistory: List<String>,
        val isDeleteMode: Boolean = false,
        val showSearchHistory: Boolean = true,
        val loadState: PageLoadState = PageLoadState.Success,
        val query: String = "",
        val queryState: Boolean = false,
        val searchedQuery: String = "", // 已提交搜索的关键词，翻页用它
        val likeBookChangeList: Set<String> = emptySet(), // 点赞列表变化
        val likeItemChangeList: Set<String> = emptySet(), // 点赞列表变化
        val searchBooksData: List<BookResp> = emptyList(),
        val searchFeedData: List<SearchFeedResp> = emptyList(),
        val searchVideosData: List<VideoCollectionDetailResp> = emptyList(),
        val searchImagesData: List<VideoCollectionDetailResp> = emptyList(),
        val postEndReached: Boolean = false,
        val videoEndReached: Boolean = false,
        val imageEndReached: Boolean = false,
        val bookEndReached: Boolean = false,
        val selectedTabIndex: Int = 0,
        val isSearchBook: Boolean = false,
        val isSearchPost: Boolean = false,
        val isSearchCollection: Boolean = false,
        val isSearchImage: Boolean = false,
        val isSearchVideo: Boolean = false,
        val isShowAlbumDialog: Boolean = false,
        val showAlbumId: String? = null,
    ) : IUiState

    /**
     * Holds one subtype, meant for one-shot events rather than lasting state.
     */
    sealed class UiEffect : IUiEffect {
        /**
         * All three fields are non-null, so the book, the promoter user id and the code must all
         * be known before this effect is built.
         */
        data class OnPasswordCodeSearch(
            val bookResp: BookResp,
            val promoterUserId: String,
            val passwordCode: String,
        ) : UiEffect()
    }
}
