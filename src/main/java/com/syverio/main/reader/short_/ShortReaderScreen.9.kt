package com.syverio.main.reader.short_

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText

// Ad-unlock prompt: divider images around a title, a watch-ad button and a countdown line.
// Reports through onVisibilityChanged when the prompt becomes fully visible or scrolls out of view.
@Composable
private fun AdInterceptContent(
    seconds: Int,
    onWatchAd: () -> Unit,
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coords ->
                val bounds = coords.boundsInWindow()
                // boundsInWindow is clipped to the window, so this is the on-screen part. For
                // example, 200px tall with 80px off screen gives 120, a partial view.
                val visibleHeight = bounds.bottom - bounds.top
                val totalHeight = coords.size.height
                // Zero bounds together with zero size means there is no usable layout yet, so this
                // pass reports nothing instead of a false "hidden".
                if (bounds.top == 0f && bounds.bottom == 0f && totalHeight == 0) {
                    return@onGloballyPositioned
                }
                // Only fully shown or fully gone changes the state; a partial view keeps the last
                // value, so the prompt does not flicker while half on screen.
                val isVisible = when {
                    visibleHeight >= totalHeight -> true
                    visibleHeight <= 0f -> false
                    else -> visible
                }
                // Report only on change, because this runs on every layout pass.
                if (visible != isVisible) {
                    onVisibilityChanged(isVisible)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_divider_line),
                contentDescription = null,
            )
            Spacer(Modifier.width(16.dp))
            AppText(
                text = "精彩内容解锁后显示",
                color = Color(0xFF9F8E5F),
                fontSize = 18.sp,
            )
            Spacer(Modifier.width(16.dp))
            // Rotated 180° so it mirrors the left divider.
            Image(
                painter = painterResource(R.drawable.ic_divider_line),
                contentDescription = null,
                modifier = Modifier.rotate(180f),
            )
        }
        Spacer(Modifier.height(18.dp))
        Box(
            modifier = Modifier
                .background(Color(0xFF977860), RoundedCornerShape(8.dp))
                .padding(horizontal = 42.dp, vertical = 9.dp)
                .debounceClick(onClick = { onWatchAd() }),
        ) {
            AppText(
                text = "观看广告解锁一章",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        // The fixed 35dp height keeps the prompt the same size whether or not the countdown shows.
        Column(
            modifier = Modifier.height(35.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(12.dp))
            // Zero or negative seconds hides the text but keeps its space.
            if (seconds > 0) {
                AppText(
                    text = "${seconds}s后自动播放",
                    color = Color(0xFF746B65),
                    fontSize = 12.sp
                )
            }
        }
    }
}
