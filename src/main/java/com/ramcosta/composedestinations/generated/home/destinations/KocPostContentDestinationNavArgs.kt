/*
 * Holds the one required kocId string for the post destination's route.
 */
package com.ramcosta.composedestinations.generated.home.destinations

public data class KocPostContentDestinationNavArgs(
  public val kocId: String,
)
