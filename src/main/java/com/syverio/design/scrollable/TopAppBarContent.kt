/*
 * Top app bar for the documentation page, using TopAppBarTitleContent as its title slot.
 */
package com.syverio.design.scrollable

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * Colors are read from MaterialTheme during composition, so the bar follows the primaryContainer
 * pair of whatever theme wraps it.
 */
internal val TopAppBarContent: @Composable () -> Unit = {
    TopAppBar(
        title = TopAppBarTitleContent,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
    )
}
