package com.syverio.design.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 圆角图片组件入口（核心业务实现）
 * ✅ 自动处理 placeholder/error/loading 和占位符
 * ✅ 一行代码搞定，无需理解圆角底层逻辑
 *
 * @param source 图片源（支持网络、本地、文件）
 * @param modifier 修饰符（默认空）
 * @param config 图片配置（大小/圆角/颜色）
 */
@Composable
fun AppRoundImage(
    source: AppImageSource,
    modifier: Modifier = Modifier,
    config: RoundImageConfig = RoundImageConfig()
) {
    // 复用基础图片入口
    AppBasicImage(
        source = source,
        modifier = modifier,
        config = AppImageConfig(
            width = config.width,
            height = config.height,
            shape = RoundedCornerShape(config.cornerRadius), // ✅ 圆角实现逻辑（底层）
            placeholderColor = config.placeholderColor,
            errorColor = config.errorColor,
            loadingColor = config.loadingColor,
            contentScale = config.contentScale,
            crossfade = config.crossfade,
            crossfadeDuration = config.crossfadeDuration
        )
    )
}

/**
 * 网络图片简化版（一行代码加载网络图片，自带圆角）
 * @param url 网络图片地址
 * @param modifier 修饰符
 * @param config 图片配置
 */
@Composable
fun AppRoundUrlImage(
    url: String?,
    modifier: Modifier = Modifier,
    config: RoundImageConfig = RoundImageConfig()
) {
    // A null url becomes an empty Url instead of skipping the call, so AppBasicImage is always
    // invoked and must handle a blank address.
    AppRoundImage(
        source = AppImageSource.Url(url ?: ""),
        modifier = modifier,
        config = config
    )
}

/**
 * 本地资源图片简化版（一行代码加载本地图片，自带圆角）
 * @param resId 本地drawable资源ID
 * @param modifier 修饰符
 * @param config 图片配置
 */
@Composable
fun AppRoundResImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    config: RoundImageConfig = RoundImageConfig()
) {
    // The @DrawableRes check is lint-only; Resource stores a plain Int, so this entry is where a
    // wrong id can be flagged.
    AppRoundImage(
        source = AppImageSource.Resource(resId),
        modifier = modifier,
        config = config
    )
}

/**
 * 文件图片简化版（一行代码加载文件图片，自带圆角）
 * @param filePath 文件路径
 * @param modifier 修饰符
 * @param config 图片配置
 */
@Composable
fun AppRoundFileImage(
    filePath: String,
    modifier: Modifier = Modifier,
    config: RoundImageConfig = RoundImageConfig()
) {
    // Unlike the url wrapper, the path is non-null; each wrapper only picks the source type and
    // forwards modifier and config unchanged.
    AppRoundImage(
        source = AppImageSource.File(filePath),
        modifier = modifier,
        config = config
    )
}
