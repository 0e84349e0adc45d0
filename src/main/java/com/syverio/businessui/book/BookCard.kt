/*
 * Renders a book card: a cover image with a type badge in its top-end corner, then title,
 * description, a label chip and a like counter. The like icon and count come from the props,
 * adjusted by likeChanged to show a pending toggle. The cover is measured for width, and once the
 * image loads its height is scaled to that width and reported through onImageHeightChanged. A
 * caller that passes the reported value back as imageHeight gets a fixed cover height; otherwise
 * the cover wraps its content.
 */
package com.syverio.businessui.book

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

/**
 * Holds no like state of its own: liked and likeCount are the last known values, and likeChanged
 * says a toggle is pending on top of them. bookId is not read by the body.
 */
@Composable
fun BookCard(
    bookType: String,
    img: String,
    title: String,
    description: String,
    label: String,
    bookId: Long?,
    likeCount: Int?,
    liked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    likeChanged: Boolean = false,
    onLikeClick: () -> Unit = {},
    imageHeight: Int? = null,  // 从外部传入图片高度
    onImageHeightChanged: ((Int) -> Unit)? = null,  // 高度回调通知
    coverColor: Color = colorThemeWhiteBG,
    likeBackground: Color = colorThemeWhiteBG1,
    useThumbnail: Boolean = false,
    thumbnailSize: String? = "50",
) {
    // With useThumbnail the URL gets a resize query appended, so img "a.jpg" and thumbnailSize
    // "50" give "a.jpg?x-oss-process=image/resize,p_50".
    val imageUrl = if (useThumbnail) "$img?x-oss-process=image/resize,p_$thumbnailSize" else img

    val cardShape = RoundedCornerShape(10.dp)

    // Clipping comes before the background so the fill follows the rounded corners. The debounced
    // click covers the whole card.
    val cardModifier = modifier
        .clip(cardShape)
        .background(coverColor)
        .debounceClick { onClick.invoke() }

    // A pending toggle shows the opposite of the liked prop.
    val isLiked = if (likeChanged) !liked else liked
    // A liked book never shows fewer than 1 before the toggle is applied, and a pending toggle
    // then moves the count by one. For example, null count, liked and changed gives 0, then 1,
    // then 0. A count of 5, not liked and changed gives 6.
    val likeCount = (likeCount ?: 0).let { count ->
        if (liked) count.coerceAtLeast(1) else count
    }.let { count ->
        if (likeChanged) if (liked) count - 1 else count + 1 else count
    }
    val amount = likeCount

    Column(
        modifier = cardModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Width is in pixels and stays 0 until the first layout pass. The onSuccess callback below
        // reads it, so a load that finishes before layout computes a height of 0.
        val width = remember { mutableIntStateOf(0) }
        val density = LocalDensity.current
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    val measuredWidth = coordinates.size.width  // 使用 size 属性
                    // Zero-width measurements are ignored, so a transient empty layout cannot
                    // overwrite a real width.
                    if (measuredWidth > 0) {
                        width.intValue = measuredWidth  // 同步更新状态
                    }
                }

        ) {
            // 封面图
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (imageHeight == null){
                            // With no height from the caller, the cover takes whatever height the
                            // loaded image gives it.
                            Modifier.wrapContentHeight()
                        }else{
                            Logger.e("图片-$title-设置${imageHeight}")
                            // imageHeight is in pixels and is converted to dp with the current
                            // density.
                            Modifier.height(with(density) { imageHeight.toDp() })
                        }

                    ),
                placeholder = painterResource(R.drawable.ic_book_default),
                error = painterResource(R.drawable.ic_book_default),
                onSuccess = { result ->
                    val painter = result.painter

                    // 获取图片原始大小
                    val originalSize = painter.intrinsicSize
                    val originalWidth = originalSize.width
                    val originalHeight = originalSize.height
                    val targetWidth = width.intValue
                    val height = (originalHeight / originalWidth * targetWidth).toInt()

                    Logger.e("图片-$title-加载结果${originalSize.toString()} 控件宽度${targetWidth} 按比例计算高度${height}")
                    if (height > 0) {
                        // Only positive heights are reported. An unknown intrinsic size or a zero
                        // width makes the result 0, which is skipped. For example, a 600×900 image
                        // in a 300 px wide box reports 900 / 600 × 300 = 450.
                        onImageHeightChanged?.invoke(height)
                    }
                },
                contentScale = ContentScale.Crop
            )

            // 文本
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .background(Color(0x8F2D3233), RoundedCornerShape(4.dp))
                    .padding(horizontal = 10.dp, vertical = 0.dp)
            ) {
                // The badge Box is declared after the image inside the same Box, so it is drawn on
                // top of the cover.
                AppText(
                    text = bookType,
                    color = Color(0xFFF6FFFE),
                    fontSize = 12.sp
                )
            }
        }

        // The horizontal padding applies only to the text section, so the cover above stays edge
        // to edge.
        Column(
            modifier = Modifier.padding(horizontal = 10.dp)
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            // 标题
            AppText(
                text = title,
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(4.dp))
            // 描述
            AppText(
                text = description,
                color = colorThemeWhiteText2,
                fontSize = 12.sp,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Box(
                    modifier = Modifier
                        .background(
                            likeBackground,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 3.dp)
                ) {
                    AppText(
                        text = label,
                        color = colorThemeWhiteText,
                        fontSize = 12.sp
                    )
                }
                // The weighted spacer takes the leftover width, pushing the like group to the
                // trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                // The like row has its own debounced click, separate from the card's onClick.
                Row(
                    modifier = Modifier
                        .debounceClick { onLikeClick.invoke() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon follows isLiked, which includes a pending toggle, rather than the
                    // raw liked prop.
                    Image(
                        painter = painterResource(if (isLiked) R.drawable.ic_heart_selected else R.drawable.ic_heart_unselect),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    AppText(
                        text = amount.toString(),
                        color = Color(0xFF91A0A3),
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
        }

    }

}

/**
 * The preview passes an empty img, so the cover shows the default drawable set as placeholder and
 * error.
 */
@Preview
@Composable
fun BookCardPreview() {
    BookCard(
        bookType = "长篇",
        img = "",
        title = "标题",
        description = "小说简介小说简介小说简介小说简介小说简介",
        label = "标签",
        bookId = 99999,
        likeCount = 999,
        liked = false,
        onClick = { },
        modifier = Modifier.size(185.dp, 300.dp)
    )
}
