package com.syverio.designsys.refreshlayout

import androidx.compose.runtime.Composable
import com.syverio.designsys.refreshlayout.indicators.DefaultRefreshIndicator

/**
 * Holding the lambda in an object lets every use share one instance instead of allocating a new
 * one.
 */
object ComposableSingletonsComposeRefreshLayoutKt {
  // Default indicator used when no custom indicator is supplied.
  internal val lambda_1: @Composable (ComposeRefreshState) -> Unit = {
    DefaultRefreshIndicator(it)
  }
}
