/*
 * On a successful book search, hands the response and page number to SearchBookLaunch on an IO
 * coroutine.
 */
package com.syverio.home.search

import androidx.lifecycle.viewModelScope
import com.syverio.model.book.SearchResultResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchBookSuccess(private val vm: SearchVM, private val loadPage: Int) : (SearchResultResp) -> Unit {
    override fun invoke(resp: SearchResultResp) {
        // Adding IO to the scope's own context keeps its Job, so this work is cancelled with the
        // view model.
        vm.viewModelScope.launch(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
            SearchBookLaunch(vm, resp, loadPage).invoke(this)
        }
    }
}
