/*
 * Wraps a Material 3 SheetState with its own observable HIDDEN/VISIBLE value and a coroutine
 * scope. Callers use the public show and hide, which launch the private suspend versions. Those
 * animate the sheet first and only then record the new value.
 */
package com.syverio.design.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalMaterial3Api
class AppBottomSheetState(
    val sheetState: SheetState,
    val coroutineScope: CoroutineScope,
    initialValue: AppBottomSheetValue = AppBottomSheetValue.HIDDEN,
) {

    var currentValue: AppBottomSheetValue by mutableStateOf(initialValue)
        private set

    val isVisible: Boolean
        get() = currentValue == AppBottomSheetValue.VISIBLE


    private suspend fun show() {
        // Skips the animation when already VISIBLE; currentValue is set only after
        // sheetState.show() returns, so a call cancelled mid-animation leaves it unchanged.
        if (currentValue != AppBottomSheetValue.VISIBLE) {
            sheetState.show()
            currentValue = AppBottomSheetValue.VISIBLE
        }
    }

    private suspend fun hide() {
        // Also runs when the tracked value is already HIDDEN but the sheet itself targets a
        // non-hidden value, which brings the two states back in line.
        if (currentValue != AppBottomSheetValue.HIDDEN || sheetState.targetValue != SheetValue.Hidden) {
            sheetState.hide()
            currentValue = AppBottomSheetValue.HIDDEN
        }
    }

    /**
     * Launches on the given scope, by default the one passed to the constructor, so callers need
     * not be inside a coroutine.
     */
    fun show(scope: CoroutineScope = coroutineScope) {
        scope.launch { show() }
    }

    fun hide(scope: CoroutineScope = coroutineScope) {
        scope.launch { hide() }
    }
}
