/*
 * Renders the splash link text inside a lazy list item. Taps on its agreement and privacy tags go
 * to the matching navigator screens, and any other tag is ignored.
 */
package com.syverio.splash.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syverio.runtime.nav.IAppExternalNavigator

class SplashLinkItem(
    private val navigator: IAppExternalNavigator,
) {
    @Composable
    fun LazyItemScope.Content() {
        val annotatedText = createAppLinkAnnotatedString()

        // 链接回调
        val onLinkClick = remember<(String) -> Unit>(navigator) {
            { tag: String ->
                when (tag) {
                    "agreement" -> navigator.navigateToUserAgreement()
                    "privacy" -> navigator.navigateToPrivacy()
                }
            }
        }
        // The callback is remembered per navigator, so it is rebuilt only when the navigator
        // instance changes.
        LinkClickText(annotatedText, onLinkClick = onLinkClick)
    }
}
