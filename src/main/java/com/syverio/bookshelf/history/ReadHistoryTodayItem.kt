/*
 * Draws one entry of today's reading-history section, where todayHistory translates a section
 * index into a position in the shared paged list. It looks up the UserReading there and derives
 * mode, selection and bookshelf flags from the current UI state. It then gives HistoryItem a row
 * handler and an add-to-bookshelf handler, both remembered in the composer. Clicking the row
 * either sends an OnItemSelected intent or opens the item with onClick, chosen from the state at
 * click time. Clicking add sends AddToBookshelf with the item's bookId.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.UserReading
import com.syverio.model.book.isInBookshelf
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Every value in todayHistory must index into pagingItems, and invoke is only safe for indices
 * smaller than todayHistory's size.
 */
private class ReadHistoryTodayItem(
    private val pagingItems: LazyPagingItems<UserReading>,
    private val todayHistory: List<Int>,
    private val uiStateDelegate: State<ReadHistoryContract.UiState>,
    private val vm: ReadHistoryVM,
    private val scope: CoroutineScope,
    private val appExternalNavigator: IAppExternalNavigator,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * Invoked by the lazy list for each item of this section; index is section-local, itemScope is
     * unused, and changedFlags holds the caller's change bits for the arguments.
     */
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        var dirty = changedFlags
        // Example: with changedFlags 0, an unchanged index yields dirty 0b0010000 and a changed
        // index yields 0b0100000.
        if (dirty and 0b0110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b0100000 else 0b0010000
        }
        // Skip when the index is unchanged and the composer allows skipping
        if (dirty and 0b10010001 == 0b10010000 && composer.skipping) {
            // Reuses what this row emitted last time; the lookup, handlers and tracing are all
            // bypassed.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -601156736,
                    dirty,
                    -1,
                    "com.syverio.bookshelf.history.ReadHistoryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReadHistoryScreen.kt:205)"
                )
            }
            // Two-step lookup: the section index picks a paging position and the paging list
            // supplies the item, or null while that page is still loading.
            val item = pagingItems[todayHistory[index]]
            // No row is emitted for an unloaded item; paging updates cause a later recomposition
            // to fill it in.
            if (item != null) {
                val isManagementMode = uiStateDelegate.value.isManagementMode
                val isSelected = uiStateDelegate.value.selectedItems.contains(item)
                val isSelectedAll = uiStateDelegate.value.isSelectedAll
                // True either from the item's own flag or because its bookId was already added in
                // this UI state.
                val isInBookshelf = uiStateDelegate.value.addToBookshelfItems.contains(item.bookId) || item.isInBookshelf
                composer.startReplaceGroup(-95510097)
                // Plain or, not ||, so all six changed calls run and each stored comparison value
                // stays current.
                val invalidItemClick = composer.changed(uiStateDelegate) or
                    composer.changedInstance(vm) or
                    composer.changedInstance(scope) or
                    composer.changedInstance(pagingItems) or
                    composer.changedInstance(item) or
                    composer.changedInstance(appExternalNavigator)
                var rememberedItemClick = composer.rememberedValue()
                // The handler is rebuilt when any captured input differs or when the slot is still
                // empty on first composition.
                if (invalidItemClick || rememberedItemClick === Composer.Empty) {
                    val function: () -> Unit = {
                        if (uiStateDelegate.value.isManagementMode) {
                            handleIntent(
                                vm = vm,
                                scope = scope,
                                intent = ReadHistoryContract.UiIntent.OnItemSelected(
                                    pagingItems.itemSnapshotList.toSet(),
                                    item
                                )
                            )
                        } else {
                            // Outside management mode a click opens the item through the external
                            // navigator.
                            onClick(appExternalNavigator, item)
                        }
                    }
                    composer.updateRememberedValue(function)
                    rememberedItemClick = function
                }
                @Suppress("UNCHECKED_CAST")
                val onItemClick = rememberedItemClick as () -> Unit
                composer.endReplaceGroup()
                // A second group with its own key holds the add handler's remembered value
                // separately.
                composer.startReplaceGroup(-95485280)
                // Depends on vm, scope and item alone, so selection or mode changes keep the same
                // handler instance.
                val invalidAddClick = composer.changedInstance(vm) or
                    composer.changedInstance(scope) or
                    composer.changedInstance(item)
                var rememberedAddClick = composer.rememberedValue()
                if (invalidAddClick || rememberedAddClick === Composer.Empty) {
                    val function: () -> Unit = {
                        val event = ReadHistoryContract.UiIntent.AddToBookshelf(item.bookId)
                        handleIntent(vm, scope, event)
                    }
                    composer.updateRememberedValue(function)
                    rememberedAddClick = function
                }
                @Suppress("UNCHECKED_CAST")
                val onAddToBookshelfClick = rememberedAddClick as () -> Unit
                composer.endReplaceGroup()
                HistoryItem(
                    reading = item,
                    isManagementMode = isManagementMode,
                    isSelected = isSelected,
                    isSelectedAll = isSelectedAll,
                    isInBookshelf = isInBookshelf,
                    onItemClick = onItemClick,
                    onAddToBookshelfClick = onAddToBookshelfClick,
                    null,
                    composer,
                    UserReading.`$stable`,
                    128
                )
            }
            // Closes the trace section opened above, whether or not a row was emitted.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
