/*
 * Provides a lazy-list item that inserts 12 dp of vertical space.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ReadHistoryContentLambda1 {
  /**
   * The object creates this lambda once, so every caller reuses the same instance.
   */
  val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
  }
}
