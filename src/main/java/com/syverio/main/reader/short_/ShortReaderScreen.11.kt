package com.syverio.main.reader.short_

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText

import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

/**
 * A pill-shaped player bar over a blurred cover. The prev and next buttons appear only when
 * hasPrev or hasNext is true.
 */
@Composable
fun AudioPlayCard(
    modifier: Modifier = Modifier,
    title: String,
    cover: String,
    isPlaying: Boolean,
    hasPrev: Boolean,
    hasNext: Boolean,
    onClick: () -> Unit = {},
    onClickPrev: () -> Unit,
    onClickPlay: () -> Unit,
    onClickNext: () -> Unit,
    onClose: () -> Unit = {}
) {
    // One remembered haze state links the background image (source) to both blur layers, so it
    // survives recomposition.
    val hazeState = rememberHazeState()

    // Children draw in order: the cover image is the haze source, the blur layer sits over it, and
    // the row draws on top. The card is clipped to a 46dp-high pill.
    Box(
        modifier = modifier
            .height(46.dp)
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        //背景图片
        AsyncImage(
            model = cover,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
                .hazeSource(hazeState),
            contentScale = ContentScale.FillWidth,
        )

        //背景模糊

        Box(
            modifier = Modifier
                .fillMaxSize()
                .hazeEffect(
                    state = hazeState,
                    style = HazeStyle(
                        backgroundColor = Color.Unspecified,
                        tint = HazeTint(Color.White.copy(alpha = 0.25f)),
                        blurRadius = 300.dp,
                    )
                )
        )

        //内容
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //logo
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .hazeEffect(
                        state = hazeState,
                        style = HazeStyle(
                            backgroundColor = Color.Unspecified,
                            tint = HazeTint(Color.White.copy(alpha = 0.25f)),
                            blurRadius = 64.dp,
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // One painter serves as both placeholder and error, so a loading or failed cover
                // shows the default book icon.
                val painter = painterResource(R.drawable.ic_book_default)
                AsyncImage(
                    model = cover,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxSize()
                        .clip(CircleShape)
                        .debounceClick(onClick = onClick),
                    contentScale = ContentScale.Crop,
                    placeholder = painter,
                    error = painter,
                )
            }
            // weight(1f) gives the title all leftover width, pushing the controls to the end.
            // Tapping the title or the logo both call onClick.
            AppText(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .weight(1f)
                    .debounceClick(onClick = onClick),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 32.sp,
            )

            //上一章
            if (hasPrev) {
                val icPrev = painterResource(R.drawable.ic_listen_prev)
                Icon(
                    painter = icPrev,
                    contentDescription = "上一章",
                    tint = Color.White,
                    modifier = Modifier.debounceClick { onClickPrev() },
                )
            }

            // This spacer is always shown, so the play icon keeps its 12dp gap even when hasPrev
            // is false.
            Spacer(modifier = Modifier.width(12.dp))

            //播放/暂停
            val isStopped = isPlaying
            // Pause icon while isPlaying is true, play icon otherwise.
            val icPlay = painterResource(if (isStopped) R.drawable.ic_listen_pause else R.drawable.ic_listen_play)
            Icon(
                painter = icPlay,
                contentDescription = "暂停",
                tint = Color.White,
                modifier = Modifier.debounceClick { onClickPlay() },
            )

            // The spacer sits inside the branch so no trailing gap is left when there is no next
            // chapter.
            if (hasNext) {
                Spacer(modifier = Modifier.width(12.dp))
                //下一章
                val icNext = painterResource(R.drawable.ic_listen_next)
                Icon(
                    painter = icNext,
                    contentDescription = "下一章",
                    tint = Color.White,
                    modifier = Modifier
                        .fillMaxHeight()
                        .debounceClick { onClickNext() },
                )
            }

            Spacer(modifier = Modifier.width(12.dp))
            //关闭
            val icClose = painterResource(R.drawable.ic_listen_close)
            // An unspecified tint keeps the drawable's own colours, unlike the white controls. The
            // 16dp end padding keeps it clear of the rounded end.
            Icon(
                painter = icClose,
                contentDescription = "关闭",
                tint = Color.Unspecified,
                modifier = Modifier
                    .padding(end = 16.dp)
                    .fillMaxHeight()
                    .debounceClick { onClose() }
            )
        }
    }
}
