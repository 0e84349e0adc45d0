/*
 * Lazy-list item that draws a section subtitle with a lightning icon, with 24 dp of space above it
 * and 16 dp below.
 */
package com.syverio.home.ui.profile.picture

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.home.R
import com.syverio.home.ui.profile.ContentSubtitle

@Composable
fun LazyItemScope.KocPictureSubtitleItem() {
    Spacer(modifier = Modifier.height(24.dp))
    // The title text and icon are fixed here, so every use of this item renders the same header.
    ContentSubtitle(title = "最新作品", iconResId = R.drawable.ic_lightning)
    Spacer(modifier = Modifier.height(16.dp))
}
