package com.syverio.design.chip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {

    /**
     * The demo content is stored as a value on a singleton object, so every caller shares one
     * lambda instance.
     */
    internal val lambda_1 = @Composable {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 可选择芯片
            var selectedChip by remember { mutableStateOf(false) }
            // selectedChip is kept in remember, so it survives recomposition. onClick flips it,
            // and the new value comes back in as selected.
            AppChip(
                text = "可选择芯片",
                type = ChipType.Selectable(
                    selected = selectedChip,
                    onClick = { selectedChip = !selectedChip },
                    false
                )
            )

            // 可删除芯片
            AppChip(
                text = "可删除芯片",
                type = ChipType.Deletable(
                    onDelete = { }
                )
            )

            // 过滤芯片
            var filterSelected by remember { mutableStateOf(false) }
            // This chip uses the same toggle pattern, with its own state, so the two chips select
            // independently.
            AppChip(
                text = "过滤芯片",
                type = ChipType.Filter(
                    selected = filterSelected,
                    onClick = { filterSelected = !filterSelected }
                ),
                style = ChipStyle(
                    leadingIcon = Icons.Default.FilterList
                )
            )

            // 输入芯片
            AppChip(
                text = "输入芯片",
                type = ChipType.Input(
                    onAdd = { },
                    placeholder = "添加标签"
                )
            )

            // 动作芯片
            AppChip(
                text = "动作芯片",
                type = ChipType.Action(
                    onClick = { }
                ),
                style = ChipStyle(
                    leadingIcon = Icons.Default.Settings
                )
            )

            // 芯片组
            val chips = List(10) { "芯片${it + 1}" }
            // List(10) yields the labels 芯片1 through 芯片10, because the index starts at 0. The one
            // Selectable type shared by the group has selected fixed to false and an empty
            // onClick, so a tap changes no state here.
            ChipGroup(
                chips = chips,
                type = ChipType.Selectable(
                    selected = false,
                    onClick = { }
                ),
                config = ChipGroupConfig(
                    maxRows = 2,
                    showMoreText = "显示更多"
                )
            )
        }
    }
}
