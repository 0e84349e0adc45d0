/*
 * Renders a disabled ImageMultiRadioGroup next to a plain Image of the same selected drawable,
 * then compares the two regions pixel by pixel. NATIVE graphics mode makes Robolectric draw real
 * pixels, which PixelCopy copies from the activity window into a bitmap. The group's check box is
 * found by the content description Selected, and the reference image by reference.
 */
package com.syverio.design.components.switches

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.unit.dp
import com.syverio.businessui.R
import com.syverio.design.switch_.RadioConfig
import kotlin.math.abs
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The image check boxes of a multi-choice group. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MultiRadioGroupTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun disabledGroupWithoutDisabledImageStillShowsTheSelection() {
        // No disabled image is set, so the disabled group can draw only one of these two
        // drawables.
        val radio = RadioConfig(selectedImage = R.drawable.ic_selected, unselectedImage = R.drawable.ic_unselect)
        rule.setContent {
            Column {
                ImageMultiRadioGroup(
                    items = listOf("A", "B"),
                    selectedItems = setOf("A"),
                    onSelectionChanged = {},
                    config = MultiRadioGroupConfig(radioConfig = radio),
                    enabled = false,
                ) {}
                // The reference uses the radio's size and FillBounds, so both regions have equal
                // width and height and their arrays line up index by index.
                Image(
                    painter = painterResource(radio.selectedImage),
                    contentDescription = "reference",
                    modifier = Modifier.size(radio.size.size.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        val shown = pixelsOf("Selected")
        val selected = pixelsOf("reference")
        // Drawn at another place, the same image may differ by a unit or two in a channel.
        val largestDifference = shown.indices.maxOf { i -> (0..24 step 8).maxOf { abs((shown[i] shr it and 0xFF) - (selected[i] shr it and 0xFF)) } }
        assertTrue("differs by $largestDifference", largestDifference <= 2)
    }

    /** The window's pixels under the node with this description, copied as the app launcher copies a screen. */
    private fun pixelsOf(description: String): IntArray {
        // boundsInWindow gives the node's rectangle in window coordinates, the same coordinates as
        // the bitmap copied from the window.
        val bounds = rule.onNodeWithContentDescription(description, useUnmergedTree = true).fetchSemanticsNode().boundsInWindow
        val window = rule.activity.window
        val shot = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // The copy is requested inside runOnIdle so composition and layout have settled. The
        // callback is empty, and the bitmap is read once runOnIdle returns.
        rule.runOnIdle { PixelCopy.request(window, shot, {}, Handler(Looper.getMainLooper())) }
        val (w, h) = bounds.width.toInt() to bounds.height.toInt()
        // getPixels with stride w copies just the node's rectangle, from its truncated left and
        // top, into a w×h array.
        return IntArray(w * h).also { shot.getPixels(it, 0, w, bounds.left.toInt(), bounds.top.toInt(), w, h) }
    }
}
