/*
 * Holds the three route values that TeenagerStep3ScreenDestination writes and reads back.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class TeenagerStep3ScreenDestinationNavArgs(
    public val teenagerMode: Boolean,
    public val password: String,
    public val phone: String,
)
