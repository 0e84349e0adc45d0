/*
 * Adapts a TopBarAction into a RowScope composable lambda that shows its text in the style's
 * content color.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syverio.designsys.text.AppText

private class TopBarTextAction(
    private val action: TopBarAction,
    private val config: TopBarConfig
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // Requires a Text action; any other subtype fails the cast.
        AppText(
            text = (action as TopBarAction.Text).text,
            color = config.style.contentColor
        )
    }
}
