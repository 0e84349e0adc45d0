/*
 * Suspends for 300 ms, then flips the given Compose state flag to true.
 */
package com.syverio.book_store.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun delayThenShowKeyboard(hasAutoShowSoftwareKeyBoard: MutableState<Boolean>) {
    delay(300L)
    hasAutoShowSoftwareKeyBoard.value = true
}
