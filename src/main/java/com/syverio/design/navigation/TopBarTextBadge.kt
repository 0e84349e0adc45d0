/*
 * Adapts a TopBarBadge into a RowScope composable lambda that lists its count, then its text.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syverio.designsys.text.AppText

private class TopBarTextBadge(
    private val badge: TopBarBadge
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(badgeScope: RowScope) {
        // A null count or text is skipped, so either field may show alone.
        badge.count?.let { AppText(it.toString()) }
        badge.text?.let { AppText(it) }
    }
}
