/*
 * Builds and shows tooltip balloons from the com.skydoves balloon library in three kinds: plain
 * text, text with an icon, and a Compose layout hosted in a ComposeView. Each create function
 * copies the same BalloonConfig fields into a Balloon.Builder, picks the arrow orientation
 * opposite to the requested BalloonPosition and wraps the optional click and dismiss callbacks.
 * showBalloon then attaches the built balloon to an anchor view on the matching side, so the same
 * position must reach both calls for the arrow to face the anchor. The three composable Show
 * functions tie one balloon's lifetime to a DisposableEffect, creating and showing it on entry and
 * dismissing it when the effect ends.
 */
package com.syverio.design.utils

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import com.syverio.design.theme.MainAppTheme
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon

/**
 * Balloon 工具类，提供 com.skydoves:balloon 的常用功能封装
 * 支持文本、图标以及 Compose 自定义布局
 */
object BalloonUtil {
    
    /**
     * 创建简单文本 Balloon
     * @param context Context
     * @param text 显示的文本
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     * @return 创建的 Balloon
     */
    fun createBalloon(
        context: Context,
        text: String,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ): Balloon {
        // Text size is fixed at 14 and width and height wrap the content; only the values read
        // from config differ between balloons.
        val balloonBuilder = Balloon.Builder(context)
            .setText(text)
            .setTextColor(config.textColor.toArgb())
            .setTextSize(14f)
            .setArrowSize(config.arrowSize)
            .setArrowPosition(config.arrowPosition)
            .setWidth(Balloon.BalloonSizeSpec.WRAP)
            .setHeight(Balloon.BalloonSizeSpec.WRAP)
            .setMarginHorizontal(config.marginHorizontal)
            .setMarginVertical(config.marginVertical)
            .setPadding(config.padding)
            .setCornerRadius(config.cornerRadius)
            .setBackgroundColor(config.backgroundColor.toArgb())
            .setBalloonAnimation(config.showingAnimation)
            .setIsVisibleArrow(true)
        
        // 设置箭头方向
        val arrowOrientation = when (position) {
            // The arrow goes on the side facing the anchor, which is opposite the balloon's
            // position: for TOP the balloon sits above the anchor, so the arrow is drawn on its
            // bottom edge pointing down.
            BalloonPosition.TOP -> ArrowOrientation.BOTTOM
            BalloonPosition.BOTTOM -> ArrowOrientation.TOP
            BalloonPosition.START -> ArrowOrientation.END
            BalloonPosition.END -> ArrowOrientation.START
        }
        // The when has no else branch, so a new BalloonPosition value needs a branch here, in the
        // other two create functions and in showBalloon before the code compiles.
        balloonBuilder.setArrowOrientation(arrowOrientation)
        
        // 设置其他属性
        balloonBuilder
            .setElevation(config.elevation.toInt())
            .setAlpha(config.alpha)
            .setAutoDismissDuration(config.duration)
            .setDismissWhenTouchOutside(config.dismissWhenTouchOutside)
            .setDismissWhenClicked(config.dismissWhenClicked)
            .setBalloonAnimation(config.showingAnimation)
            .setOnBalloonClickListener {
                // A null callback still leaves the listener installed; the click then does nothing
                // beyond what the config's dismissWhenClicked setting does.
                onBalloonClick?.invoke()
            }
            .setOnBalloonDismissListener {
                onBalloonDismiss?.invoke()
            }
        
        // The balloon is built but not shown; the caller must pass it, with the same position, to
        // showBalloon.
        return balloonBuilder.build()
    }
    
    /**
     * 显示 Balloon
     * @param anchor 锚点 View
     * @param balloon Balloon 实例
     * @param position Balloon 显示位置
     */
    fun showBalloon(anchor: View, balloon: Balloon, position: BalloonPosition = BalloonPosition.BOTTOM) {
        // Picks the library show call for the requested side; with a balloon created for the same
        // position the arrow points back at the anchor, while a different position here leaves the
        // arrow facing away from it.
        when (position) {
            BalloonPosition.TOP -> balloon.showAlignTop(anchor)
            BalloonPosition.BOTTOM -> balloon.showAlignBottom(anchor)
            BalloonPosition.START -> balloon.showAlignStart(anchor)
            BalloonPosition.END -> balloon.showAlignEnd(anchor)
        }
    }
    
    /**
     * 在 Compose 中使用 Balloon 的便捷方法
     * @param text Balloon 文本内容
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     */
    @Composable
    fun ShowBalloon(
        text: String,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ) {
        // The context comes from the composition, so the balloon is built with whatever context
        // hosts this composable.
        val context = LocalContext.current
        // LocalView is the Android View hosting the whole composition, not the spot where
        // ShowBalloon is called, so the balloon is aligned to that host view's bounds.
        val view = LocalView.current
        
        // The effect restarts whenever any key stops being equal to its previous value: onDispose
        // dismisses the old balloon, then a new one is built and shown. The two callbacks are not
        // keys, so a shown balloon keeps the lambdas it was created with until some key changes.
        DisposableEffect(context, view, text, config, position) {
        // 创建 Balloon
        val balloon = createBalloon(
            context = context,
            text = text,
            config = config,
            position = position,
            onBalloonClick = onBalloonClick,
            onBalloonDismiss = onBalloonDismiss
        )
        
        // 以当前 View 作为锚点
        val targetView = view
        
        // 显示 Balloon
        showBalloon(targetView, balloon, position)
        // Dismissing here removes the popup when ShowBalloon leaves the composition or before a
        // key change rebuilds it; without it the balloon would stay on screen after its composable
        // is gone.
        onDispose { balloon.dismiss() }
        }
    }
    
    /**
     * 创建自定义布局的 Balloon (支持 Compose 布局)
     * @param context Context
     * @param content Compose 内容
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     * @return 创建的 Balloon
     */
    fun createCustomBalloon(
        context: Context,
        content: @Composable () -> Unit,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ): Balloon {
        // 使用 ComposeView 构建自定义内容
        val composeView = ComposeView(context)
        // Wrapping in MainAppTheme gives the balloon's content the app theme, because setContent
        // starts a separate composition that does not inherit the caller's theme.
        composeView.setContent {
            MainAppTheme  {
                content()
            }
        }
        
        // No text, text colour or text size is set here; setLayout makes the ComposeView the
        // balloon body, and its measured size decides the wrapped width and height.
        val balloonBuilder = Balloon.Builder(context)
            .setLayout(composeView)
            .setWidth(Balloon.BalloonSizeSpec.WRAP)
            .setHeight(Balloon.BalloonSizeSpec.WRAP)
            .setArrowSize(config.arrowSize)
            .setArrowPosition(config.arrowPosition)
            .setMarginHorizontal(config.marginHorizontal)
            .setMarginVertical(config.marginVertical)
            .setPadding(config.padding)
            .setCornerRadius(config.cornerRadius)
            .setBackgroundColor(config.backgroundColor.toArgb())
            .setBalloonAnimation(config.showingAnimation)
            .setIsVisibleArrow(true)
        
        // 设置箭头方向
        val arrowOrientation = when (position) {
            // Same mapping as in createBalloon: the arrow sits on the side that faces the anchor.
            BalloonPosition.TOP -> ArrowOrientation.BOTTOM
            BalloonPosition.BOTTOM -> ArrowOrientation.TOP
            BalloonPosition.START -> ArrowOrientation.END
            BalloonPosition.END -> ArrowOrientation.START
        }
        // In the chain below, Dp(config.elevation).value returns the same number it was given, so
        // elevation is truncated to an Int exactly as in createBalloon; for example 4.5 becomes 4.
        balloonBuilder.setArrowOrientation(arrowOrientation)
        
        // 设置其他属性
        balloonBuilder
            .setElevation(Dp(config.elevation).value.toInt())
            .setAlpha(config.alpha)
            .setAutoDismissDuration(config.duration)
            .setDismissWhenTouchOutside(config.dismissWhenTouchOutside)
            .setDismissWhenClicked(config.dismissWhenClicked)
            .setBalloonAnimation(config.showingAnimation)
            .setOnBalloonClickListener {
                onBalloonClick?.invoke()
            }
            .setOnBalloonDismissListener {
                onBalloonDismiss?.invoke()
            }
        
        // Each call builds a fresh ComposeView, so every custom balloon owns its own composition.
        return balloonBuilder.build()
    }
    
    /**
     * 在 Compose 中使用自定义布局的 Balloon 的便捷方法
     * @param content Compose 内容
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     */
    @Composable
    fun ShowCustomBalloon(
        content: @Composable () -> Unit,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ) {
        // Context and anchor view are read the same way as in ShowBalloon, so this balloon also
        // aligns to the host view.
        val context = LocalContext.current
        val view = LocalView.current
        
        // content is a key, so a content lambda that is not equal to the previous one dismisses
        // the current balloon and builds a new ComposeView; passing a stable or remembered lambda
        // avoids a rebuild on each recomposition.
        DisposableEffect(context, view, content, config, position) {
        // 创建自定义 Balloon
        val balloon = createCustomBalloon(
            context = context,
            content = content,
            config = config,
            position = position,
            onBalloonClick = onBalloonClick,
            onBalloonDismiss = onBalloonDismiss
        )
        
        // 以当前 View 作为锚点
        val targetView = view
        
        // 显示 Balloon
        showBalloon(targetView, balloon, position)
        // Dismissing the balloon here also takes its ComposeView off the screen.
        onDispose { balloon.dismiss() }
        }
    }
    
    /**
     * 创建带图标的 Balloon
     * @param context Context
     * @param text Balloon 文本内容
     * @param iconResId 图标资源 ID
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     * @return 创建的 Balloon
     */
    fun createIconBalloon(
        context: Context,
        text: String,
        iconResId: Int,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ): Balloon {
        // The icon is loaded once at build time; ContextCompat.getDrawable throws
        // Resources.NotFoundException for an id with no resource, and the icon size stays 24 by 24
        // whatever config holds.
        val balloonBuilder = Balloon.Builder(context)
            .setText(text)
            .setTextColor(config.textColor.toArgb())
            .setTextSize(14f)
            .setIconDrawable(ContextCompat.getDrawable(context, iconResId))
            .setIconWidth(24)
            .setIconHeight(24)
            .setArrowSize(config.arrowSize)
            .setArrowPosition(config.arrowPosition)
            .setWidth(Balloon.BalloonSizeSpec.WRAP)
            .setHeight(Balloon.BalloonSizeSpec.WRAP)
            .setMarginHorizontal(config.marginHorizontal)
            .setMarginVertical(config.marginVertical)
            .setPadding(config.padding)
            .setCornerRadius(config.cornerRadius)
            .setBackgroundColor(config.backgroundColor.toArgb())
            .setBalloonAnimation(config.showingAnimation)
            .setIsVisibleArrow(true)

        // 设置箭头方向
        val arrowOrientation = when (position) {
            // Same opposite-side mapping as the other two create functions.
            BalloonPosition.TOP -> ArrowOrientation.BOTTOM
            BalloonPosition.BOTTOM -> ArrowOrientation.TOP
            BalloonPosition.START -> ArrowOrientation.END
            BalloonPosition.END -> ArrowOrientation.START
        }
        balloonBuilder.setArrowOrientation(arrowOrientation)
        // Apart from the icon settings, this chain matches createBalloon, including the truncating
        // elevation conversion and the listener wrapping.
        balloonBuilder
            .setElevation(Dp(config.elevation).value.toInt())
            .setAlpha(config.alpha)
            .setAutoDismissDuration(config.duration)
            .setDismissWhenTouchOutside(config.dismissWhenTouchOutside)
            .setDismissWhenClicked(config.dismissWhenClicked)
            .setBalloonAnimation(config.showingAnimation)
            .setOnBalloonClickListener {
                onBalloonClick?.invoke()
            }
            .setOnBalloonDismissListener {
                onBalloonDismiss?.invoke()
            }
        return balloonBuilder.build()
    }
    
    /**
     * 在 Compose 中使用图标 Balloon 的便捷方法
     * @param text Balloon 文本内容
     * @param iconResId 图标资源 ID
     * @param config Balloon 配置
     * @param position Balloon 显示位置
     * @param onBalloonClick 点击回调
     * @param onBalloonDismiss 消失回调
     */
    @Composable
    fun ShowIconBalloon(
        text: String,
        iconResId: Int,
        config: BalloonConfig = BalloonConfig(),
        position: BalloonPosition = BalloonPosition.BOTTOM,
        onBalloonClick: (() -> Unit)? = null,
        onBalloonDismiss: (() -> Unit)? = null
    ) {
        val context = LocalContext.current
        val view = LocalView.current
        
        // iconResId is a key next to text, so switching to another icon dismisses the current
        // balloon and shows a rebuilt one.
        DisposableEffect(context, view, text, iconResId, config, position) {
        // 创建图标 Balloon
        val balloon = createIconBalloon(
            context = context,
            text = text,
            iconResId = iconResId,
            config = config,
            position = position,
            onBalloonClick = onBalloonClick,
            onBalloonDismiss = onBalloonDismiss
        )
        
        // 以当前 View 作为锚点
        val targetView = view
        
        // 显示 Balloon
        showBalloon(targetView, balloon, position)
        // Runs when ShowIconBalloon leaves the composition or before a key change creates the next
        // balloon, so at most one balloon from this effect is shown at a time.
        onDispose { balloon.dismiss() }
        }
    }
}
