/*
 * Fills a 10×4 bitmap with transparent, blue and red blocks and checks that dominantColor picks
 * the most frequent opaque colour.
 */
package com.syverio.design.utils

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cover colour behind the collection detail header. */
@RunWith(RobolectricTestRunner::class)
class ImageDominantColorTest {

    @Test
    fun mostFrequentOpaqueColourWins() {
        val bitmap = Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888)
        // 20 transparent, 12 blue, 8 red: transparent pixels do not count.
        for (i in 0 until 40) {
            val colour = when {
                i < 20 -> 0x00000000
                i < 32 -> 0xFF0000FF.toInt()
                else -> 0xFFFF0000.toInt()
            }
            // Pixels are filled row-major, with i % 10 as the column and i / 10 as the row, so
            // pixels 0 to 19 fill the first two rows.
            bitmap.setPixel(i % 10, i / 10, colour)
        }
        assertEquals(Color.Blue, dominantColor(bitmap))
    }
}
