/*
 * Holds a shared composable image-plugin component lambda that renders nothing.
 */
package com.syverio.design.image

import androidx.compose.runtime.Composable

import com.skydoves.landscapist.components.ImagePluginComponent

internal object ComposableSingletons {
  // Empty image component block
  internal val lambda_1: @Composable ImagePluginComponent.() -> Unit = {}
}
