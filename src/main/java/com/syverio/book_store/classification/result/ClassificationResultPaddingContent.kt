/*
 * Builds the padded body of the classification result scaffold and hands it to ResultContent with
 * the paging items. It builds a click handler that navigates to the book and wraps vm and scope in
 * a ClassificationResultIntentHandler. Reading uiState.value during composition makes this body
 * recompose whenever UiState changes.
 */
package com.syverio.book_store.classification.result

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content of the classification result screen.
 * Shows the paged books and observes UiState for changes to the liked books.
 */
internal class ClassificationResultPaddingContent(
    private val pagingItems: LazyPagingItems<BookResp>,
    private val appExternalNavigator: IAppExternalNavigator,
    private val vm: ClassificationResultVM,
    private val scope: CoroutineScope,
    private val modifier: Modifier,
    private val uiState: State<ClassificationContract.UiState>
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val items: LazyPagingItems<BookResp> = pagingItems
        val likeBookChangeList = uiState.value.likeBookChangeList
        // Keyed on the navigator, so the same lambda reaches the cards across recompositions; a
        // null bookId navigates with an empty string.
        val onClickBook = remember(appExternalNavigator) { { bookResp: BookResp ->
            appExternalNavigator.navigateToBook(bookResp.bookId ?: "", bookResp.isLong())
        }}
        // Remembered per vm and scope, so every recomposition passes down the same handler, which
        // sends each intent through vm.sendUiIntent in scope.
        val handleIntent = remember(vm, scope) { ClassificationResultIntentHandler(vm, scope) }
        // Render the result list with the UiState like-change list.
        ResultContent(items, likeBookChangeList, onClickBook, handleIntent, modifier.padding(innerPadding))
    }
}
