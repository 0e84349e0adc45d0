/*
 * Holds one shared composable lambda that draws a thin, white, indeterminate progress spinner.
 */
package com.syverio.designsys.appui.toast

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Because this is an object, the lambda is created once and the same instance is reused by every
 * caller.
 */
object ComposableSingletonsAppToastKt {
  // White round-capped spinner used by the toast
  internal val `lambda-1`: @Composable () -> Unit = {
      CircularProgressIndicator(
          color = Color.White, strokeWidth = 1.5.dp, strokeCap = StrokeCap.Round
      )
  }
}
