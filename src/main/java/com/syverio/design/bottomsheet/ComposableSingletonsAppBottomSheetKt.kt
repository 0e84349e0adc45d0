/*
 * Holds one shared composable lambda that draws the Material 3 default bottom sheet drag handle.
 */
package com.syverio.design.bottomsheet

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppBottomSheetKt {
    val `lambda-1`: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
}
