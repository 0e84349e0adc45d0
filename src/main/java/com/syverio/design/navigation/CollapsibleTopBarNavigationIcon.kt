/*
 * Draws the collapsible top bar's navigation icon, tinted with the style's content color.
 */
package com.syverio.design.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class CollapsibleTopBarNavigationIcon(
  private val config: TopBarConfig
) {
  @Composable
  operator fun invoke() {
    // The navigation icon must be set, or the !! assertion throws NullPointerException.
    Icon(
      imageVector = config.navigationIcon!!,
      contentDescription = config.navigationIconContentDescription,
      tint = config.style.contentColor
    )
  }
}
