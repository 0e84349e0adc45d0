package com.syverio.profile.ui.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

// Renders the description line at the given index of the list.
private fun vipItemsTextContent(items: List<String>): @Composable LazyItemScope.(Int) -> Unit = { i ->
    AppText(text = items.get(i), modifier = Modifier.fillMaxWidth(), color = colorThemeWhiteText2, fontSize = 12.sp, lineHeight = 17.sp)
}
