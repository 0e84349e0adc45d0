/*
 * Holds one stored composable lambda for a lazy list item that draws a full-width section heading
 * with AppText, using a fixed background, asymmetric padding and 20sp medium-weight text.
 */
package com.syverio.home.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.color10
import com.syverio.design.theme.colorF6
import com.syverio.designsys.text.AppText

internal object ComposableSingletonsKocProfileScreenKt {

    /**
     * Declared as a mutable JvmField, so callers read it as a plain static field, and reassigning
     * it changes the heading for every later use.
     */
    @JvmField
    internal var lambda1: @Composable LazyItemScope.() -> Unit = {
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorF6)
                .padding(start = 16.dp, top = 16.dp, bottom = 12.dp),
            text = "最新美图",
            color = color10,
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 28.sp
        )
    }
}
