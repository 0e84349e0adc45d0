/*
 * Shows a text action for the center-aligned top bar as AppText, colored with the bar style's
 * content color.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syverio.designsys.text.AppText

internal class CenterAlignedTopBarActionText(
  private val action: TopBarAction,
  private val config: TopBarConfig
) {
  @Composable
  operator fun RowScope.invoke() {
    // The action must be a TopBarAction.Text, or the cast throws ClassCastException.
    AppText(
      text = (action as TopBarAction.Text).text,
      color = config.style.contentColor
    )
  }
}
