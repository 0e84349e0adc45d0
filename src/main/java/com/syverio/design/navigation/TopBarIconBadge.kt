/*
 * Adapts a TopBarBadge into a RowScope composable lambda that shows its count and its text.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syverio.designsys.text.AppText

private class TopBarIconBadge(
    private val badge: TopBarBadge
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(badgeScope: RowScope) {
        // Each null field is skipped; when both are set, the count appears before the text.
        badge.count?.let { AppText(it.toString()) }
        badge.text?.let { AppText(it) }
    }
}
