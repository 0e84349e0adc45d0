/*
 * Holds the web view destination's arguments, with title defaulting to empty.
 */
package com.ramcosta.composedestinations.generated.main.destinations

data class WebViewScreenDestinationNavArgs(
	val webUrl: String,
	val title: String = ""
)
