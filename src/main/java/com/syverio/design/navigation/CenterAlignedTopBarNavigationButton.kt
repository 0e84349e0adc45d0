/*
 * Wraps the navigation icon in an IconButton that calls the supplied callback when clicked.
 */
package com.syverio.design.navigation

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CenterAlignedTopBarNavigationButton(
  private val config: TopBarConfig,
  private val onNavigationClick: (() -> Unit)?
) {
  @Composable
  operator fun invoke() {
    // Draws nothing unless both an icon and a callback exist. This check keeps the icon's non-null
    // assertion from failing.
    if (config.navigationIcon != null && onNavigationClick != null) {
      IconButton(
        onClick = onNavigationClick,
        content = {
          CenterAlignedTopBarNavigationIcon(config).invoke()
        }
      )
    }
  }
}
