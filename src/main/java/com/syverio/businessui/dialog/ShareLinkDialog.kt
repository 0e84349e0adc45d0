/*
 * Shows a dialog that presents a generated share link and lets the user copy it. AppDialog hosts a
 * centred column with a title, the full URL in a tinted rounded box, and a pill-shaped button.
 * Tapping the button copies shareUrl to the clipboard, shows a short toast, then calls onDismiss.
 * The dialog does not hide itself, so the caller must remove it in onDismiss, which also handles
 * outside dismiss requests.
 */
package com.syverio.businessui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.ClipboardUtils
import com.syverio.common.util.AppToaster
import com.syverio.design.dialog.AppDialog
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color22
import com.syverio.design.theme.colorF0F6FB
import com.syverio.design.theme.color10
import com.syverio.design.theme.color3D97FF
import com.syverio.designsys.text.AppText

@Composable
fun ShareLinkDialog(
    modifier: Modifier = Modifier,
    shareUrl: String,
    onDismiss: () -> Unit
) {
    AppDialog(
        onDismissRequest = onDismiss,
        style = AppDialogStyle.DEFAULT.copy(horizontalPadding = 16)
    ) {
        Column(
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(24.dp))
            AppText(
                "已生成链接",
                color = color22,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.3).sp
            )
            Spacer(Modifier.height(17.dp))
            // The chain is built first and handed to Box as `this` through run. The 20dp padding
            // comes before background, so the tinted box is inset from the column edges. The later
            // 8dp/10dp padding keeps the text inside the tint.
            Modifier.padding(horizontal = 20.dp).fillMaxWidth()
                .background(colorF0F6FB, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .run {
                    Box(this, contentAlignment = Alignment.TopStart) {
                        AppText(
                            shareUrl, color = color10,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = (-0.3).sp,
                            maxLines = Int.MAX_VALUE,
                        )
                    }
                }
            Spacer(Modifier.height(20.dp))
            AppText(
                "复制链接",
                modifier = Modifier
                    .background(color3D97FF, CircleShape)
                    .debounceClick {
                        ClipboardUtils.copyText(shareUrl)
                        AppToaster.showShort("链接已复制")
                        onDismiss()
                    }
                    .padding(horizontal = 68.dp, vertical = 9.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.3).sp,
                lineHeight = 22.sp
            )
            Spacer(Modifier.height(26.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ShareLinkDialogPreview() {
    // The no-op dismiss keeps the preview dialog visible.
    ShareLinkDialog(shareUrl = "https://www.baidu.com/", onDismiss = {})
}
