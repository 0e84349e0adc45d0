/*
 * Two composables draw a list of items as a vertical column of fixed-size, single-line text tabs
 * inside AppTabColumn, and colour the tab at selectedTabIndex differently. The caller owns the
 * selection: a tap reports the tab's index and item through onTabSelected, and the caller passes
 * the new index back in. The second variant also rounds one corner on the tabs directly above and
 * below the selected one. A preview shares one remembered index between both columns.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.tabpager.tab.AppTabColumn
import com.syverio.design.tabpager.tab.TabLayoutMode
import com.syverio.design.theme.MainAppTheme
import com.syverio.design.theme.color33
import com.syverio.design.theme.color818181
import com.syverio.design.theme.colorF4F4F4

/**
 * Vertical tab list whose tab background changes with the selection.
 * Each tab has a fixed size and shows its converted text centered in a single line.
 */
@Composable
fun <T> SampleBgChangeTabColumn(
    tabs: List<T>,
    selectedTabIndex: Int,//ä»Šé¸ã‚“ã ãƒšãƒ¼ã‚¸ã‚¤ãƒ³ãƒ‡ãƒƒã‚¯ã‚¹
    modifier: Modifier = Modifier,
    tabWidth: Dp = 70.dp,
    tabHeight: Dp = 32.dp,

    selectedTextColor: Color = color33,
    unSelectedTextColor: Color = color818181,
    selectedBackgroundColor: Color = Color.White,
    unselectBackgroundColor: Color = colorF4F4F4,

    onTabSelected: (index: Int, tab: T) -> Unit,
    onTabRowConverter: (T) -> String = { it.toString() }
) {
    // The column is given the unselected colour as its backgroundColor, which is the same colour
    // the unselected tabs paint.
    AppTabColumn(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier.fillMaxHeight(),
        backgroundColor = unselectBackgroundColor,
    ) {
        // Selection is decided only by index equality. Duplicate items stay distinct, and a
        // selectedTabIndex outside 0 until tabs.size, such as -1, highlights no tab.
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedTabIndex
            // Width and height are fixed. A long label therefore stays cut to one line by maxLines
            // and does not widen the tab.
            Box(
                modifier = Modifier
                    .width(tabWidth)
                    .height(tabHeight)
                    .background(if (isSelected) selectedBackgroundColor else unselectBackgroundColor)
                    .debounceClick { onTabSelected(index, tab) },
                contentAlignment = Alignment.Center
            ) {
                // The label comes from onTabRowConverter, which defaults to the item's toString().
                Text(
                    text = onTabRowConverter.invoke(tab),
                    color = if (isSelected) selectedTextColor else unSelectedTextColor,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Vertical tab list whose neighbours of the selected tab get a rounded corner
 * on the side facing the selected tab.
 */
@Composable
fun <T> CorneredBgChangeTabColumn(
    tabs: List<T>,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    tabWidth: Dp = 70.dp,
    tabHeight: Dp = 36.dp,
    cornerRadius: Dp = 16.dp,

    selectedTextColor: Color = color33,
    unSelectedTextColor: Color = color818181,
    selectedBackgroundColor: Color = Color.Transparent,
    unselectBackgroundColor: Color = Color.White,

    mode: TabLayoutMode = TabLayoutMode.Fixed, // â† å¤–éƒ¨ã‹ã‚‰ãƒ¢ãƒ¼ãƒ‰ã‚‚æ¸¡ã›ã‚‹ï¼
    onTabSelected: (index: Int, tab: T) -> Unit,
    onTabRowConverter: (T) -> String = { it.toString() }
) {
    // The arguments are positional, and mode is forwarded here. The first variant passes a
    // backgroundColor instead.
    AppTabColumn(
        selectedTabIndex,
        modifier.fillMaxHeight(),
        mode
    ) {
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedTabIndex
            // Example: with selectedTabIndex 2, tab 1 is the previous tab and tab 3 is the next.
            // With 0 selected, index -1 never occurs, so only tab 1 gets a corner.
            val isPreviousTab = index == selectedTabIndex - 1
            // When the last tab is selected, no index equals selectedTabIndex + 1, so only the tab
            // above it is rounded.
            val isNextTab = index == selectedTabIndex + 1

            // The previous tab rounds its bottomEnd corner and the next tab rounds its topEnd
            // corner. All others, including the selected tab, keep square corners. clipToBounds
            // then limits drawing to the box's own size.
            Box(
                modifier = Modifier
                    .width(tabWidth)
                    .height(tabHeight)
                    .background(
                        color = if (isSelected) selectedBackgroundColor else unselectBackgroundColor,
                        shape = when {
                            // ğŸ’¡é¸æŠä¸­ã‚¿ãƒ–ã®ä¸Šéš£ã«ã‚ã‚‹ã‚¿ãƒ–ã®å³ä¸‹ã ã‘ã‚’å°å½¢ã«
                            isPreviousTab -> RoundedCornerShape(bottomEnd = cornerRadius)
                            // ğŸ’¡é¸æŠä¸­ã‚¿ãƒ–ã®ä¸‹éš£ã«ã‚ã‚‹ã‚¿ãƒ–ã®å³ä¸Šã ã‘ã‚’å°å½¢ã«
                            isNextTab -> RoundedCornerShape(topEnd = cornerRadius)
                            else -> RoundedCornerShape(0.dp)
                        })
                    // ğŸ’¡ã¯ã¿å‡ºã—ã‚«ãƒƒãƒˆï¼ˆãƒ”ã‚¿ãƒƒã¨ã¯ã‚Šå‡ºã—ã‚‚æ®‹ã™ãŸã‚ã®å‡¦ç†ï¼‰
                    .clipToBounds()
                    .debounceClick { onTabSelected(index, tab) },
                contentAlignment = Alignment.Center
            ) {
                // This is the same label setup as the first variant: converter text, colour chosen
                // by isSelected, 14sp, one line.
                Text(
                    text = onTabRowConverter.invoke(tab),
                    color = if (isSelected) selectedTextColor else unSelectedTextColor,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}

//#########@PreviewğŸ‘€###############################JetpackMarker###########

@Preview(name = "sampleBgChangeTabColumn")
@Composable
private fun Previewer() {
    MainAppTheme {
        // remember keeps the index across recompositions. Both columns read it and both write it
        // on tap, so selecting in either column moves the highlight in both.
        val tabIndex = remember { mutableIntStateOf(0) }
        // fillMaxHeight gives the columns the full preview height to lay out their tabs side by
        // side.
        Row(modifier = Modifier.fillMaxHeight()) {
            SampleBgChangeTabColumn(
                tabs = sampleTabTexts,
                selectedTabIndex = tabIndex.intValue,
                onTabSelected = { index, _ -> tabIndex.intValue = index })
            // This column uses the defaults: Fixed mode, 36dp tabs, a 16dp radius and a
            // transparent selected background.
            CorneredBgChangeTabColumn(
                tabs = sampleTabTexts,
                selectedTabIndex = tabIndex.intValue,
                onTabSelected = { index, _ -> tabIndex.intValue = index })
        }
    }
}
