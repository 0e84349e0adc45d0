/*
 * Provides a lazy-list item that inserts 6 dp of vertical space.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ReadHistoryContentLambda3 {
  /**
   * This gap is half the 12 dp of lambda-1, and lambda-5 and lambda-7 supply the same 6 dp.
   */
  val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(6.dp))
  }
}
