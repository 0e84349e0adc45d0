/*
 * Same as the first variant: hides the held bottom sheet and ignores the scope passed in.
 */
package com.syverio.main.reader.long_

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

internal class MoreBottomSheetHideTwo(
    private val moreBottomSheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = moreBottomSheetState.hide()
}
