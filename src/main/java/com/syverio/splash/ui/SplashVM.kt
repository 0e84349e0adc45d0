package com.syverio.splash.ui

/**
 * In seconds; the splash ad load multiplies it by 1000.
 */
const val SplashCountdown = 5 // splash 倒计时
