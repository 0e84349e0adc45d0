/*
 * Holds the search destination's single argument, which defaults to the route's string.
 */
package com.ramcosta.composedestinations.generated.home.destinations

public data class SearchScreenDestinationNavArgs(
    public val defaultTabText: String = "短故事",
    )
