/*
 * Carries the follow screen's page index, which defaults to 0 like the route argument.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

public data class UserFollowScreenDestinationNavArgs(
    public val pageIndex: Int = 0,
)
