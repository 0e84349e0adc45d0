/*
 * Draws a tappable row holding a 28dp icon, an 8dp gap and a white 14sp count label. A tap
 * anywhere in the row calls onClick. The caller's modifier is applied to the row before the click
 * handler is added.
 */
package com.syverio.main.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

@Composable
fun PostButton(
    modifier: Modifier = Modifier,
    @DrawableRes
    iconRes:Int,
    count:Int?,
    onClick:()->Unit
){
    // Remembered so the same source survives recomposition. With a null indication, the tap shows
    // no ripple.
    val source = remember { MutableInteractionSource() }
    Row (
        modifier = modifier.clickable(source,null, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ){
        Image(painterResource(iconRes),null, modifier = Modifier.size(28.dp))
        Spacer(Modifier.width(8.dp))
        // A null count is shown as "0", so 12 reads "12" and null reads "0".
        AppText(
            text = count?.toString() ?: "0",
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp
        )
    }
}
