/*
 * Renders a collapsible top bar text badge as text in a row, with the count first and then the
 * label.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syverio.designsys.text.AppText

internal class CollapsibleTopBarActionTextBadge(
  private val badge: TopBarBadge
) {
  @Composable
  operator fun RowScope.invoke() {
    // Each part shows only when non-null, so both can appear together. A badge with neither draws
    // nothing.
    badge.count?.let { count ->
      AppText(
        text = count.toString()
      )
    }
    badge.text?.let { text ->
      AppText(
        text = text
      )
    }
  }
}
