package com.syverio.main.reader.short_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color6F
import com.syverio.designsys.text.AppText

@Composable
private fun AudioPlayCardPreview() {
    AudioPlayCard(
        title = "小说标题",
        imageUrl = "",
        needUnlock = true,
        canListen = true,
        isPlaying = true,
        onPlayClick = {},
        onStopClick = {},
        onPreviousClick = {},
        onNextClick = {},
    )
}

@Composable
fun ListenButton(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    showImage: Boolean,
    onClick: () -> Unit,
) {
    // 添加旋转动画
    var rotation by remember { mutableFloatStateOf(0f) }
    // Animates from the initial 0 to 360 over 10000 ms with linear easing, restarting each cycle,
    // so the image turns once every 10 seconds; 360 and 0 are the same angle, so the restart shows
    // no jump.
    val animatedRotation by animateFloatAsState(
        targetValue = rotation,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    // 启动自动旋转
    LaunchedEffect(Unit) {
        // Changing the target after the first composition is what starts the animation; starting
        // at 360 would leave nothing to animate.
        rotation = 360f
    }

    Box(
        modifier = modifier
            .size(56.dp)
            .background(
                color = color6F,
                shape = CircleShape
            )
            .debounceClick(
                onClick = onClick
            )
    ) {
        // Drawn first so the image, when shown, covers the text.
        AppText(
            text = "听",
            modifier = Modifier.align(
                alignment = Alignment.Center,
            ),
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Medium
        )

        if(showImage) {
            // Fills the 56 dp circle, and the circle clip keeps the rotated corners from showing.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .graphicsLayer(rotationZ = animatedRotation),
                contentScale = ContentScale.Crop
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun LeadContentPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Shows the same text with and without a surrounding paragraph tag so both inputs can be
        // compared.
        LeadContent(
            "<p>" +
                    "导语导语导语导语导语导语" +
                    "</p>"
        )

        LeadContent(
            "导语导语导语导语导语导语"
        )
    }
}
