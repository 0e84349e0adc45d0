/*
 * Draws an empty spacer in a lazy item slot, its height set to the refresh distance passed in at
 * construction; the scope goes unused.
 */
package com.syverio.design.pullrefresh

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class StaggeredDemoRefreshSpacer(
    private val refreshDistance: Dp,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(refreshDistance))
    }
}
