/*
 * Holds the flag and password arguments for teenager step two.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class TeenagerStep2ScreenDestinationNavArgs(
  public val teenagerMode: Boolean,
  public val password: String,
)
