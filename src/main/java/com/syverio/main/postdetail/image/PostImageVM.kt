/*
 * Keeps the paged image state: initData fills it from navigation arguments, and ChangeCurrentPage
 * intents, subscribed once in init, replace only the current page.
 */
package com.syverio.main.postdetail.image

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl

import javax.inject.Inject

class PostImageVM @Inject constructor() : BaseRequestVM(),
    IMVIVMDelegate<PostImageContract.UiState, PostImageContract.UiIntent, PostImageContract.Effect> by MVIVMDelegateImpl(
        initialState = PostImageContract.UiState(),
    ) {

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is PostImageContract.UiIntent.ChangeCurrentPage -> {
                    // Only currentPage changes; imgList stays as initData left it.
                    setUiState { copy(currentPage = intent.index) }
                }
            }
        }
    }

    fun initData(navArgs: PostImageScreenNavArgs) {
        setUiState {
            // A List, unlike the array, gives the data-class state content-based equality;
            // currentPage is not clamped to the list size.
            copy(imgList = navArgs.imgList.toList(), currentPage = navArgs.currentPage)
        }
    }
}
