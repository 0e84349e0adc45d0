/*
 * Reloads bookshelf data each time the hosting lifecycle resumes, first by sending a Retry intent
 * to the view model and then by refreshing the paged reading list.
 */
package com.syverio.bookshelf.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.compose.LazyPagingItems

import com.syverio.common.util.Logger
import com.syverio.model.book.UserReading

import kotlinx.coroutines.CoroutineScope

internal class BookShelfScreenObserver(private val pagingItems: LazyPagingItems<UserReading>, private val vm: BookShelfVM,
                                       private val scope: CoroutineScope) : DefaultLifecycleObserver {
    override fun onResume(it: LifecycleOwner) {
        super.onResume(it)
        Logger.e("书架页面可见，请求数据")
        handleIntent(vm, scope, BookshelfContract.UiIntent.Retry)
        // This runs after the Retry intent is sent, so both data sources reload on every resume,
        // the first one included.
        pagingItems.refresh()

    }
}
