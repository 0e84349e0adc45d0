package com.syverio.book_store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

@Composable
internal fun RecommendLabelItem(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler comes before the height and padding, so the whole 28dp pill responds,
    // padding included. The unselected fill is white at 0x99 alpha, about 60%.
    Box(
        modifier = modifier
            .debounceClick { onClick() }
            .height(28.dp)
            .background(
                color = if (isSelected) colorThemeWhiteButtonBG else Color(0x99FFFFFF),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This align overrides the Box's TopStart, so the label is centered.
        AppText(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

@Composable
private fun ForceInsertDialog(
    url: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Closes only by back press or the close icon, never by tapping outside. Turning off the
    // platform default width lets the 286dp width below take effect.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = modifier.width(286.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // An aspect ratio of 0.75 is width over height, so a 286dp-wide image is about 381dp
            // tall. The default book drawable shows both while loading and when the load fails.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .clip(RoundedCornerShape(18.dp))
                    .debounceClick { onClick() },
                placeholder = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                error = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.height(24.dp))
            // Uses the same dismiss callback as back press.
            Image(
                painter = painterResource(com.syverio.businessui.R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier = Modifier.debounceClick { onDismissRequest() },
            )
        }

    }
}
