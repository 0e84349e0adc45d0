package com.syverio.main.reader.short_

import android.graphics.Color
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.syverio.design.theme.colorEA8842
import com.syverio.design.theme.colorFCF7F1

@Preview
@Composable
private fun AdInterceptContentPreview() {
    AdInterceptContent(5, {}, false, {})
}

@Composable
private fun LeadContent(
    html: String,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 22.dp)
            .background(colorFCF7F1, shape)
    ) {
        // matchParentSize sizes this layer to the card, whose height comes from the Row's text, so
        // the accent bar stretches with the content. Clipping to the card shape keeps the bar
        // inside the rounded corners.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
        ) {
            // Accent bar along the left edge
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(2.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
                    .background(colorEA8842)
                    .align(Alignment.CenterStart)
            )
        }
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 18.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AndroidView(
                modifier = Modifier.weight(1f),
                factory = { context ->
                    TextView(context).apply {
                        setTextColor(Color.parseColor("#FF4F2D05"))
                        // Plain TextView.setTextSize treats this value as sp.
                        setTextSize(14f)
                        // 21 is an extra amount in pixels added to every line, and the 1f
                        // multiplier leaves the base line height unscaled.
                        setLineSpacing(21f, 1f)
                    }
                },
                update = { textView ->
                    textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            )
        }
    }
}
