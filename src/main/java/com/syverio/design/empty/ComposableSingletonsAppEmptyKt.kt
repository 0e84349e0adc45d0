/*
 * Holds one composable lambda that lays out five AppEmpty panels in a full-size Column with 16 dp
 * gaps. Each panel is full width and 200 dp tall. Together they show the NoData, NoNetwork, Error
 * and Custom types, plus a NoData panel that draws its skeleton.
 */
package com.syverio.design.empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsAppEmptyKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The five 200 dp panels and four 16 dp gaps need 5 × 200 + 4 × 16 = 1064 dp of height
            // in total.
            AppEmpty(
                type = EmptyType.NoData,
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            AppEmpty(
                type = EmptyType.NoNetwork,
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            // Error takes its message as a constructor argument, while NoData and NoNetwork take
            // none.
            AppEmpty(
                type = EmptyType.Error("加载失败，请重试"),
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            // Custom supplies its own icon, title and message, plus two actions: a Primary button
            // and a Text-styled secondary one. Both onClick lambdas are empty, so tapping either
            // button does nothing.
            AppEmpty(
                type =
                    EmptyType.Custom(
                        icon = Icons.Default.Search,
                        title = "未找到结果",
                        message = "换个关键词试试吧",
                        action =
                            EmptyAction(
                                text = "重新搜索",
                                onClick = {},
                                style = EmptyActionStyle.Primary,
                            ),
                        secondaryAction =
                            EmptyAction(
                                text = "返回",
                                onClick = {},
                                style = EmptyActionStyle.Text,
                            ),
                    ),
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            // Same NoData panel as the first, differing only in showSkeleton, so it draws the
            // loading skeleton in place of the content.
            AppEmpty(
                type = EmptyType.NoData,
                modifier = Modifier.fillMaxWidth().height(200.dp),
                style =
                    EmptyStyle(
                        showSkeleton = true,
                    ),
            )
        }
    }
}
