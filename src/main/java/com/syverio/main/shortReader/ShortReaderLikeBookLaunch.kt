/*
 * Handles a like tap on a book. A user who is not logged in only gets sent to login. Otherwise the
 * book id is toggled in likeBookChangeList, the set of books toggled an odd number of times, and a
 * like click is tracked when the id enters the set. The request is then sent without a loading
 * dialog.
 */
package com.syverio.main.shortReader

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.request.LikeBookReq

suspend fun ShortReaderVM.likeBookLaunch(uiIntent: ShortReaderContract.UiIntent.LikeBook) {
    if (!uiStateFlow.value.isLogin) {
        sendUiEffect(ShortReaderLoginRequiredEffect)
        return
    }
    val likeBookChangeList = uiStateFlow.value.likeBookChangeList.toMutableSet()
    val isChanged = likeBookChangeList.contains(uiIntent.bookId)
    // likeType comes from the intent flag and set membership, e.g. like=true gives 1 if the book
    // is already in the set and 0 if not; like=false gives the opposite.
    val likeState = when (isChanged) {
        true -> if (uiIntent.like) 1 else 0
        else -> if (uiIntent.like) 0 else 1
    }
    // The set is updated before the request. onError is empty, so a failed request keeps the
    // local toggle.
    setUiState {
        when (isChanged) {
            true -> {
                likeBookChangeList.remove(uiIntent.bookId)
            }

            else -> {
                likeBookChangeList.add(uiIntent.bookId)
                TrackManager.getInstance().track(
                    countType = CountType.Action,
                    pageCode = "short_novel_detail",
                    code = "like_click",
                    param = mapOf(
                        "bookId" to uiIntent.bookId,
                        "eventCode" to "COMPLETE_LIKE",
                        "siteId" to AppBuildConfig.siteId
                    )
                )
            }
        }
        copy(likeBookChangeList = likeBookChangeList)
    }
    flowRequestAndCollect(
        showDialogLoading = false,
        onError = {}) {
        bookRepository.likeBook(
            LikeBookReq(
                bookId = uiIntent.bookId,
                likeType = likeState
            )
        )
    }
}
