/*
 * Suspends while the given Material 3 sheet state animates the bottom sheet hidden.
 */
package com.syverio.main.bookdetail

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * 隐藏底部弹窗
 * */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun hideBottomSheet(bottomSheetState: SheetState) {
    bottomSheetState.hide()
}
