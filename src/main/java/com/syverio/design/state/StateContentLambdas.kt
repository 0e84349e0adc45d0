/*
 * Private composables that route the loading, empty and error states to their default content
 * functions.
 */
package com.syverio.design.state

import androidx.compose.runtime.Composable

// region 默认状态内容
@Composable
private fun Loading() = DefaultLoadingContent()

@Composable
private fun Empty() = DefaultEmptyContent()

@Composable
private fun Error(message: String, error: Throwable?) = DefaultErrorContent(message)
// endregion
