/*
 * Without a provider, reads yield a BackgroundTheme with unspecified color and tonal elevation.
 */
package com.syverio.design.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalBackgroundTheme: ProvidableCompositionLocal<BackgroundTheme> = staticCompositionLocalOf { BackgroundTheme() }
