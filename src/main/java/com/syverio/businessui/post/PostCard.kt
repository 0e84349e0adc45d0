/*
 * Draws a rounded, clickable post card: a cropped cover image with an optional label badge, a
 * video icon or a selection icon in the top corners, then up to two lines of text, the author's
 * avatar and name, and a like counter. The card keeps only one piece of its own state, the
 * measured width of the image box. It combines that width with the loaded image's aspect ratio and
 * reports the resulting height to the caller through onHeightChange. The displayed like state and
 * count come from isLiked, likeCount and likeToggled. formatNumber turns the count into short
 * text.
 */
package com.syverio.businessui.post

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color8B
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.designsys.text.AppText

/**
 * The caller owns the like state. The card never changes isLiked or likeCount itself; it only
 * calls onLikeClick and reflects likeToggled on the next recomposition.
 */
@Composable
fun PostCard(
    showVideoIcon: Boolean, // 是否显示视频标签
    img: String, // 图像URL
    authorImg: String, // 作者头像URL
    authorName: String, // 作者姓名
    title: String, // 帖子标题
    description: String, // 帖子描述
    label: String, // 帖子标签
    likeCount: Int?,  // 点赞数（可空）
    isLiked: Boolean, // 是否已点赞
    onClick: () -> Unit, // 点击事件回调
    modifier: Modifier = Modifier, // 修饰符
    likeToggled: Boolean = false, // 点赞状态切换
    onLikeClick: () -> Unit = {}, // 点赞点击事件回调
    selectedIndex: Int? = null, // 选中的索引
    onHeightChange: ((Int) -> Unit)? = null, // 高度变化回调
    bgColor: Color = colorThemeWhiteBG1, // 背景颜色
    coverColor: Color = Color.Black.copy(alpha = 0.5f), // 标签背景颜色
    useThumbnail: Boolean = false, // 是否使用缩略图
    thumbSize: String = "50", // 缩略图尺寸比例
    isSelected: Boolean = false, // 是否选中
    isChecked: Boolean = false, // 是否选中复选框
    selectMode: Boolean = false // 是否处于选择模式
) {
    // Keyed on onClick, so the same wrapper instance is reused across recompositions until a
    // different onClick is passed in.
    val clickAction = remember(onClick) {
        {
            onClick()
        }
    }
    // The clip comes before the background, so the background colour is painted inside the 16dp
    // rounded corners. The clipped modifier is then extended with the debounced click on the
    // Column below.
    val modifier = modifier.clip(RoundedCornerShape(16.dp)).background(color = bgColor)
    Column(
        modifier = modifier.debounceClick(onClick = clickAction),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // 记录图片容器宽度
        val imageWidth = remember { mutableIntStateOf(0) }
        // 图像容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    val width = coordinates.size.width
                    // Only positive widths are stored, so a zero-size layout pass never overwrites
                    // the last measured width.
                    if (width > 0) {
                        imageWidth.intValue = width
                    }
                }
        ) {
            val density = LocalDensity.current
            // 按图片宽高比和容器宽度计算显示高度
            val onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = remember(onHeightChange) {
                { success ->
                    val intrinsicSize = success.painter.intrinsicSize
                    // The height is in pixels, not dp, and ignores the 82–226dp heightIn bounds on
                    // the image. For example, an intrinsic size of 800×1200 in a 540px-wide box
                    // gives 1200 / 800 × 540 = 810. imageWidth is read when the load succeeds, so
                    // the width used is the one measured at that moment.
                    val height = (intrinsicSize.height / intrinsicSize.width * imageWidth.intValue).toInt()
                    // If the image finishes loading before any width is measured, imageWidth is 0
                    // and the height is 0, so nothing is reported.
                    if (height > 0) {
                        onHeightChange?.invoke(height)
                    }
                }
            }
            // 异步加载图片
            AsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 82.dp, max = 226.dp),
                model = if (useThumbnail) "$img?x-oss-process=image/resize,p_$thumbSize" else img,
                contentDescription = null,
                placeholder = painterResource(id = R.drawable.ic_book_default),
                error = painterResource(id = R.drawable.ic_book_default),
                contentScale = ContentScale.Crop,
                onSuccess = onSuccess
            )
            // 标签背景框（顶部左侧）
            if (label.isNotBlank()) {
                // The outer 8dp padding insets the badge from the corner. The background comes
                // next, and the inner padding sets the space between the badge edge and its text.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(8.dp)
                        .background(color = coverColor, shape = RoundedCornerShape(4.dp))
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                ) {
                    // 标签文本
                    AppText(
                        text = label,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // 视频图标（顶部右侧）
            if (showVideoIcon && !selectMode) {
                // Hidden in select mode because the selection icon uses the same TopEnd position.
                Image(
                    painter = painterResource(R.drawable.ic_video),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(16.dp)
                )
            }
            // 选择图标（顶部右侧）
            if (selectMode) {
                // 根据选中状态显示不同图标
                val iconRes = if (isChecked || isSelected) R.drawable.ic_selected else R.drawable.ic_unselect
                // Shown as selected when either isChecked or isSelected is true.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(16.dp)
                )
            }
        }
        // 文本容器
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // The text below shows the description, or the title when the description is blank,
            // limited to two lines.
            Spacer(Modifier.height(8.dp))
            // 描述
            AppText(
                text = description.ifBlank { title },
                color = color10,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                maxLines = 2,
            )
            Spacer(Modifier.height(8.dp))
            // 作者头像、名称和点赞
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // 作者头像
                AsyncImage(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape),
                    model = authorImg,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    placeholder = painterResource(id = R.drawable.ic_avatar_default),
                    error = painterResource(id = R.drawable.ic_avatar_default)
                )
                Spacer(Modifier.width(4.dp))
                // 作者名称
                AppText(
                    text = authorName,
                    color = color8B,
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                )
                // This weighted spacer takes up the remaining width and pushes the like area to
                // the right end of the row.
                Spacer(Modifier.weight(1f))
                // 点击事件处理
                val localLikeClick = remember(onLikeClick) {{
                    // Keyed on onLikeClick, so the like area's click lambda is reused while
                    // onLikeClick stays the same.
                    onLikeClick()
                }}
                // The heart shows the optimistic state: isLiked flipped whenever likeToggled is
                // true.
                val likeState = if (likeToggled) !isLiked else isLiked
                // A null likeCount counts as 0.
                var like = likeCount ?: 0
                // A liked post is never shown with fewer than one like before the toggle is
                // applied.
                if (isLiked) {
                    like = like.coerceAtLeast(1)
                }
                // Example: likeCount 5, isLiked false and likeToggled true give 6 with a filled
                // heart. A null count, isLiked true and likeToggled true give 1 − 1 = 0 with an
                // empty heart.
                if (likeToggled) {
                    like += if (isLiked) -1 else 1
                }
                // The result can be "0", the plain number, or a "w+" form; see formatNumber.
                val formattedLikeCount = formatNumber(like.toLong())
                // 点赞区域
                Row (
                    modifier = Modifier.debounceClick(
                        onClick = localLikeClick
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 点赞图标
                    val drawableId = if (likeState) {
                        R.drawable.ic_heart_selected
                    } else {
                        R.drawable.ic_heart_unselect
                    }
                    // The icon resource changes with likeState, so the heart image follows the
                    // toggled state without any state held in the card.
                    val painter = painterResource(drawableId)

                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(3.dp))
                    // 点赞次数
                    AppText(
                        text = formattedLikeCount,
                        color = color8B,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
        }
    }
}
/**
 * 格式化数字
 * @param number 原始数字
 * @return 格式化后的字符串
 */
fun formatNumber(number: Long): String {
    // Negative values become "0", 0–9999 are returned as they are, values up to 9999999 are
    // divided by 10000 and shown with one decimal plus "w+", and anything larger is fixed at
    // "999.9w+".
    return when {
        // 小于0的情况，直接返回0
        number < 0 -> {
            "0"
        }
        // 不超过9999的情况，原样返回
        number <= 9999  -> {
            number.toString()
        }
        // 不超过9999999的情况，以"w+"为单位保留一位小数
        number <= 9999999 -> {
            // Example: 12345 / 10000.0 = 1.2345, shown as "1.2w+"; 10000 gives "1.0w+".
            // String.format uses the default locale, so the decimal mark follows the device's
            // locale settings.
            String.format("%.1fw+", number / 10000.0)
        }
        // 其他情况，返回"999.9w+"
        else -> {
            "999.9w+"
        }
    }
}
/**
 * Empty image URLs mean both the cover and the avatar fall back to their placeholder or error
 * drawables in the preview.
 */
@Preview(showBackground = true)
@Composable
fun PostCardPreview() {
    // The fixed 185dp width stands in for a grid cell. A likeCount of 999 with isLiked false shows
    // "999" next to an empty heart.
    PostCard(
        showVideoIcon = false,
        img = "",
        authorImg = "",
        authorName = "老王2号",
        title = "标题标题标题标题",
        description = "小说简介小说简介小说简介小说简介小说简介",
        onClick = {},
        modifier = Modifier.width(185.dp),
        likeCount = 999,
        isLiked = false,
        label = "标签",
        likeToggled = false,
        selectedIndex = 300
    )
}
