/*
 * Lays out one comment or reply row: a round avatar loaded from a URL, then a column holding the
 * name, the body and the formatted time. The style value picks a larger avatar and gap for
 * comments and smaller ones for replies. Tap and long-press handling comes from the caller's
 * callbacks, attached to the whole row.
 */
package com.syverio.hot.comment

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.businessui.R
import com.syverio.common.util.formatCommentTime
import com.syverio.design.theme.ColorBF
import com.syverio.design.theme.ColorF5
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.design.theme.ColorThemeWhiteText2
import com.syverio.designsys.text.AppText

/**
 * 评论子项组件：用于展示评论/回复的头像、用户名、正文与时间。
 * @param avatarUrl 用户头像地址
 * @param name 用户昵称
 * @param content 评论内容
 * @param time 发布时间（显示前格式化）
 *
 * style 1 = comment, other values = reply (smaller avatar and spacing)
 * */
@Composable
fun CommentItem(
    modifier: Modifier = Modifier,
    avatarUrl: String,
    name: String?,
    content: String?,
    time: String?,
    style: Int = 1,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .pointerInput(onClick, onLongClick) {
                // The gesture detector tells a long press from a tap, so only one callback fires
                // per touch. Keyed on the callbacks, so a row that now shows another comment acts
                // on that one.
                detectTapGestures(onLongPress = { onLongClick.invoke() }, onTap = { onClick.invoke() })
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar is cropped to a circle with a thin border, and the default avatar drawable
        // shows both while loading and on failure. Style 1 gives 40dp and any other value gives
        // 24dp.
        AsyncImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = Modifier
                .size(if (style == 1) 40.dp else 24.dp)
                .clip(CircleShape)
                .border(1.dp, ColorF5, CircleShape),
            placeholder = painterResource(id = R.drawable.ic_avatar_default),
            error = painterResource(id = R.drawable.ic_avatar_default),
            contentScale = ContentScale.Crop
        )
        // The gap between avatar and text follows the same style choice as the avatar size: 12dp
        // for style 1 and 8dp otherwise.
        Spacer(modifier = Modifier.width(if (style == 1) 12.dp else 8.dp))

        // Weight 1f gives the text column all the width left after the avatar and gap, so long
        // text wraps inside the row instead of running past it.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name is shown as empty text rather than failing.
            AppText(
                text = name ?: "",
                color = ColorThemeWhiteText2,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The line limit is Int.MAX_VALUE, so the whole comment body is shown and never cut
            // off. A null body shows as empty.
            AppText(
                text = content ?: "",
                color = ColorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                lineHeight = 20.sp,
                maxLines = Int.MAX_VALUE
            )
            // This gap is twice the 4dp under the name, which sets the time apart from the comment
            // body above it.
            Spacer(Modifier.height(8.dp))
            // A null time is replaced with an empty string before formatting, and whatever
            // formatCommentTime returns is shown unchanged.
            AppText(
                text = formatCommentTime(time ?: ""),
                color = ColorBF,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                lineHeight = 17.sp,
            )
        }
    }
}
