/*
 * Renders the body of one page of a search-results pager. It looks up the tab label at that page
 * index and picks which result list from the search UI state to show. The caller builds one
 * instance with the tab labels, the shared UI state, the scroll states and helpers, then invokes
 * it from inside a pager for each page. A finished load with an empty list shows the no-result
 * view, a non-empty list shows a lazy grid or column, and any other case shows nothing.
 */
package com.syverio.home.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.design.empty.State.NoSearchResult
import com.syverio.design.empty.StateView
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * Bundles everything the pages need so the pager only has to pass a page index. vm and scope go
 * only to the "美图" items, and navigator only to the other two tabs' items.
 */
class SearchScreenTabContent(
    private val tabs: List<String>,
    private val lazyListState: LazyListState,
    private val uiState: State<SearchContract.UiState>,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
    private val lazyGridState: LazyGridState,
    private val navigator: IAppExternalNavigator,
    private val lazyBookGridState: LazyGridState
) {

    /**
     * Reads uiState.value during composition, so a change to the search state recomposes the
     * visible page. page must be a valid index into tabs or the lookup throws, and the pager scope
     * argument is not used.
     */
    @Composable
    operator fun invoke(pager: PagerScope, page: Int) {
        // Matching is on the exact label text, so any other label renders an empty page.
        when (tabs[page]) {
            "短剧" -> {
                // The empty view appears only after a successful load, so while loading or after a
                // failure an empty list leaves the page blank instead of reporting no results.
                if (uiState.value.loadState == PageLoadState.Success &&
                    uiState.value.searchVideosData.isEmpty()
                ) {
                    Box(
                        Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        StateView(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 110.dp), true, NoSearchResult()
                        )
                    }
                } else { // results are only shown when the list is not empty
                    // Stops an empty grid being drawn when this branch is reached through a
                    // non-success load state.
                    if (uiState.value.searchVideosData.isNotEmpty()){
                        val movies = uiState.value.searchVideosData
                        // Three fixed columns, so 7 videos fill rows of 3, 3 and 1. lazyGridState
                        // is used only by this tab, so its scroll position is kept apart from the
                        // other tabs.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxSize(),
                            state = lazyGridState,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each cell passes the whole list and its index to a fresh
                            // SearchVideoGridItem, which is invoked with the grid's item scope.
                            items(movies.size) { index ->
                                SearchVideoGridItem(movies, navigator)(this, index)
                            }
                        }
                    }
                }
            }

            "短故事" -> {
                if (uiState.value.loadState == PageLoadState.Success &&
                    uiState.value.searchBooksData.isEmpty()
                ) {
                    Box(
                        Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        StateView(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 110.dp), true, NoSearchResult()
                        )
                    }
                } else { // results are only shown when the list is not empty
                    if (uiState.value.searchBooksData.isNotEmpty()){
                        val books = uiState.value.searchBooksData
                        // Two fixed columns, so 5 books take three rows. lazyBookGridState keeps
                        // this tab's scroll separate from the video grid.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxSize(),
                            state = lazyBookGridState,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            items(books.size) { index ->
                                BookGridItem(books, navigator).invoke(this, index)
                            }
                        }
                    }
                }
            }

            "美图" -> {
                if (uiState.value.loadState == PageLoadState.Success &&
                    uiState.value.searchImagesData.isEmpty()
                ) {
                    Box(
                        Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        StateView(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 110.dp), true, NoSearchResult()
                        )
                    }
                } else { // results are only shown when the list is not empty
                    if (uiState.value.searchImagesData.isNotEmpty()){
                        val images = uiState.value.searchImagesData
                        // A single column with 16 dp gaps instead of a grid, scrolled by
                        // lazyListState.
                        LazyColumn(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxSize(),
                            state = lazyListState,
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Items here receive the view model and coroutine scope rather than
                            // the navigator.
                            items(images.size) { index ->
                                VideoListItem(images, vm, scope).invoke(this, index)
                            }
                        }
                    }
                }
            }
        }

    }

}
