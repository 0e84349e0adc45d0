/*
 * Renders the search screen's top bar as a composable function object that reads the query from
 * the shared UiState and hands SearchBar three remembered callbacks. Typing sends each new text to
 * the view model as an OnValueChange intent. Searching clears focus and, for a non-empty query,
 * clears old results, searches the tab the pager shows, resets all three result lists to the top
 * and records a tracking event. Back either leaves the screen or sets the hasAutoShowKeyboard
 * flag. Every action goes through handleIntent with the same view model and scope.
 */
package com.syverio.home.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.syverio.common.util.Logger
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The [SearchScreenContent] class is the composable content for the top bar of the Search screen.
 *
 * It is responsible for rendering the search bar at the top of the screen, with functionality for user input and keyboard and focus management.
 */
internal class SearchScreenContent(
    private val requester: FocusRequester,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
    private val uiState: State<SearchContract.UiState>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val lazyListState: LazyListState,
    private val lazyGridState: LazyGridState,
    private val lazyBookGridState: LazyGridState,
    private val hasAutoShowKeyboard: MutableState<Boolean>,
    private val navigator: DestinationsNavigator,
    private val pagerState: PagerState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state value during composition makes this bar recompose when the query
        // changes, which keeps the shown text in sync.
        val query = uiState.value.query
        // Remembered with vm and scope as keys, so SearchBar gets the same lambda instance across
        // recompositions.
        val onValueChange: (String) -> Unit = remember(vm, scope) {
            { newQuery: String ->
                handleIntent(vm, scope, SearchContract.UiIntent.OnValueChange(newQuery))
            }
        }
        // The State holder is the key, not its value, so this lambda survives query changes but
        // still reads the current query each time it runs.
        val onSearch: () -> Unit = remember(
            uiState,
            focusManager,
            keyboardController,
            vm,
            scope,
            lazyListState,
            lazyGridState,
            lazyBookGridState,
            pagerState
        ) {
            {
                Logger.e("搜索${uiState.value.query}")
                // Focus is cleared and the keyboard hidden on every search attempt, including one
                // with an empty query.
                clearFocusAndHideKeyboard(focusManager, keyboardController)
                if (uiState.value.query.isNotEmpty()) {
                    // Earlier results are cleared before the new search is requested for the
                    // current tab.
                    handleIntent(vm, scope, SearchContract.UiIntent.ClearSearchData)
                    // The current tab's type, with the page-change effect's reversed mapping.
                    val type = when (pagerState.currentPage) { 0 -> 2; 1 -> 1; else -> 0 }
                    handleIntent(vm, scope, SearchContract.UiIntent.OnSearch(type))
                    // The three scrolls run one after another in a single coroutine because
                    // scrollToItem suspends, and each list goes back to its first item.
                    scope.launch {
                        lazyListState.scrollToItem(0)
                        lazyGridState.scrollToItem(0)
                        lazyBookGridState.scrollToItem(0)
                    }
                    TrackManager.getInstance().track(CountType.Action, "search", "search_click")
                } else {
                    // An empty query shows the search history instead of starting a search.
                    handleIntent(vm, scope, SearchContract.UiIntent.ChangeShowHistory(true))
                }
            }
        }
        val onBack: () -> Unit = remember(hasAutoShowKeyboard, focusManager, keyboardController, navigator, scope) {
            {
                // Back leaves the screen only once hasAutoShowKeyboard is true. Otherwise the
                // screen stays and the flag is set after 300 ms, so a later back press clears
                // focus and navigates up.
                if (hasAutoShowKeyboard.value) {
                    clearFocusAndHideKeyboard(focusManager, keyboardController)
                    navigator.navigateUp()
                } else {
                    scope.launch {
                        delay(300)
                        hasAutoShowKeyboard.value = true
                    }
                }
            }
        }
        // The modifier places the bar below the status bar, with another 6 dp of top padding.
        SearchBar(
            query,
            requester,
            onValueChange,
            onSearch,
            onBack,
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 6.dp)
        )
    }
}
