/*
 * Renders lists of form items inside a container coloured from the theme or from FormConfig, as a
 * single column, a caller-supplied column, or a grid of columns. Each entry point first resolves
 * layout values from LocalConfiguration when config.adaptToScreenSize is set. It then picks the
 * background, and where needed the divider colour, from AppThemeUtils.colorScheme when
 * useMaterial3 is set, or from the config otherwise. Finally it wraps the content in a Card or a
 * clipped, background-filled Column. Items are drawn by FormItem, and dividers go only between
 * items or rows, never after the last one.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.syverio.design.theme.AppThemeUtils
import kotlin.math.max

/**
 * AppForm - A component for containing form items
 * 
 * Serves as the main container for AppBasicFormItem
 */
@Composable
fun AppForm(
    items: List<AppBasicFormItem>,
    modifier: Modifier = Modifier,
    config: FormConfig = FormConfig()
) {
    // Reading this CompositionLocal ties the padding below to the current configuration, so a
    // change in screen width can yield a different padding.
    val configuration = LocalConfiguration.current
    
    // Adapt padding based on screen size if needed
    val horizontalPadding = if (config.adaptToScreenSize) {
        // Breakpoints are inclusive and checked widest first; for example, a width of 700 gives
        // 24.dp and exactly 840 gives 32.dp. While adapting, config.horizontalPadding is ignored.
        when {
            configuration.screenWidthDp >= 840 -> 32.dp // Tablet/Large screens
            configuration.screenWidthDp >= 600 -> 24.dp // Medium screens
            else -> 16.dp // Smaller screens
        }
    } else {
        config.horizontalPadding
    }
    
    // Determine colors based on theme or config
    val backgroundColor = if (config.useMaterial3) {
        // With useMaterial3 the theme surface colour fully replaces config.backgroundColor, so the
        // config value only matters when useMaterial3 is off.
        AppThemeUtils.colorScheme.surface
    } else {
        config.backgroundColor
    }
    
    val dividerColor = if (config.useMaterial3) {
        AppThemeUtils.colorScheme.outlineVariant
    } else {
        config.dividerColor
    }
    
    // The Card path takes its rounding from the shape argument and adds elevation. The Column path
    // has no elevation: it clips and then paints the background. Because padding comes first in
    // both chains, the visible surface is inset from the modifier's bounds.
    if (config.useCard) {
        // Card container version
        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = config.verticalPadding),
            shape = RoundedCornerShape(config.cornerRadius),
            colors = CardDefaults.cardColors(
                containerColor = backgroundColor
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = config.elevation
            )
        ) {
            // Both branches pass the same arguments, so a divider change made here must also be
            // made in the other branch.
            FormContent(
                items = items,
                showDividers = config.showDividers,
                dividerColor = dividerColor,
                dividerHeight = config.dividerHeight,
                dividerIndent = config.dividerIndent
            )
        }
    } else {
        // Simple container version
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = config.verticalPadding)
                .clip(RoundedCornerShape(config.cornerRadius))
                .background(backgroundColor)
                .zIndex(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FormContent(
                items = items,
                showDividers = config.showDividers,
                dividerColor = dividerColor,
                dividerHeight = config.dividerHeight,
                dividerIndent = config.dividerIndent
            )
        }
    }
}

/**
 * Internal helper function to render form content with dividers
 */
@Composable
private fun FormContent(
    items: List<AppBasicFormItem>,
    showDividers: Boolean,
    dividerColor: Color,
    dividerHeight: Dp,
    dividerIndent: Dp
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider test gives n−1 dividers for n items; for example, 3 items get dividers after
        // indices 0 and 1. One item gets none, and an empty list leaves the padded container
        // empty.
        items.forEachIndexed { index, item ->
            FormItem(item)
            
            // Add divider between items except for the last one
            if (showDividers && index < items.size - 1) {
                // The indent applies to both ends, so each divider is shorter than the row by
                // twice dividerIndent.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = dividerIndent),
                    thickness = dividerHeight,
                    color = dividerColor
                )
            }
        }
    }
}

/**
 * Alternative version that accepts content composable slot for more flexibility
 */
@Composable
fun AppForm(
    modifier: Modifier = Modifier,
    config: FormConfig = FormConfig(),
    content: @Composable ColumnScope.() -> Unit
) {
    // These are the same breakpoints as the list overload, so both overloads pad identically for
    // the same config.
    val configuration = LocalConfiguration.current
    
    // Adapt padding based on screen size if needed
    val horizontalPadding = if (config.adaptToScreenSize) {
        when {
            configuration.screenWidthDp >= 840 -> 32.dp // Tablet/Large screens
            configuration.screenWidthDp >= 600 -> 24.dp // Medium screens
            else -> 16.dp // Smaller screens
        }
    } else {
        config.horizontalPadding
    }
    
    // No divider colour is resolved here, since this overload draws no dividers of its own and the
    // content lays out its own children.
    val backgroundColor = if (config.useMaterial3) {
        AppThemeUtils.colorScheme.surface
    } else {
        config.backgroundColor
    }
    
    if (config.useCard) {
        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = config.verticalPadding),
            shape = RoundedCornerShape(config.cornerRadius),
            colors = CardDefaults.cardColors(
                containerColor = backgroundColor
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = config.elevation
            )
        ) {
            // In the Card path the content runs in this inner Column's scope with default
            // arrangement, whereas the plain path passes it straight to the outer Column.
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                content()
            }
        }
    } else {
        // Unlike the list overload, this Column has no zIndex modifier.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = config.verticalPadding)
                .clip(RoundedCornerShape(config.cornerRadius))
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

/**
 * Grid-based form that displays items in multiple columns
 */
@Composable
fun GridForm(
    items: List<AppBasicFormItem>,
    modifier: Modifier = Modifier,
    columns: Int = 2,
    config: FormConfig = FormConfig()
) {
    val configuration = LocalConfiguration.current
    
    // Adapt columns based on screen size if needed
    val adaptedColumns = if (config.adaptToScreenSize) {
        // When adapting, the caller's column count is only raised on wide screens, never lowered
        // there, but it is forced to 1 below 600. For example, columns=2 at width 900 gives 3,
        // columns=4 at width 900 stays 4, and any count at width 500 becomes 1.
        when {
            configuration.screenWidthDp >= 840 -> max(columns, 3) // Tablet
            configuration.screenWidthDp >= 600 -> max(columns, 2) // Medium screens
            else -> 1 // Small screens default to single column
        }
    } else {
        // Without adapting, columns is used as-is and must be positive, because chunked rejects a
        // size below 1. For example, 5 items with 2 columns chunk into rows of sizes 2, 2 and 1.
        columns
    }
    
    // Group items into rows for grid layout
    val rows = items.chunked(adaptedColumns)
    
    val backgroundColor = if (config.useMaterial3) {
        AppThemeUtils.colorScheme.surface
    } else {
        config.backgroundColor
    }
    
    val dividerColor = if (config.useMaterial3) {
        AppThemeUtils.colorScheme.outlineVariant
    } else {
        config.dividerColor
    }
    
    // The grid always uses a Card regardless of useCard. It also uses config.horizontalPadding
    // even when adaptToScreenSize changes the column count.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = config.horizontalPadding, vertical = config.verticalPadding),
        shape = RoundedCornerShape(config.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = config.elevation
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Dividers separate rows rather than items, so r rows get r−1 dividers.
            rows.forEachIndexed { rowIndex, rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Cells between two neighbours get 8.dp on each side, giving 16.dp gaps, and
                    // the outer edges of a full row get none. In a short last row, the last real
                    // cell is not at index adaptedColumns−1, so it keeps its 8.dp end padding.
                    rowItems.forEachIndexed { colIndex, item ->
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    start = if (colIndex == 0) 0.dp else 8.dp,
                                    end = if (colIndex == adaptedColumns - 1) 0.dp else 8.dp
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            FormItem(item)
                        }
                    }
                    
                    // Fill empty cells in last row for consistency
                    if (rowItems.size < adaptedColumns) {
                        // Equal-weight spacers fill the missing cells so a short row keeps
                        // full-row cell widths. For example, with 2 columns a lone last item takes
                        // half the width, not all of it.
                        repeat(adaptedColumns - rowItems.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
                
                // Add divider between rows except for the last one
                if (config.showDividers && rowIndex < rows.size - 1) {
                    // Grid dividers read their indent and thickness straight from config,
                    // indenting both ends just as the list divider does.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = config.dividerIndent),
                        thickness = config.dividerHeight,
                        color = dividerColor
                    )
                }
            }
        }
    }
}
