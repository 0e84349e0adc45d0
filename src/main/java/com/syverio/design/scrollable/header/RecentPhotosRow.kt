/*
 * Lays out one row of a three-column photo grid in which each card is square and shows a cropped
 * image. The row argument offsets the photo numbers, so row r covers photos 3r through 3r+2.
 */
package com.syverio.design.scrollable.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syverio.design.R

@Composable
fun RecentPhotosRow(row: Int) {
    val photoWidth = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp, vertical = 0.dp)

    Row(
        modifier = photoWidth,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The range 0..2 is inclusive, which fixes three cards per row.
        for (col in 0..2) {
            // Cycles through five drawable slots across the grid
            val drawableIndex = (row * 3 + col) % 5
            // For example, row 2 and col 1 give 7 % 5 = 2. A negative row leaves a negative
            // remainder, which falls through to the else branch.
            val drawableRes = when (drawableIndex) {
                0 -> R.drawable.bg_match_detail_parallax_header
                1 -> R.drawable.bg_match_detail_parallax_header
                2 -> R.drawable.bg_match_detail_parallax_header
                3 -> R.drawable.bg_match_detail_parallax_header
                else -> R.drawable.bg_match_detail_parallax_header
            }

            // weight(1f) splits what is left of the width, after the 12 dp outer padding and the 4
            // dp gaps, equally among the cards. aspectRatio(1f) then makes each card's height
            // match its width.
            Card(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .padding(4.dp),
                shape = RoundedCornerShape(8.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            ) {
                // The description uses the grid-wide number, so row 2 and col 1 is announced as
                // Photo 7. Crop fills the square without letterboxing.
                Image(
                    painter = painterResource(drawableRes),
                    contentDescription = "Photo ${row * 3 + col}",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
