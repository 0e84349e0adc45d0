/*
 * Renders a metric as a large bold number above a smaller caption, centred horizontally, with the
 * whole column forwarding taps to onClick through debounceClick. The white flag switches both
 * texts to white; otherwise each uses its own theme colour.
 */
package com.syverio.businessui.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

@Composable
fun UserSocialMetrics(
    modifier: Modifier = Modifier,
    text: String,
    count: Long?,
    white: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Click handling is chained onto the caller's modifier, so it covers whatever size or padding
    // they pass.
    Column(
        modifier = modifier.debounceClick { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null count shows as "0"; other values print in full, with no abbreviation.
        AppText(
            text = (count ?: 0L).toString(),
            color = if (white) Color.White else color10,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 28.sp
        )

        Spacer(modifier = Modifier.height(2.dp))

        AppText(
            text = text,
            color = if(white) Color.White else colorThemeWhiteText2,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 17.sp
        )
    }
}
