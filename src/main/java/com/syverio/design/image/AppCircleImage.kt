/*
 * Draws images clipped to a circle, and every function here ends in one AppBasicImage call with a
 * CircleShape and a square size. AppCircleImage is the hub. The Url, Res and File variants only
 * wrap their argument in the matching AppImageSource and forward the rest unchanged. Each avatar
 * variant builds a fresh CircleImageConfig from its own size parameter before delegating to
 * AppCircleImage.
 */
package com.syverio.design.image

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AppCircleImage(
    source: AppImageSource,
    modifier: Modifier = Modifier,
    config: CircleImageConfig = CircleImageConfig()
) {
    // Width and height both take config.size, so the box is square and CircleShape gives a true
    // circle rather than an oval; the other fields are copied one for one.
    AppBasicImage(
        source = source,
        modifier = modifier,
        config = AppImageConfig(
            width = config.size,
            height = config.size,
            shape = CircleShape,
            borderStroke = config.borderStroke,
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor,
            contentScale = config.contentScale,
            crossfade = config.crossfade,
            crossfadeDuration = config.crossfadeDuration
        )
    )
}

@Composable
fun AppCircleUrlImage(
    url: String?,
    modifier: Modifier = Modifier,
    config: CircleImageConfig = CircleImageConfig()
) {
    // A null url is replaced by an empty string, so a Url source is always passed on and the image
    // call is never skipped.
    AppCircleImage(
        source = AppImageSource.Url(url ?: ""),
        modifier = modifier,
        config = config
    )
}

@Composable
fun AppCircleResImage(
    resId: Int,
    modifier: Modifier = Modifier,
    config: CircleImageConfig = CircleImageConfig()
) {
    AppCircleImage(
        source = AppImageSource.Resource(resId),
        modifier = modifier,
        config = config
    )
}

@Composable
fun AppCircleFileImage(
    filePath: String,
    modifier: Modifier = Modifier,
    config: CircleImageConfig = CircleImageConfig()
) {
    AppCircleImage(
        source = AppImageSource.File(filePath),
        modifier = modifier,
        config = config
    )
}

@Composable
fun AppAvatar(
    source: AppImageSource,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    config: CircleImageConfig = CircleImageConfig(
        borderStroke = BorderStroke(2.dp, Color.White)
    )
) {
    // Only size and the three colors carry over, and config.size is never read, so size = 56.dp
    // draws a 56 dp circle whatever config holds; other fields take CircleImageConfig's defaults.
    AppCircleImage(
        source = source,
        modifier = modifier,
        config = CircleImageConfig(
            size = size,
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor
        )
    )
}

@Composable
fun AppUrlAvatar(
    url: String?,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    config: CircleImageConfig = CircleImageConfig(
        borderStroke = BorderStroke(2.dp, Color.White)
    )
) {
    // Combines the null-to-empty url handling of AppCircleUrlImage with the same config rebuild as
    // AppAvatar.
    AppCircleImage(
        source = AppImageSource.Url(url ?: ""),
        modifier = modifier,
        config = CircleImageConfig(
            size = size,
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor
        )
    )
}

@Composable
fun AppResAvatar(
    resId: Int,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    config: CircleImageConfig = CircleImageConfig(
        borderStroke = BorderStroke(2.dp, Color.White)
    )
) {
    // Builds the config the same way as AppAvatar, with the resource id wrapped as a Resource
    // source.
    AppCircleImage(
        source = AppImageSource.Resource(resId),
        modifier = modifier,
        config = CircleImageConfig(
            size = size,
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor
        )
    )
}

@Composable
fun AppFileAvatar(
    filePath: String,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    config: CircleImageConfig = CircleImageConfig(
        borderStroke = BorderStroke(2.dp, Color.White)
    )
) {
    // Builds the config the same way as AppAvatar; the path is wrapped as a File source as given.
    AppCircleImage(
        source = AppImageSource.File(filePath),
        modifier = modifier,
        config = CircleImageConfig(
            size = size,
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor
        )
    )
}
