/*
 * Wraps the single required userId read from the profile route.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class UserProfileScreenDestinationNavArgs(
    public val userId: String,
)
