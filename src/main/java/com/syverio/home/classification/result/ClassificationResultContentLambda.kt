/*
 * Builds the paged result list inside a constraints box. It reads the like-change set from the
 * current UI state and remembers two callbacks: one for book clicks and one for intents. It then
 * passes both, with the box's maxHeight as the list height, to ResultContent.
 */
package com.syverio.home.classification.result

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * 分类结果页 —— BoxWithConstraints 内的分页列表内容，以可用最大高度作为列表高度。
 */
@Composable
internal fun BoxWithConstraintsScope.ClassificationResultContent(
    pagingItems: LazyPagingItems<BookResp>,
    appExternalNavigator: IAppExternalNavigator,
    vm: ClassificationResultVM,
    scope: CoroutineScope,
    uiState: State<ClassificationContract.UiState>,
) {
    val likeBookChangeList = uiState.value.likeBookChangeList

    // Keyed on the navigator only, so the same lambda survives recomposition until the navigator
    // changes; a null bookId navigates with an empty id.
    val onClickBook: (BookResp) -> Unit = remember(appExternalNavigator) {
        { book -> appExternalNavigator.navigateToBook(book.bookId ?: "", book.isLong()) }
    }
    val onIntent: (ClassificationContract.UiIntent) -> Unit = remember(vm, scope) {
        ResultIntentHandler(vm, scope)
    }

    ResultContent(
        pagingItems,
        likeBookChangeList,
        onClickBook,
        onIntent,
        maxHeight,
    )
}
