/*
 * Shows the module's name as a section title with 16dp of space below it, inside a staggered-grid
 * item.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.home.components.ModuleTitle
import com.syverio.model.common.SubmoduleResp

/** Module: Title of the module */
internal class ModuleTitleItem(
    private val module: SubmoduleResp,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope) {
        // A null moduleName becomes an empty title; the sub text is empty, "more" is hidden and
        // the trailing lambda does nothing.
        ModuleTitle(
            modifier = Modifier.padding(bottom = 16.dp),
            title = module.moduleName ?: "",
            subText = "",
            showMore = false,
        ) {}
    }
}
