/*
 * Captures every argument of a bookShelfScreen call so that the composable can be called again
 * later with only a Composer and an int, which is the shape Function2<Composer, Int, Unit>
 * requires.
 */
package com.syverio.bookshelf.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * The three changed integers are stored as given and passed back unchanged, so the later call gets
 * the same change flags as the first one.
 */
internal class BookShelfScreenLambda15(private val uiState: BookshelfContract.UiState,
                                       private val pagerState: PagerState,
                                       private val onFirstTabClick: () -> Unit, private val onSecondTabClick: () -> Unit,
                                       private val onItemClick: (MarketItemBaseBean) -> Unit, private val onItemLongClick: (MarketItemBaseBean) -> Unit,
                                       private val onLikeClick: (MarketItemBaseBean) -> Unit, private val onDeleteClick: (Boolean) -> Unit,
                                       private val onSelectClick: (Boolean) -> Unit, private val isEditable: Boolean,
                                       private val modifier: Modifier, private val showBanner: Boolean,
                                       private val navigator: IAppExternalNavigator, private val changed: Int,
                                       private val changed1: Int, private val changed2: Int) :
        Function2<Composer, Int, Unit> {
    override fun invoke(it: Composer, p1: Int) {
        // The Composer and int received here go after all the captured arguments; this class
        // passes p1 through without reading it.
        bookShelfScreen(uiState, pagerState, onFirstTabClick, onSecondTabClick, onItemClick, onItemLongClick, onLikeClick, onDeleteClick, onSelectClick,
                        isEditable, modifier, showBanner, navigator, changed, changed1, changed2, it, p1)
    }
}
