/*
 * Draws a small grey tip, centered across the full width, whose text comes from the string
 * resource held by a ReachEndConfig (NORMAL_REACH_END by default). ReachEnd and ReachEndV2 differ
 * only in vertical padding: 48dp versus 8dp. The preview shows the default ReachEnd at the top of
 * a full-size column.
 */
package com.syverio.businessui.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.designsys.text.AppText

@Composable
fun ReachEnd(
    modifier: Modifier = Modifier,
    config: ReachEndConfig = ReachEndConfig.NORMAL_REACH_END
) {
    // The caller's modifier is applied first, so anything it sets comes before the full width and
    // the 48dp vertical gap added here.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 48.dp),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        // config.tip is passed to stringResource as a resource id, so each ReachEndConfig entry
        // must hold a valid string resource.
        AppText(
            text = stringResource(config.tip),
            fontSize = 12.sp,
            color = Color(0xFF898E97)
        )
    }
}

@Composable
fun ReachEndV2(
    modifier: Modifier = Modifier,
    config: ReachEndConfig = ReachEndConfig.NORMAL_REACH_END
) {
    Box(
        modifier = modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {
        AppText(
            text = stringResource(config.tip),
            fontSize = 12.sp,
            color = Color(0xFF898E97)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ReachEndPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReachEnd()
    }
}
