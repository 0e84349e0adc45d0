package com.syverio.main.reader.long_

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.main.R as MainR

// Top bar of the reader screen: a back button, the title,
// and the bookshelf and more buttons.
@Composable
private fun TopBar(
    onClickBack: () -> Unit,
    onClickMoreButton: () -> Unit,
    onClickBookshelfText: () -> Unit,
    title: String,
    showTitle: Boolean,
    isInBookshelf: Boolean,
    showBackground: Boolean,
    modifier: Modifier = Modifier
) {
    // The background is applied before statusBarsPadding, so the translucent black also fills the
    // status bar area; the 10dp vertical padding is added below the inset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(if (showBackground) Color.Black.copy(alpha = 0.3f) else Color.Transparent)
            .statusBarsPadding()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_back_black),
                contentDescription = "back",
                modifier = Modifier
                    .debounceClick(onClick = onClickBack)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The title uses showTitle and the end group uses !showTitle, so only one of them is
            // shown once the fades finish. The back button stays visible in both states.
            AnimatedVisibility(
                visible = showTitle,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                AppText(
                    text = title,
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
        // This group is a separate child of the Box aligned to CenterEnd, not part of the start
        // Row, so its position does not depend on the width of the start Row.
        AnimatedVisibility(
            modifier = Modifier
                .padding(end = 24.dp)
                .align(Alignment.CenterEnd),
            visible = !showTitle,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only the label changes with isInBookshelf; the same onClickBookshelfText
                // callback fires in both states.
                AppText(
                    text = if (isInBookshelf) "已加书架" else "加入书架",
                    modifier = Modifier.debounceClick(
                        onClick = onClickBookshelfText
                    ),
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = MainR.drawable.ic_more),
                    contentDescription = "more",
                    modifier = Modifier
                        .debounceClick(onClick = onClickMoreButton)
                )
            }
        }
    }
}
