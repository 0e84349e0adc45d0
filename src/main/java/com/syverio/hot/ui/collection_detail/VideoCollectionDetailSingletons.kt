/*
 * Holds ready-made composable lambdas for lazy-list items: a recommendation heading and an empty
 * bottom spacer, each stored once in an object so callers pass the same instance.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.designsys.text.AppText

internal object VideoCollectionDetailSingletons {
    /**
     * Draws a 16dp gap, then a white semibold 16sp title inset 16dp on both sides.
     */
    val recommendTitle: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
        AppText(
            "精彩推荐", modifier = Modifier.padding(horizontal = 16.dp),
            color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
        )
    }
    /**
     * Only adds 80dp of empty height.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(80.dp)) }
}
