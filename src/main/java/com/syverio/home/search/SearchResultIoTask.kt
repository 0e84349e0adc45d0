/*
 * Applies a search result response to the UI state while holding the view model's mutex. It first
 * marks that a query was made. A missing response or missing book records sets a failed state with
 * an empty list. Otherwise page 1 replaces the book list and later pages append to it.
 */
package com.syverio.home.search

import com.syverio.common.util.Logger
import com.syverio.model.book.SearchResultResp
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.sync.withLock

class SearchResultIoTask(
    private val vm: SearchVM,
    private val resp: SearchResultResp?,
    private val loadPage: Int,
) {
    suspend operator fun invoke() {
        vm.mutex.withLock {
            vm.setUiState {
                copy(
                    queryState = true,
                )
            }

            if (resp == null) {
                vm.setUiState {
                    copy(
                        loadState = PageLoadState.Failed,
                        searchBooksData = emptyList(),
                        bookEndReached = true,
                        isSearchBook = true,
                    )
                }
                Logger.e("搜索-加载第${loadPage}页失败 数据返回为空")
                return
            }

            val books = resp.recBookResp?.records
            if (books == null) {
                vm.setUiState {
                    copy(
                        loadState = PageLoadState.Failed,
                        searchBooksData = emptyList(),
                        bookEndReached = true,
                        isSearchBook = true,
                    )
                }
                Logger.e("搜索-加载第${loadPage}页失败 数据返回为空")
                return
            }


            // For example, page 1 with 10 books shows those 10 with more to load, and page 2 with
            // 4 books then gives 14 books and reaches the end.
            val noMoreData = books.isEmpty() || books.size < 10
            val list = if (loadPage == 1) {
                books
            } else {
                // The current list is read under the same mutex, so another holder cannot change
                // it between this read and the write below.
                vm.uiStateFlow.value.searchBooksData + books
            }

            vm.setUiState {
                copy(
                    loadState = PageLoadState.Success,
                    bookEndReached = noMoreData,
                    searchBooksData = list,
                    isSearchBook = true,
                )
            }

            Logger.e("222·搜索-加载第${loadPage}页成功 条数=${books.size}")

        }

    }
}
