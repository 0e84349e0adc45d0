/*
 * Three composable top bars, each a full-width bar of fixed height (60dp by default) with a
 * 50dp-wide back icon at its start that calls onBackClick through debounceClick. When
 * statusBarPadding is true, system-bar insets are added as padding before the height is applied.
 * The bars differ only in what follows the icon: Row content after it, Box content layered over
 * it, or nothing.
 */
package com.syverio.businessui.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick

@Composable
fun AppTopBarBackWithContent(
    modifier: Modifier = Modifier,
    height: Dp = 60.dp,
    statusBarPadding : Boolean = true,
    iconRes: Int = R.drawable.ic_back_gray,
    onBackClick: () -> Unit = {},
    rightContent: @Composable RowScope.() -> Unit
) {
    // The inset padding comes before height, so height sizes the area inside the insets. With a
    // 24dp status bar and the 60dp default, the bar is 84dp tall overall.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then( if (statusBarPadding) Modifier.windowInsetsPadding(WindowInsets.systemBars) else Modifier)
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tap target is the whole 50dp-by-bar-height strip. ContentScale.Inside only shrinks
        // an icon that is larger than that strip and never enlarges a smaller one.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Back",
            modifier = Modifier
                .fillMaxHeight()
                .width(50.dp)
                .debounceClick(onClick = onBackClick),
            contentScale = ContentScale.Inside
        )

        // Runs in RowScope after the fixed 50dp icon, so it can use weight to share the remaining
        // width.
        rightContent()
    }
}

/**
 * Unlike the Row variant, onBackClick has no default here and must be passed.
 */
@Composable
fun AppTopBarBackWithFullContent(
    modifier: Modifier = Modifier,
    height: Dp = 60.dp,
    statusBarPadding : Boolean = true,
    iconRes: Int = R.drawable.ic_back_gray,
    onBackClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Content is drawn after the Image and also anchored at TopStart. It therefore overlaps the
    // icon unless it offsets itself, and anything clickable over that spot takes the touch first.
    Box(
         modifier = modifier
             .fillMaxWidth()
             .then(
                 if (statusBarPadding) Modifier.windowInsetsPadding(WindowInsets.systemBars)
                 else Modifier
             )
             .height(height),
         contentAlignment = Alignment.TopStart
     ) {
        // Back button
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Back",
            modifier = Modifier
                .fillMaxHeight()
                .width(50.dp)
                .debounceClick ( onClick = onBackClick ),
            contentScale = ContentScale.Inside
        )

         // Custom content
         content()
    }
}

/**
 * Same layout as AppTopBarBackWithContent, with no slot after the icon.
 */
@Composable
fun AppTopBarOnlyBack(
    modifier: Modifier = Modifier,
    height: Dp = 60.dp,
    statusBarPadding : Boolean = true,
    iconRes: Int = R.drawable.ic_back_gray,
    onBackClick: () -> Unit,
) {
    // Same modifier order as above: height is measured inside the optional inset padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then( if (statusBarPadding) Modifier.windowInsetsPadding(WindowInsets.systemBars) else Modifier)
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is the only child, and the empty space to its right is not clickable.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Back",
            modifier = Modifier
                .fillMaxHeight()
                .width(50.dp)
                .debounceClick(onClick = onBackClick),
            contentScale = ContentScale.Inside
        )

    }
}
