/*
 * Composes a two-tab HorizontalTabRow and reads the text style actually laid out for each tab
 * label through the text-layout semantics action, checking the font size and the selected and
 * unselected colours.
 */
package com.syverio.design.tabpager.tab

import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text tab row with its default underline indicator. */
@RunWith(RobolectricTestRunner::class)
class AppTabRowTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private fun styleOf(text: String): TextStyle {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the given list with the node's layout result, whose input
        // style is the style the label was laid out with.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.first().layoutInput.style
    }

    @Test
    fun underlineTabsShowTheGivenFontSizeAndTextColors() {
        rule.setContent {
            // Tab 0 is selected, so Books should take the selected colour and Videos the
            // unselected one.
            HorizontalTabRow(
                tabs = listOf("Books", "Videos"),
                selectedTabIndex = 0,
                fontSize = 20.sp,
                selectedTextColor = Color.Red,
                unselectedTextColor = Color.Blue,
                onTabSelected = { _, _ -> }
            )
        }

        assertEquals(20.sp, styleOf("Books").fontSize)
        // The colours are compared as packed ARGB ints rather than as Color objects.
        assertEquals(Color.Red.toArgb(), styleOf("Books").color.toArgb())
        assertEquals(Color.Blue.toArgb(), styleOf("Videos").color.toArgb())
    }
}
