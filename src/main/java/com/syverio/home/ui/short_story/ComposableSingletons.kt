package com.syverio.home.ui.short_story

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 列表项：56dp 高的占位间距
 */
internal val lambda1: @Composable LazyItemScope.() -> Unit =
    { Spacer(Modifier.height(56.dp)) }
