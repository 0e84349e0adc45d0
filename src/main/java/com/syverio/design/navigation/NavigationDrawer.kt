/*
 * Shows a Material 3 modal navigation drawer whose sheet is built from a DrawerConfig.
 * NavigationDrawer wraps ModalNavigationDrawer, takes the sheet's width and colors from
 * config.style, and passes the config and selected index to DrawerContent. DrawerContent lays out
 * an optional header, then one row per entry of config.items, then an optional footer, all inside
 * a LazyColumn. Selection is positional: an Item is highlighted when its index in config.items,
 * with dividers, sections and custom entries counted, equals selectedItemIndex. The caller owns
 * that index, and this code only reads it.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.MainAppTheme

/**
 * The default DrawerState starts closed and is remembered inside this call, so a caller that needs
 * to open or close the drawer from code must create the state and pass it in.
 */
@Composable
fun NavigationDrawer(
    config: DrawerConfig,
    selectedItemIndex: Int,
    modifier: Modifier = Modifier,
    state: DrawerState = rememberDrawerState(initialValue = DrawerValue.Closed),
    gesturesEnabled: Boolean = true,
    content: @Composable () -> Unit
) {
    ModalNavigationDrawer(
        modifier = modifier,
        drawerState = state,
        gesturesEnabled = gesturesEnabled,
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier.width(config.style.width),
                drawerContainerColor = config.style.backgroundColor,
                drawerContentColor = config.style.contentColor
            ) {
                // Only the config and the index go down, so DrawerContent works out which row is
                // highlighted.
                DrawerContent(
                    config = config,
                    selectedItemIndex = selectedItemIndex
                )
            }
        },
        content = content
    )
}

@Composable
internal fun DrawerContent(
    config: DrawerConfig,
    selectedItemIndex: Int
) {
    // The list-builder lambda is recreated only when config or selectedItemIndex compares unequal
    // to the previous value; otherwise LazyColumn receives the same lambda instance across
    // recompositions.
    val listContent = remember<LazyListScope.() -> Unit>(config, selectedItemIndex) {
        {
            // A null header emits no item at all. The 8dp spacer sits in the same lazy item as the
            // header, so the two scroll together.
            config.header?.let { header ->
                item {
                    header()
                    Spacer(Modifier.height(8.dp))
                }
            }

            // Each entry of config.items becomes one lazy item. No keys are given, so rows are
            // identified by their position.
            items(config.items) { item ->
                when (item) {
                    is DrawerItem.Divider -> {
                        // The spacers add 4dp on top of the divider's own 4dp vertical padding,
                        // which leaves 8dp of space above and below the line.
                        Spacer(Modifier.height(4.dp))
                        HorizontalDivider(
                            color = MaterialTheme.colorScheme.outlineVariant,
                            modifier = Modifier.padding(vertical = 4.dp)
                        )
                        Spacer(Modifier.height(4.dp))
                    }
                    is DrawerItem.Item -> {
                        // indexOf counts every kind of entry. In the preview list (section, home,
                        // favorites, divider, section, settings), settings is at index 5, so
                        // selectedIndex 5 highlights it. A negative or out-of-range
                        // selectedItemIndex highlights no row.
                        DrawerItem(
                            item = item,
                            isSelected = config.items.indexOf(item) == selectedItemIndex,
                            config = config
                        )
                    }
                    is DrawerItem.Section -> {
                        // The section title fills the row width and is inset 28dp at the start.
                        Text(
                            text = item.title,
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 28.dp, end = 16.dp, top = 16.dp, bottom = 4.dp)
                        )
                    }
                    is DrawerItem.Custom -> {
                        // Custom content is called directly inside its lazy item, with no extra
                        // padding or spacing.
                        item.content()
                    }
                }
            }

            // The footer is the last lazy item, so it scrolls with the list instead of staying
            // fixed at the bottom.
            config.footer?.let { footer ->
                item {
                    footer()
                }
            }
        }
    }

    // The list fills the sheet, and config.style.contentPadding is applied around the whole list.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = config.style.contentPadding,
        content = listContent
    )
}

/**
 * The preview wires item clicks to a local index so that the drawer highlight and the body text
 * both follow the chosen entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(name="NavigationDrawer", group="组件")
@Composable
fun NavigationDrawerPreview() {
    // The index starts at 1, so the home entry is highlighted on first render.
    var selectedIndex by remember { mutableStateOf(1) }
    // The state starts open so that the drawer sheet is visible in the static preview.
    val drawerState = rememberDrawerState(DrawerValue.Open)
    
    // The values 1, 2 and 5 are the positions of the three items in the list below, with section
    // and divider entries included in the count.
    val onHomeClick: () -> Unit = { selectedIndex = 1 }
    val onFavoritesClick: () -> Unit = { selectedIndex = 2 }
    val onSettingsClick: () -> Unit = { selectedIndex = 5 }
    val items = listOf(
        DrawerItem.Section("主要功能"),
        DrawerItem.Item(
            icon = Icons.Default.Home,
            title = "首页",
            onClick = onHomeClick
        ),
        DrawerItem.Item(
            icon = Icons.Default.Favorite,
            title = "收藏",
            onClick = onFavoritesClick
        ),
        DrawerItem.Divider(),
        DrawerItem.Section("其他"),
        DrawerItem.Item(
            icon = Icons.Default.Settings,
            title = "设置",
            onClick = onSettingsClick
        )
    )

    MainAppTheme {
        // The explicit drawerState replaces the default closed state, which is what keeps the
        // sheet open.
        NavigationDrawer(
            config = DrawerConfig(
                header = {
                    Text(
                        "Navigation Drawer",
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                items = items,
                footer = {
                    Text(
                        "Footer",
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            ),
            selectedItemIndex = selectedIndex,
            state = drawerState,
            content = {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text("Navigation Drawer Preview") },
                            navigationIcon = {
                                IconButton(
                                    onClick = { 
                                        /* In preview, we always show the drawer */
                                    }
                                ) {
                                    // The menu button's click handler is empty, so tapping it does
                                    // not change the drawer state.
                                    Icon(
                                        imageVector = Icons.Default.Menu,
                                        contentDescription = "Menu"
                                    )
                                }
                            }
                        )
                    }
                ) { padding ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                    ) {
                        // The when branches map the same three indexes back to the page titles.
                        // Any other index shows no title.
                        Text(
                            text = when (selectedIndex) {
                                1 -> "首页"
                                2 -> "收藏"
                                5 -> "设置"
                                else -> ""
                            },
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }
            }
        )
    }
}
