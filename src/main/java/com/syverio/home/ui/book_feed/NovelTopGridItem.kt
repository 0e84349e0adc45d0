/*
 * Shows a submodule's book list as a NovelTop grid cell and turns a tap on a book into navigation
 * to that book.
 */
package com.syverio.home.ui.book_feed

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.home.components.NovelTop
import com.syverio.model.book.isLong
import com.syverio.model.common.SubmoduleResp
import com.syverio.runtime.nav.IAppExternalNavigator

class NovelTopGridItem(
    private val module: SubmoduleResp,
    private val appExternalNavigator: IAppExternalNavigator
) : GridItemContent {
    @Composable
    override operator fun invoke(scope: LazyGridItemScope) {
        // A null bookId is sent as an empty id, and book.isLong() is passed as the navigator's
        // second argument.
        NovelTop(novels = module.bookDataList) { book ->
            appExternalNavigator.navigateToBook(book.bookId.orEmpty(), book.isLong())
        }
    }
}
