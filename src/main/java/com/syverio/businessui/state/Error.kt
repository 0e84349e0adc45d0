/*
 * Renders a centred error block with an icon, a bold message, a smaller tip and a retry button,
 * all drawn from one LoadErrorConfig. The config supplies only resource IDs, which are resolved
 * here, so callers choose a preset or build their own without touching layout. Only the button
 * calls back, through onClickRetry.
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

/**
 * The config defaults to NORMAL_ERROR, so a caller only has to pass the retry callback. The
 * modifier applies to the outer Column alone; inner spacing and colours are fixed here.
 */
@Composable
fun LoadError(
    onClickRetry: () -> Unit,
    modifier: Modifier = Modifier,
    config: LoadErrorConfig = LoadErrorConfig.NORMAL_ERROR
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content description is null, so accessibility services treat the icon as decorative
        // and rely on the texts below it.
        Image(painter = painterResource(id = config.icon), contentDescription = null)
        Spacer(modifier = Modifier.height(8.dp))
        AppText(
            text = stringResource(id = config.errorMessage),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        AppText(
            text = stringResource(id = config.tip),
            color = colorThemeWhiteText,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // debounceClick is first in the chain, so it wraps the rounded background and the padding
        // that follow it. The whole padded button reacts to taps, not just the label.
        Box(
            Modifier
                .debounceClick(onClick = { onClickRetry() })
                .background(colorThemeWhiteButtonBG, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // The button label comes from config.buttonText, so each preset can name its own retry
            // action.
            AppText(
                text = stringResource(id = config.buttonText),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Stacks the default preset above NETWORK_ERROR to compare the two variants.
 */
@Preview
@Composable
private fun LoadErrorPreview() {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        LoadError(onClickRetry = {})
        LoadError(onClickRetry = {}, config = LoadErrorConfig.NETWORK_ERROR)
    }
}
