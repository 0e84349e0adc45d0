/*
 * Draws a section header row with a title at the left and, pushed to the right edge, a clickable
 * cluster holding an optional circular image and, when enabled, a subtext and an arrow icon.
 * SubModuleTitle reuses the same row with horizontal padding and the cluster's text and arrow
 * turned off.
 */
package com.syverio.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.home.R
import com.syverio.model.common.SubmoduleResp
import androidx.compose.foundation.layout.padding

/**
 * The caller's modifier is applied to the outer row, and fillMaxWidth is chained after it.
 */
@Composable
fun ModuleTitle(modifier: Modifier = Modifier,title: String, imageUrl: String? = null,subText:String,showMore:Boolean=true, onClick: () -> Unit) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        AppText(
            text = title, color = colorThemeWhiteText,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 28.sp
        )
        // The weighted spacer takes all leftover width, so the title stays at the start and the
        // cluster sits at the end.
        Spacer(modifier = Modifier.weight(1f))
        // Only this inner row receives onClick, so taps on the title do nothing.
        Row(
            Modifier.debounceClick(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both null and empty URLs skip the image entirely, so no empty 16dp slot is reserved.
            if (!imageUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape),
                )
            }
            // With showMore false the row can still hold the image and stays clickable.
            if (showMore) {
                // The 4dp gap is added even when no image precedes the subtext.
                Spacer(Modifier.width(4.dp))
                AppText(
                    text = subText, color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp,
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = "更多",
                    modifier = Modifier.size(16.dp),
                    tint = Color.Black
                )
            }
        }
    }
}
@Composable
@Preview
private fun ModuleTitlePreview() {
    ModuleTitle(title = "标题",subText = "更多") {

    }
}

/**
 * A module's own title line, without the "more" entry.
 */
@Composable
internal fun SubModuleTitle(module: SubmoduleResp) {
    // A null moduleName becomes an empty title, and the cluster is left with no content and a
    // no-op click.
    ModuleTitle(
        modifier = Modifier.padding(horizontal = 16.dp),
        title = module.moduleName.orEmpty(),
        subText = "",
        showMore = false,
        onClick = {}
    )
}
