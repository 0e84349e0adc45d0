/*
 * Holds two prebuilt lazy-list item lambdas for the splash screen's privacy text, each rendering
 * one string resource in white 14sp text with no line limit. Because they are object fields, the
 * same lambda instances are reused across recompositions instead of being recreated.
 */
package com.syverio.splash.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

internal object ComposableSingletonsSplashScreenKt {
    internal val privacyContent1: @Composable LazyItemScope.() -> Unit = {
        AppText(
            text = stringResource(com.syverio.businessui.R.string.privacy_content_1),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            maxLines = Int.MAX_VALUE,
        )
    }

    internal val privacyContent2: @Composable LazyItemScope.() -> Unit = {
        AppText(
            text = stringResource(com.syverio.businessui.R.string.privacy_content_2),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            maxLines = Int.MAX_VALUE,
        )
    }
}
