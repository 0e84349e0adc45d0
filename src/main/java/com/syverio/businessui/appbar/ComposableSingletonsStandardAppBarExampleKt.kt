/*
 * Holds ready-made composable lambdas in one singleton object so that each title, button or list
 * body is created once and then reused. They fall into four groups: text titles, icon buttons for
 * row slots, scrollable bodies that take padding, and one lambda that renders
 * StandardAppBarExample. Some lambdas read other fields, such as lambda_9 reading lambda_8, but
 * only when they run. By then the object has finished setting up, so the order of the fields does
 * not affect start-up.
 */
package com.syverio.businessui.appbar

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas used by the app bar examples.
 */
@Suppress("ktlint")
internal object `ComposableSingletons$StandardAppBarExampleKt` {
    /**
     * Takes no parameters, so a host can show the whole example screen through this single value.
     */
    internal val lambda_1: @Composable () -> Unit = {
        StandardAppBarExample()
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text("Basic Usage")
    }

    /**
     * The RowScope receiver lets this run in a row slot. The onClick handler is empty, so tapping
     * the menu icon does nothing.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = { Icon(Icons.Default.Menu, contentDescription = "Menu") }
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text("Center Aligned")
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text("Custom Colors")
    }

    internal val lambda_6: @Composable () -> Unit = {
        Text("Cancel")
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text("Content Scrolls Under")
    }

    /**
     * The list passes a zero-based index as it, so with 20 items the labels run from "Item 0" to
     * "Item 19".
     */
    internal val lambda_8: @Composable LazyItemScope.(Int) -> Unit = {
        Text("Item $it")
    }

    /**
     * The caller's paddingValues are applied after fillMaxSize, so the list fills the space and
     * then clears those insets. The contentPadding adds another 16.dp on every side inside the
     * scrolling area.
     */
    internal val lambda_9: @Composable (PaddingValues) -> Unit = { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp)
        ) {
            // Uses the item lambda stored in lambda_8 rather than an inline block.
            items(20, itemContent = lambda_8)
        }
    }

    internal val lambda_10: @Composable () -> Unit = {
        Text(text = "Non-Scrolled State")
    }

    /**
     * The button's content is the text in lambda_10 rather than an icon, and its click handler
     * does nothing.
     */
    internal val lambda_11: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = lambda_10
        )
    }

    internal val lambda_12: @Composable () -> Unit = {
        Text("Scroll Behavior Demo")
    }

    internal val lambda_13: @Composable LazyItemScope.(Int) -> Unit = {
        Text("Item $it")
    }

    /**
     * Follows the same layout as lambda_9 but draws its rows with lambda_13.
     */
    internal val lambda_14: @Composable (PaddingValues) -> Unit = { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp)
        ) {
            items(20, itemContent = lambda_13)
        }
    }

    internal val lambda_15: @Composable () -> Unit = {
        Icon(Icons.Default.Share, contentDescription = "Share")
    }

    internal val lambda_16: @Composable () -> Unit = {
        Icon(Icons.Default.Favorite, contentDescription = "Favorite")
    }

    /**
     * Both buttons appear in the order written, Share first and then Favorite, and neither
     * responds to clicks.
     */
    internal val lambda_17: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = lambda_15
        )
        IconButton(
            onClick = {},
            content = lambda_16
        )
    }

    internal val lambda_18: @Composable () -> Unit = {
        Text("Multiple Actions")
    }

    internal val lambda_19: @Composable LazyItemScope.(Int) -> Unit = {
        Text("Item $it")
    }

    internal val lambda_20: @Composable (PaddingValues) -> Unit = { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp)
        ) {
            items(20, itemContent = lambda_19)
        }
    }

    internal val lambda_21: @Composable () -> Unit = {
        Text(text = "Scrolled State")
    }

    /**
     * Matches lambda_11 but shows the text "Scrolled State" from lambda_21.
     */
    internal val lambda_22: @Composable RowScope.() -> Unit = {
        IconButton(
            onClick = {},
            content = lambda_21
        )
    }

    internal val lambda_23: @Composable () -> Unit = {
        Text("Large Header")
    }

    internal val lambda_24: @Composable LazyItemScope.(Int) -> Unit = {
        Text("Item $it")
    }

    internal val lambda_25: @Composable (PaddingValues) -> Unit = { paddingValues ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentPadding = PaddingValues(16.dp)
        ) {
            items(20, itemContent = lambda_24)
        }
    }

    /**
     * Shows the same text as lambda_23 but is kept as a separate field.
     */
    internal val lambda_26: @Composable () -> Unit = {
        Text("Large Header")
    }
}
