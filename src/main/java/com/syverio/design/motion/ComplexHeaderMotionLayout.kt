/*
 * Builds a collapsing header whose layout is driven by a caller-supplied progress value, nominally
 * 0 for expanded and 1 for collapsed. Two ConstraintSets describe the expanded and collapsed
 * layouts, and MotionLayout interpolates every child's bounds between them at that progress. The
 * same progress also sets the overall height, from 280.dp down to 80.dp, and fades and shrinks the
 * two star and refresh icons through graphicsLayer. A second composable derives progress from a
 * LazyListState through rememberMotionProgress and forwards everything to the first.
 */
package com.syverio.design.motion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import com.syverio.designsys.text.AppText

/**
 * These ids link each child's layoutId to the refs created in both ConstraintSets. Renaming one
 * means updating both sets and the matching child modifier together.
 */
private const val BACKGROUND_ID = "background"

private const val BACK_BUTTON_ID = "backButton"

private const val FAVORITE_BUTTON_ID = "favoriteButton"

private const val TITLE_ID = "title"
private const val LEFT_IMAGE_ID = "leftImage"
private const val RIGHT_IMAGE_ID = "rightImage"

/**
 * 将复杂动画下沉到通用motion组件
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun ComplexHeaderMotionLayout(
    progress: Float, // 状态由外部管理
    onBackClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Start set at progress 0: the background fills the parent, and both buttons sit 16.dp in from
    // the top corners at 48.dp. The title is centred, and each icon is 48.dp wide and placed 16.dp
    // from the title.
    val startSet = ConstraintSet {
        val background = createRefFor(BACKGROUND_ID)
        val backButton = createRefFor(BACK_BUTTON_ID)
        val favoriteButton = createRefFor(FAVORITE_BUTTON_ID)
        val title = createRefFor(TITLE_ID)
        val leftImage = createRefFor(LEFT_IMAGE_ID)
        val rightImage = createRefFor(RIGHT_IMAGE_ID)

        // Linking all four edges to the parent with fillToConstraints makes the background take
        // the full header size.
        constrain(background) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }

        constrain(backButton) {
            top.linkTo(parent.top, 16.dp)
            start.linkTo(parent.start, 16.dp)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }
        constrain(favoriteButton) {
            top.linkTo(parent.top, 16.dp)
            end.linkTo(parent.end, 16.dp)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }

        // 标题在中心
        constrain(title) {
            // Linking both pairs of opposite edges to the parent centres the title.
            // preferredWrapContent sizes it to its text but lets the constraints limit it when the
            // text does not fit.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.preferredWrapContent
            height = Dimension.preferredWrapContent
        }
        // 左右图标初始在标题两侧
        constrain(leftImage) {
            // The icon is anchored to the title rather than the parent, so its position follows
            // the title's measured width and vertical centre.
            end.linkTo(title.start, margin = 16.dp)
            top.linkTo(title.top)
            bottom.linkTo(title.bottom)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }
        constrain(rightImage) {
            start.linkTo(title.end, margin = 16.dp)
            top.linkTo(title.top)
            bottom.linkTo(title.bottom)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }
    }

    // The end set at progress 1 repeats the start set except for two things: the background is
    // inset from both sides, and the icons move beside the buttons at half their size.
    val endSet = ConstraintSet {
        val background = createRefFor(BACKGROUND_ID)
        val backButton = createRefFor(BACK_BUTTON_ID)
        val favoriteButton = createRefFor(FAVORITE_BUTTON_ID)
        val title = createRefFor(TITLE_ID)
        val leftImage = createRefFor(LEFT_IMAGE_ID)
        val rightImage = createRefFor(RIGHT_IMAGE_ID)

        constrain(background) {
            top.linkTo(parent.top)
            // The 80.dp inset on each side narrows the background by 160.dp at progress 1. For
            // example, a 400.dp-wide header leaves a 240.dp-wide background, and MotionLayout
            // interpolates the width in between.
            start.linkTo(parent.start, 80.dp)
            end.linkTo(parent.end, 80.dp)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
        constrain(backButton) {
            top.linkTo(parent.top, 16.dp)
            start.linkTo(parent.start, 16.dp)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }
        constrain(favoriteButton) {
            top.linkTo(parent.top, 16.dp)
            end.linkTo(parent.end, 16.dp)
            width = Dimension.value(48.dp)
            height = Dimension.value(48.dp)
        }

        // 标题在中心
        constrain(title) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            width = Dimension.preferredWrapContent
            height = Dimension.preferredWrapContent
        }
        // 左右图标最终移动到按钮位置
        constrain(leftImage) {
            // This places the left icon 8.dp right of the back button, vertically centred on it;
            // the right icon mirrors this against the favourite button.
            start.linkTo(backButton.end, margin = 8.dp)
            top.linkTo(backButton.top)
            bottom.linkTo(backButton.bottom)
            width = Dimension.value(24.dp)
            height = Dimension.value(24.dp)
        }
        constrain(rightImage) {
            end.linkTo(favoriteButton.start, margin = 8.dp)
            top.linkTo(favoriteButton.top)
            bottom.linkTo(favoriteButton.bottom)
            width = Dimension.value(24.dp)
            height = Dimension.value(24.dp)
        }
    }

    // 根据 progress 动态计算高度
    val animatedHeight = lerp(280.dp, 80.dp, progress)
    // The interpolated height is appended after the caller's modifier. lerp does not clamp, so
    // progress 0.5 gives 180.dp, and values outside 0..1 extrapolate past 280.dp or 80.dp.
    val motionModifier = modifier.height(animatedHeight)

    // Each child is matched to its constraints only through its layoutId, and its bounds are
    // interpolated between startSet and endSet at the given progress.
    MotionLayout(
        start = startSet,
        end = endSet,
        progress = progress,
        modifier = motionModifier
    ) {
        // fillMaxSize fills the bounds given by the sets, so the coloured area narrows as the end
        // set's inset takes effect.
        Box(
            modifier = Modifier
                .layoutId(BACKGROUND_ID)
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primary)
                .clip(RectangleShape)
        )

        // 返回按钮
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .layoutId(BACK_BUTTON_ID)
                .background(Color.White.copy(alpha = 0.3f), MaterialTheme.shapes.small)
        ) {
            Icon(
                Icons.Default.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }

        // 收藏按钮
        IconButton(
            onClick = onFavoriteClick,
            modifier = Modifier
                .layoutId(FAVORITE_BUTTON_ID)
                .background(Color.White.copy(alpha = 0.3f), MaterialTheme.shapes.small)
        ) {
            Icon(Icons.Default.Favorite, contentDescription = "Favorite", tint = Color.White)
        }

        // The title has identical constraints in both sets, so it stays centred while the header
        // height shrinks around it.
        AppText(
            text = "Complex Motion Demo",
            modifier = Modifier.layoutId(TITLE_ID),
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall
        )

        // 图标1
        Icon(
            imageVector = Icons.Default.Star,
            contentDescription = null,
            modifier = Modifier
                .layoutId(LEFT_IMAGE_ID)
                .graphicsLayer {
                    // At progress 1, alpha reaches 0.7 and scale reaches 0.5; at progress 0.5 they
                    // are 0.85 and 0.75. The scale is drawn on top of the sets' 48.dp-to-24.dp
                    // size change, so at progress 1 the icon occupies 24.dp of layout but draws at
                    // 12.dp.
                    alpha = 1f - (progress * 0.3f)
                    scaleX = 1f - (progress * 0.5f)
                    scaleY = 1f - (progress * 0.5f)
                },
            tint = Color.White
        )

        // 图标2
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier
                .layoutId(RIGHT_IMAGE_ID)
                .graphicsLayer {
                    // This uses the same formula as the left icon, and the two should change
                    // together so the icons stay symmetric.
                    alpha = 1f - (progress * 0.3f)
                    scaleX = 1f - (progress * 0.5f)
                    scaleY = 1f - (progress * 0.5f)
                },
            tint = Color.White
        )
    }
}


/**
 * Scroll-driven variant of the header. It computes progress from the list state instead of taking
 * it from the caller.
 */
@Composable
fun ComplexHeaderMotionLayoutByState(
    listState: LazyListState,
    onBackClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 280.dp and 80.dp passed here match the height lerp in ComplexHeaderMotionLayout, so both
    // pairs must be changed together.
    val progress = rememberMotionProgress(
        listState, start = 280.dp, end = 80.dp
    )
    // The caller's modifier is passed through, so the animated height is applied after it.
    ComplexHeaderMotionLayout(progress = progress, onBackClick, onFavoriteClick, modifier)
}
