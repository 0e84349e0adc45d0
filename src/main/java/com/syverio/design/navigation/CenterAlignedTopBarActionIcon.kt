/*
 * Draws an icon action for the center-aligned top bar, tinted with the bar style's content color.
 */
package com.syverio.design.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class CenterAlignedTopBarActionIcon(
  private val action: TopBarAction,
  private val config: TopBarConfig
) {
  @Composable
  operator fun invoke() {
    // The action must be a TopBarAction.Icon, or the cast throws ClassCastException.
    Icon(
      imageVector = (action as TopBarAction.Icon).icon,
      contentDescription = action.contentDescription,
      tint = config.style.contentColor
    )
  }
}
