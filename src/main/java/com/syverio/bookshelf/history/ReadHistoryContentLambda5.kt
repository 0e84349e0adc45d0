/*
 * Provides a lazy-list item that inserts 6 dp of vertical space, identical to lambda-3 and
 * lambda-7.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ReadHistoryContentLambda5 {
  /**
   * Because it is stored as an object field, the lambda is built once and reused.
   */
  val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(6.dp))
  }
}
