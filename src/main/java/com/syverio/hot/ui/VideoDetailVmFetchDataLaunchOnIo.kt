package com.syverio.hot.ui

import com.syverio.model.commontypes.PageLoadState

internal suspend fun VideoDetailVm.fetchDataLaunchOnIo(itemId: String)= flowRequestAndCollect(
    false,
    request = { postRepository.getPostDetail(itemId) },
    onSuccess = { post ->
        if (post == null) {
            this.setUiState { copy(pageLoadState = PageLoadState.Failed) }
        } else {
            // Works on a copy of the current list, so the post is appended after the existing
            // items.
            this.uiStateFlow.value.data.toMutableList().apply {
                addAll(listOf(post))
                setUiState {
                    copy(
                        pageLoadState = PageLoadState.Success,
                        data = this@apply
                    )
                }
                // Runs only once the state holds the post.
                loadNextPage()
            }
        }
    },
    onError = {
        setUiState { copy(pageLoadState = PageLoadState.Failed) }
    }
)
