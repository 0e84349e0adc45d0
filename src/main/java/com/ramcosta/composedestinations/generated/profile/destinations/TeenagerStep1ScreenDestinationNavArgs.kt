/*
 * Holds the one boolean navigation argument for the teenager step one screen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class TeenagerStep1ScreenDestinationNavArgs(
  public val teenagerMode: Boolean,
)
