/*
 * Shows a full-screen, centered load-failure screen with an error-tinted icon, a title, a detail
 * line and a retry button. It keeps no state of its own, and its only action is passing the button
 * click to the caller's onRetry.
 */
package com.syverio.designsys.webview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 默认WebView错误页面
 * 
 * 当页面加载失败时显示的错误页面
 * 
 * @param message 错误消息，可选
 * @param onRetry 重试回调
 * @param modifier 修饰符
 */
@Composable
fun AppDefaultWebViewErrorView(
    message: String? = null,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, with fillMaxSize and 16dp padding chained after it, so
    // the column always fills the space it gets; the vertical centering depends on that fill.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.CloudOff,
            contentDescription = "加载失败",
            tint = MaterialTheme.colorScheme.error,
        )
        
        Spacer(modifier = Modifier.height(16.dp))
        
        Text(
            text = "页面加载失败",
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.error,
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // A null message falls back to the built-in network hint, and centered alignment keeps
        // long wrapped messages in line with the column.
        Text(
            text = message ?: "无法连接到服务器，请检查您的网络连接",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        
        Spacer(modifier = Modifier.height(24.dp))
        
        // onRetry is passed straight through, so each tap calls it again.
        Button(onClick = onRetry) {
            Text("重试")
        }
    }
}
