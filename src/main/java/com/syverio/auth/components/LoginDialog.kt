/*
 * Shows a modal 120dp dark, rounded card with a status icon above a line of white text. The
 * dismiss callback does nothing, and back press and outside taps are disabled, so the dialog stays
 * up until the caller stops composing it. In LOADING the icon spins without end; in SUCCESS a
 * still icon takes its place.
 */
package com.syverio.auth.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.auth.R
import com.syverio.designsys.text.AppText

/**
 * 登录中/登录成功弹窗
 * 弹窗不可被返回键或点击外部关闭，由调用方控制显示与隐藏
 *
 * @param status LOADING 显示旋转的加载图标，SUCCESS 显示成功图标
 * @param text 图标下方的文字
 */
@Composable
fun LoginDialog(
    status: DialogStatus,
    text: String,
    modifier: Modifier = Modifier,
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Column(
            modifier = modifier
                .size(120.dp)
                .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Switching from LOADING to SUCCESS leaves the LOADING branch, so the infinite
            // transition created there is disposed along with its animation.
            when (status) {
                DialogStatus.LOADING -> {
                    // 加载图标匀速旋转，一圈1秒
                    val transition = rememberInfiniteTransition(label = "login_loading")
                    // The angle runs linearly from 0 to 360 over 1000 ms and then restarts at 0.
                    // Since 360 and 0 look the same, the spin looks seamless; for example, at 250
                    // ms the icon is turned 90 degrees.
                    val angle = transition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(durationMillis = 1000, easing = LinearEasing),
                            repeatMode = RepeatMode.Restart
                        ),
                        label = "login_loading_angle"
                    )
                    // Reading angle.value in this modifier chain makes the image recompose on
                    // every animation frame while loading.
                    Image(
                        painter = painterResource(R.drawable.ic_login_loading),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .rotate(angle.value)
                    )
                }

                DialogStatus.SUCCESS -> {
                    Image(
                        painter = painterResource(R.drawable.ic_login_success),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp)
                    )
                }
            }
            // Arrangement.Center centres the 40dp icon, this 12dp gap and the text as one block
            // inside the 120dp card.
            Spacer(modifier = Modifier.height(12.dp))
            AppText(
                text = text,
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }
}
