package com.syverio.design.image

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.coil3.CoilImage
import com.skydoves.landscapist.components.rememberImageComponent

/**
 * A wrapper around CoilImage that supports multiple sources and basic error handling
 *
 * @param source The image source that can be a URL, resource, or file
 * @param modifier Modifier for the image
 * @param config Configuration options for the image
 * @param onLoading Optional composable to show during loading
 * @param onFailure Optional composable to show on loading failure
 * @param success Optional composable for the success state (currently not used)
 */
@Composable
fun AppBasicImage(
    source: AppImageSource,
    modifier: Modifier = Modifier,
    config: AppImageConfig = AppImageConfig(),
    onLoading: @Composable (() -> Unit)? = null,
    onFailure: @Composable (() -> Unit)? = null,
    success: @Composable (() -> Unit)? = null,
) {
    // Convert source to image model
    val imageModel = when (source) {
        is AppImageSource.Url -> source.url
        is AppImageSource.Resource -> source.resId
        is AppImageSource.File -> source.path
    }

    // Combine modifiers based on config
    val finalModifier = if (config.width != Dp.Unspecified || config.height != Dp.Unspecified) {
        // Size, clip and border apply only when width or height is set. A width of 48.dp with
        // height unspecified still takes this branch. With both unspecified, shape and
        // borderStroke are ignored. The clip comes before the border, so the border is drawn
        // inside the clipped shape.
        modifier
            .then(
                Modifier.size(
                    width = config.width,
                    height = config.height
                )
            )
            .then(
                Modifier.clip(config.shape ?: RectangleShape)
            )
            .then(
                if (config.borderStroke != null) {
                    // This call passes no shape, so the border uses Modifier.border's default
                    // rectangle rather than config.shape.
                    Modifier.border(config.borderStroke)
                } else Modifier
            )
    } else {
        // With no size set, the caller's modifier is used unchanged.
        modifier
    }

    // Image options
    val imageOptions = ImageOptions(
        contentScale = config.contentScale,
        alignment = config.alignment
    )

    // Image component
    val imageComponent = rememberImageComponent {
    }

    // Remember the image model lambda
    val rememberedImageModel = remember(imageModel) {
        { imageModel }
    }

    // Main image loading
    CoilImage(
        imageModel = rememberedImageModel,
        modifier = finalModifier,
        component = imageComponent,
        imageOptions = imageOptions,
        loading = { onLoading?.invoke() },
        failure = { onFailure?.invoke() }
    )
}
