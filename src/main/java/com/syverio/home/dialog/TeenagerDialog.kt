/*
 * Shows a full-height modal bottom sheet with a close icon, a centred notice and one button for
 * turning on teenager mode. The sheet keeps no state besides its sheet state and reports what the
 * user does only through callbacks: a swipe, a scrim tap or the close icon goes to onDismiss, and
 * the button goes to onOpen. The caller decides whether the sheet stays visible by whether it
 * keeps calling TeenagerDialog.
 */
package com.syverio.home.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick

/**
 * 青少年模式弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TeenagerDialog(
    onOpen: () -> Unit, // 开启青少年模式
    onKnow: () -> Unit, // 我知道了
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full expansion, with no
    // half-height stop.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Only the top corners are rounded because the sheet's bottom edge meets the bottom of the
    // screen.
    val shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = shape,
        containerColor = Color.White
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The weighted Spacer takes all free width, which pushes the close icon to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))

                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 16.dp, end = 16.dp)
                        .size(24.dp)
                        .debounceClick {  // 关闭弹窗
                            // The icon uses the same onDismiss callback as the sheet's own dismiss
                            // request, so the caller handles both paths alike.
                            onDismiss()
                        },
                    tint = Color.Black
                )

            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "为呵护未成年健康成长，我们特别推出青少年模式，该模式下部分功能不发正常使用。请监护人主动选择",
                modifier = Modifier.padding(horizontal = 50.dp),
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(46.dp))

            // The background is drawn before the inner vertical padding, so the grey box reaches
            // 15dp above and below the text, while the outer 24dp padding keeps it away from the
            // sheet edges.
            Text(
                text = "开启青少年模式",
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFF7F7F7), RoundedCornerShape(12.dp))
                    .padding(vertical = 15.dp)
                    .debounceClick {  // 开启青少年模式
                        onOpen()
                    },
                color = Color(0xFF272D38),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center
            )

            // Leaves 46dp below the button, the same gap as above it.
            Spacer(modifier = Modifier.height(46.dp))

        }
    }

}
