/*
 * Renders a full-size placeholder for screens that have nothing to show, taking its icon, title,
 * message and buttons from an EmptyType and its look from an EmptyStyle. AppEmpty is the entry
 * point. It wraps everything in an animated visibility container. It then either draws
 * EmptySkeleton while style.showSkeleton is set, or passes fixed or caller-supplied texts and
 * actions to EmptyContent. EmptyContent lays out the parts in one centred column and skips any
 * part that is null, while the skeleton uses the same gaps (16, 8 and 24 dp) as EmptyContent's
 * bottom paddings.
 */
package com.syverio.design.empty

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * 统一空状态组件
 * 
 * @param type 空状态类型
 * @param modifier 布局修饰符
 * @param style 样式配置
 * @param visible 是否显示
 * @param content 内容插槽
 */
@Composable
fun AppEmpty(
    type: EmptyType,
    modifier: Modifier = Modifier,
    style: EmptyStyle = EmptyStyle(),
    visible: Boolean = true,
    content: (@Composable () -> Unit)? = null
) {
    // Toggling visible runs the enter and exit transitions from style.animation; when false, the
    // whole Box, custom content slot included, leaves composition once the exit transition
    // finishes.
    AnimatedVisibility(
        visible = visible,
        enter = style.animation.enter,
        exit = style.animation.exit
    ) {
        // The caller's modifier comes first in the chain, so fillMaxSize and the background are
        // appended to it; the Box centres every child it receives.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(style.backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // The skeleton flag takes priority over type: while it is true, the type is ignored
            // and no text or button is shown.
            if (style.showSkeleton) {
                EmptySkeleton(style = style)
            } else {
                // Only Custom forwards a secondary action and a caller-chosen icon; the three
                // built-in cases use fixed Material icons and texts, and Error takes only its
                // message from the type.
                when (type) {
                    is EmptyType.NoData -> {
                        EmptyContent(
                            icon = Icons.Default.Inbox,
                            title = "暂无数据",
                            message = "这里空空如也",
                            action = null,
                            secondaryAction = null,
                            style = style
                        )
                    }
                    is EmptyType.NoNetwork -> {
                        EmptyContent(
                            icon = Icons.Default.WifiOff,
                            title = "网络错误",
                            message = "请检查网络连接后重试",
                            action = EmptyAction(
                                text = "重试",
                                onClick = { }
                            ),
                            secondaryAction = null,
                            style = style
                        )
                    }
                    is EmptyType.Error -> {
                        EmptyContent(
                            icon = Icons.Default.Error,
                            title = "出错了",
                            message = type.message,
                            action = EmptyAction(
                                text = "重试",
                                onClick = { }
                            ),
                            secondaryAction = null,
                            style = style
                        )
                    }
                    is EmptyType.Custom -> {
                        EmptyContent(
                            icon = type.icon,
                            title = type.title,
                            message = type.message,
                            action = type.action,
                            secondaryAction = type.secondaryAction,
                            style = style
                        )
                    }
                }
            }
            // The slot runs after the skeleton or state content inside the same Box, so its
            // children are centred and drawn on top of that content rather than placed below it.
            content?.invoke()
        }
    }
}

/**
 * Builds the column from up to five optional parts, in the order icon, title, message, primary
 * action and secondary action; each null part is skipped, so with every optional argument null
 * only the padded empty column remains.
 */
@Composable
private fun EmptyContent(
    icon: Any?,
    title: String?,
    message: String?,
    action: EmptyAction? = null,
    secondaryAction: EmptyAction? = null,
    style: EmptyStyle
) {
    // widthIn caps the width at style.maxWidth converted to dp but sets no minimum, so short texts
    // keep the column narrow.
    Column(
        modifier = Modifier
            .padding(style.spacing)
            .widthIn(max = style.maxWidth.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // 图标
        icon?.let {
            // The target is 1.1 when style.animation.iconAnimation is set and 1.0 otherwise; the
            // spec only animates a change of that flag, because the first composition starts at
            // the target value.
            val scale by animateFloatAsState(
                targetValue = if (style.animation.iconAnimation) 1.1f else 1.0f,
                animationSpec = style.animation.iconAnimationSpec,
                label = "icon scale"
            )
            
            // The padding sits inside the fixed size, so the icon loses 16 dp of height: with
            // iconSize 64 it gets a 64 by 48 dp area. The scale comes after size and padding and
            // applies to what is drawn in that inner area.
            Box(
                modifier = Modifier
                    .size(style.iconSize.dp)
                    .padding(bottom = 16.dp)
                    .scale(scale),
                contentAlignment = Alignment.TopStart
            ) {
                // Only ImageVector and Painter are drawn; an icon of any other type leaves the box
                // empty, but the box still takes its space. The title doubles as the content
                // description, and only vector icons get style.iconTint.
                when (it) {
                    is ImageVector -> Icon(
                        imageVector = it,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        tint = style.iconTint
                    )
                    is Painter -> Image(
                        painter = it,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
        
        // 标题
        title?.let {
            AppText(
                text = it,
                modifier = Modifier.padding(bottom = 8.dp),
                color = style.contentColor,
                textAlign = TextAlign.Center,
                style = AppThemeUtils.typography.titleMedium
            )
        }
        
        // 消息内容
        message?.let {
            // The message gets 24 dp of space below it only when at least one button follows, so a
            // state with only a message ends with no trailing space.
            AppText(
                text = it,
                modifier = Modifier.padding(
                    bottom = if (action != null || secondaryAction != null) 24.dp else 0.dp
                ),
                color = style.contentColor.copy(alpha = 0.7f),
                textAlign = TextAlign.Center,
                style = AppThemeUtils.typography.bodyMedium
            )
        }
        
        // 操作按钮
        action?.let {
            // All three styles follow the same rules: the button is disabled while loading even if
            // enabled is true, and it gets 8 dp below it only when a secondary action follows.
            when (it.style) {
                EmptyActionStyle.Primary -> {
                    Button(
                        onClick = it.onClick,
                        modifier = Modifier.padding(bottom = if (secondaryAction != null) 8.dp else 0.dp),
                        enabled = it.enabled && !it.loading,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppThemeUtils.colorScheme.primary,
                            contentColor = AppThemeUtils.colorScheme.onPrimary
                        )
                    ) {
                        // While loading, a 16 dp spinner in the button's content colour replaces
                        // the label text.
                        if (it.loading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = AppThemeUtils.colorScheme.onPrimary,
                                strokeWidth = 2.dp
                            )
                        } else {
                            AppText(it.text)
                        }
                    }
                }
                EmptyActionStyle.Secondary -> {
                    OutlinedButton(
                        onClick = it.onClick,
                        modifier = Modifier.padding(bottom = if (secondaryAction != null) 8.dp else 0.dp),
                        enabled = it.enabled && !it.loading,
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = AppThemeUtils.colorScheme.primary
                        )
                    ) {
                        if (it.loading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = AppThemeUtils.colorScheme.primary,
                                strokeWidth = 2.dp
                            )
                        } else {
                            AppText(it.text)
                        }
                    }
                }
                // The Text style uses the same primary content colour as Secondary, but a
                // TextButton draws no outline or filled container.
                EmptyActionStyle.Text -> {
                    TextButton(
                        onClick = it.onClick,
                        modifier = Modifier.padding(bottom = if (secondaryAction != null) 8.dp else 0.dp),
                        enabled = it.enabled && !it.loading,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = AppThemeUtils.colorScheme.primary
                        )
                    ) {
                        if (it.loading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = AppThemeUtils.colorScheme.primary,
                                strokeWidth = 2.dp
                            )
                        } else {
                            AppText(it.text)
                        }
                    }
                }
            }
        }
        
        // 次要操作按钮
        secondaryAction?.let {
            // The secondary action is always a text button in the content colour at 70% alpha, the
            // same as the message, whatever style value it carries; it is shown even when there is
            // no primary action.
            TextButton(
                onClick = it.onClick,
                enabled = it.enabled && !it.loading,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = style.contentColor.copy(alpha = 0.7f)
                )
            ) {
                if (it.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = style.contentColor.copy(alpha = 0.7f),
                        strokeWidth = 2.dp
                    )
                } else {
                    AppText(it.text)
                }
            }
        }
    }
}

/**
 * Draws a placeholder with the same column setup as EmptyContent: an icon-sized block, bars for
 * the title and message, and a pill for the button, all sharing one pulsing alpha value.
 */
@Composable
private fun EmptySkeleton(style: EmptyStyle) {
    // One infinite transition drives every block: alpha goes from 0.3 to 0.7 in 1000 ms and back
    // in reverse, so a full pulse takes 2 seconds, and it keeps running for as long as the
    // skeleton stays in composition.
    val alpha by rememberInfiniteTransition(label = "").animateFloat(
        initialValue = 0.3f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "skeleton alpha"
    )
    
    Column(
        modifier = Modifier
            .padding(style.spacing)
            .widthIn(max = style.maxWidth.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // 图标骨架
        Box(
            modifier = Modifier
                .size(style.iconSize.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(style.skeletonColor)
                .alpha(alpha)
        )
        
        // These spacers (16, 8 and 24 dp) repeat the bottom paddings that EmptyContent puts below
        // the icon, the title and the message.
        Spacer(modifier = Modifier.height(16.dp))
        
        // 标题骨架
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(24.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(style.skeletonColor)
                .alpha(alpha)
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // 消息骨架
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(style.skeletonColor)
                .alpha(alpha)
        )
        
        // The button block that follows is 40 dp tall with a 20 dp corner radius, half its height,
        // so both of its ends are fully round.
        Spacer(modifier = Modifier.height(24.dp))
        
        // 按钮骨架
        Box(
            modifier = Modifier
                .width(120.dp)
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(style.skeletonColor)
                .alpha(alpha)
        )
    }
}

@Composable
private fun EmptyPreview() {
    MainAppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
        }
    }
}
