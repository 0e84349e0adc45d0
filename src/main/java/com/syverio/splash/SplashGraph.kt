package com.syverio.splash

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * This is a marker annotation. Compose Destinations groups the destinations annotated with it into
 * one graph.
 */
@NavGraph
annotation class SplashGraph
