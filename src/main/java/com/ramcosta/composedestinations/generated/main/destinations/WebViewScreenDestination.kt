/*
 * Declares the navigation destination for the web view screen. It builds route strings from a URL
 * and an optional title, reads those two arguments back from a Bundle or a SavedStateHandle, and
 * renders WebViewScreen with them. The route template, the argument list, both argsFrom overloads
 * and invoke must all use the keys "webUrl" and "title". A mismatch leaves argsFrom finding
 * nothing, so it throws.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.navArgument
import com.syverio.main.webview.WebViewScreen
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object WebViewScreenDestination : BaseRoute(), TypedDestinationSpec<WebViewScreenDestinationNavArgs> {

	override val baseRoute = "main/web_view_screen"

	/**
	 * webUrl is a path segment, so every route must carry it. title is a query parameter, so a
	 * route can leave it out and it falls back to its default.
	 */
	override val route = "${baseRoute}/{webUrl}?title={title}"

	override val arguments = listOf(
			navArgument("webUrl") {
				type = stringNavType
			},
			navArgument("title") {
				type = stringNavType
				// The empty default lets a route with no title still resolve to a non-null title
				// when argsFrom reads it.
				defaultValue = ""
			}
	)

	/**
	 * Both overloads throw RuntimeException instead of returning null when a key is absent.
	 */
	override fun argsFrom(bundle: Bundle?): WebViewScreenDestinationNavArgs {
		return WebViewScreenDestinationNavArgs(
				webUrl = stringNavType.safeGet(bundle, "webUrl") ?: throw RuntimeException("'webUrl' argument is mandatory, but was not present!"),
				title = stringNavType.safeGet(bundle, "title") ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!")
		)
	}

	override fun argsFrom(savedStateHandle: SavedStateHandle): WebViewScreenDestinationNavArgs {
		return WebViewScreenDestinationNavArgs(
				webUrl = stringNavType.get(savedStateHandle, "webUrl") ?: throw RuntimeException("'webUrl' argument is mandatory, but was not present!"),
				title = stringNavType.get(savedStateHandle, "title") ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!")
		)
	}

	/**
	 * Example: invoke("x") joins baseRoute, "/", the serialized "x", "?title=" and the serialized
	 * empty title. The title is appended even when it is empty.
	 */
	operator fun invoke(webUrl: String, title: String = ""): Direction {
		return Direction(
				baseRoute + "/" + stringNavType.serializeValue("webUrl", webUrl) +
						"?title=" + stringNavType.serializeValue("title", title)
		)
	}

	/**
	 * Delegates to the two-argument form, so both entry points produce identical routes.
	 */
	override operator fun invoke(navArgs: WebViewScreenDestinationNavArgs): Direction {
		return invoke(webUrl = navArgs.webUrl, title = navArgs.title)
	}

	@Composable
	override fun DestinationScope<WebViewScreenDestinationNavArgs>.Content() {
		// Destructuring follows the data class property order, webUrl then title. Reordering those
		// properties would swap the two values.
		val (webUrl, title) = navArgs
		WebViewScreen(
				webUrl = webUrl,
				title = title,
				navigator = destinationsNavigator
		)
	}

	override fun toString(): String {
		return "WebViewScreenDestination"
	}
}
