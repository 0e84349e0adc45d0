package com.syverio.hot.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText

/**
 * One action of the video side bar: the icon with its count below; a tap on either calls onClick.
 */
@Composable
fun VideoButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    count: Int,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.debounceClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unspecified tint keeps the drawable's own colors, such as the checked variants.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.height(2.dp))
        AppText(
            text = count.toString(),
            color = Color.White,
            fontSize = 12.sp,
        )
    }
}
