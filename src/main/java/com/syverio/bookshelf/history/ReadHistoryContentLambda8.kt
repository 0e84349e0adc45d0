/*
 * Provides a lazy-list item that renders the Loading composable, called with no arguments.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syverio.businessui.state.Loading

internal object ReadHistoryContentLambda8 {
  val `lambda-8`: @Composable LazyItemScope.() -> Unit = {
    Loading()
  }
}
