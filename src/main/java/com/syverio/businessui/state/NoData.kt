/*
 * Renders an empty-state block as a centered column: an icon and a tip string, both taken as
 * resource ids from a NoDataConfig, then an optional rounded button. The config decides whether
 * the button appears, and onClick receives the button's clicks through debounceClick. With no
 * arguments, the composable uses NoDataConfig.NORMAL_NO_DATA and has no click handler. The preview
 * below renders that default inside a full-size column.
 */
package com.syverio.businessui.state

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

@Composable
fun NoData(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    config: NoDataConfig = NoDataConfig.NORMAL_NO_DATA
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(config.icon),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(16.dp))
        AppText(
            text = stringResource(config.tip),
            color = config.textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        // The 24dp gap and the button appear only when showButton is true; otherwise the column
        // ends at the tip text.
        if(config.showButton) {
            Spacer(modifier = Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .background(color = colorThemeWhiteButtonBG, shape = RoundedCornerShape(12.dp))
                    .padding(horizontal = 32.dp, vertical = 11.dp)
                    .debounceClick {
                        // Because onClick is nullable, a shown button with no handler still takes
                        // debounced clicks but does nothing.
                        onClick?.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                // Unlike the tip, this label is fixed text, so a config cannot change it.
                AppText(
                    text = "去查看",
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

@Preview
@Composable
private fun NoDataPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every argument is left at its default here, so the preview shows the NORMAL_NO_DATA
        // layout.
        NoData()
    }
}
