/*
 * Each time the lifecycle owner resumes, it reloads the reading-history pages and calls the view
 * model's loadVip, so returning to the screen shows fresh entries.
 */
package com.syverio.bookshelf.history

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.UserReading

class ReadHistoryObserver(
    private val pagingItems: LazyPagingItems<UserReading>,
    private val vm:ReadHistoryVM
): DefaultLifecycleObserver{
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        pagingItems.refresh()
        vm.loadVip()
    }
}
