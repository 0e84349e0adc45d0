/*
 * Builds the whole documentation page as one vertically scrolling column inside the caller's
 * PaddingValues. It renders ten DocSection blocks in fixed reading order, each pairing a heading
 * with a column-scoped content lambda.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Modifier order matters here. The incoming padding is applied before verticalScroll, so the
 * insets stay put. The trailing 16.dp sits inside the scrolled content and moves with it.
 */
internal val AppScrollColumnDocContent: @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The column is not lazy, so all ten sections are composed at once. spacedBy(16.dp) puts
        // the gap only between neighbouring sections, not before the first.
        DocSection(
            "组件简介",
            IntroductionContent
        )

        DocSection(
            "主要特性",
            FeaturesContent
        )

        DocSection(
            "基本用法",
            BasicUsageContent
        )

        DocSection(
            "吸顶功能",
            StickyHeaderContent
        )

        DocSection(
            "可折叠项功能",
            CollapsibleItemsContent
        )

        DocSection(
            "滚动监听与阈值",
            ScrollListenerContent
        )

        DocSection(
            "高级用法",
            AdvancedSectionsContent
        )

        DocSection(
            "注意事项与限制",
            BulletPointsContent
        )

        DocSection(
            "与LazyColumn对比",
            ComparisonTableContent
        )

        DocSection(
            "完整示例",
            FullExampleContent
        )
    }
}
