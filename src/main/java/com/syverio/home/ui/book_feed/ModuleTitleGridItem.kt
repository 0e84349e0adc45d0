/*
 * Shows a submodule's name as a heading cell in a lazy grid, drawn as 20sp medium text in color10
 * with a 4dp top gap.
 */
package com.syverio.home.ui.book_feed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.color10
import com.syverio.designsys.text.AppText
import com.syverio.model.common.SubmoduleResp

/**
 * The module is fixed at construction, so a changed title needs a new instance.
 */
class ModuleTitleGridItem(
    private val module: SubmoduleResp
) : GridItemContent {
    @Composable
    override operator fun invoke(scope: LazyGridItemScope) {
        // The 28sp line height keeps wrapped titles evenly spaced.
        AppText(
            text = module.moduleName,
            modifier = Modifier.padding(top = 4.dp),
            color = color10,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 28.sp
        )
    }
}
