/*
 * Holds the one boolean navigation argument for the teenager close screen.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class TeenagerCloseScreenDestinationNavArgs(
  public val teenagerMode: Boolean,
)
