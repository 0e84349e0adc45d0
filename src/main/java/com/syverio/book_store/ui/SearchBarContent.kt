/*
 * Supplies the content of the search bar as a composable function of a Composer and a change mask.
 * It builds three click callbacks (open search, open classification, scroll to top) and passes
 * them to SearchBar. Each callback is stored in the composition and reused across recompositions.
 * A new callback is created only when one of the values it captures is reported as changed. The
 * search callback relies on isBackFromSearch to decide whether a click navigates or only resets
 * that flag.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SearchScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchBarContent(
    private val isBackFromSearch: MutableState<Boolean>,
    private val navigator: DestinationsNavigator,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Composer, p2: Int) {
        // When the mask shows no changed inputs and the composer allows skipping, the whole body
        // is skipped and the previous output is kept.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Trace events are recorded only while a trace is active, and every start is paired
            // with the end near the bottom.
            if (isTraceInProgress()) {
                traceEventStart(
                    501278300,
                    p2,
                    -1,
                    "com.syverio.book_store.ui.BookStoreScreen.<anonymous> (BookStoreScreen.kt:284)"
                )
            }
            // Click handlers are cached in the composition and rebuilt only when their captures change
            p1.startReplaceGroup(-515667794)
            // Uses or rather than || so that every changed call runs and the composer's stored
            // comparison slots stay in step.
            val searchChanged = p1.changed(isBackFromSearch) or p1.changed(navigator) or
                    p1.changedInstance(scope)
            var onSearch = p1.rememberedValue()
            // Composer.Empty means nothing has been stored yet, so the first composition always
            // creates the callback.
            if (searchChanged || onSearch === Composer.Empty) {
                onSearch = { onSearchClick(navigator, scope, isBackFromSearch) }
                p1.updateRememberedValue(onSearch)
            }
            p1.endReplaceGroup()
            p1.startReplaceGroup(-515646251)
            // This callback captures only the navigator, so only the navigator is checked.
            val classificationChanged = p1.changed(navigator)
            var onClassification = p1.rememberedValue()
            if (classificationChanged || onClassification === Composer.Empty) {
                onClassification = {
                    navigator.navigate(ClassificationScreenDestination)
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "index_icon",
                        "tag_click"
                    )
                }
                p1.updateRememberedValue(onClassification)
            }
            p1.endReplaceGroup()
            p1.startReplaceGroup(-515633839)
            // Scrolling to the top needs both the scope and the scroll state, so a change in
            // either rebuilds this callback.
            val scrollChanged = p1.changedInstance(scope) or p1.changed(scrollState)
            var onScroll = p1.rememberedValue()
            if (scrollChanged || onScroll === Composer.Empty) {
                onScroll = { onScrollToTop(scope, scrollState) }
                p1.updateRememberedValue(onScroll)
            }
            p1.endReplaceGroup()
            // The casts hold because each remembered slot is only ever filled with a no-argument
            // lambda; null passes no modifier.
            SearchBar(
                onSearch as () -> Unit,
                onClassification as () -> Unit,
                onScroll as () -> Unit,
                modifier = null,
                p1,
                0,
                8
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    private fun onSearchClick(
        navigator: DestinationsNavigator,
        scope: CoroutineScope,
        isBackFromSearch: MutableState<Boolean>
    ) {
        // Example: with the flag false, a click navigates to search and sets it true. The next
        // click does not navigate and clears the flag 500 ms later, so a third click opens search
        // again.
        if (!isBackFromSearch.value) {
            //没有从搜索页面返回
            isBackFromSearch.value = true
            navigator.navigate(SearchScreenDestination)
            TrackManager.getInstance().track(
                CountType.Action,
                "index_icon",
                "search_button_click"
            )
        } else {
            //从搜索页面返回
            scope.launch {
                // Clearing the flag is delayed so that clicks within this window still take the
                // no-navigation branch.
                delay(500L)
                isBackFromSearch.value = false
            }
        }
    }

    private fun onScrollToTop(
        scope: CoroutineScope,
        scrollState: ScrollState
    ) {
        // The animated scroll suspends, so it is launched in the scope rather than run in the
        // click handler.
        scope.launch {
            scrollState.animateScrollTo(0)
        }
    }

}
