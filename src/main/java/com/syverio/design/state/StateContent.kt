/*
 * Shows one of four panels (loading, empty, error, or the caller's success content) according to a
 * PageUiState, and animates each switch with the enter and exit transitions of a StateAnimation.
 * StateContent stacks one AnimatedVisibility per state, each visible only while the state has that
 * panel's type. A remembered reference to the latest Success feeds the success panel, so its data
 * is still there while that panel animates out. The internal defaults give a progress spinner, a
 * dimmed no-data text, and the error message in the error color.
 */
package com.syverio.design.state

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syverio.design.theme.AppThemeUtils
import com.syverio.designsys.text.AppText

/**
 * 根据 [PageUiState] 自动分发加载、空数据、错误与成功内容，并带过渡动画。
 *
 * [content] 会把 [PageUiState.Success.data] 的强类型值传入。
 */
@Composable
fun <T> StateContent(
  state: PageUiState<T>,
  modifier: Modifier = Modifier,
  contentModifier: Modifier = Modifier.fillMaxSize(),
  animation: StateAnimation = StateAnimation.fade(),
  loadingContent: @Composable () -> Unit = { DefaultLoadingContent() },
  emptyContent: @Composable () -> Unit = { DefaultEmptyContent() },
  errorContent: @Composable (String, Throwable?) -> Unit = { message, _ ->
    DefaultErrorContent(message)
  },
  content: @Composable (T) -> Unit,
) {
  // The Success panel keeps composing during its exit animation, so it renders the last Success.
  val lastSuccess = remember { mutableStateOf<PageUiState.Success<T>?>(null) }
  // The check uses Success<*> because the type argument is erased at runtime, so the cast to T is
  // unchecked and relies on state being a PageUiState<T>.
  if (state is PageUiState.Success<*>) {
    @Suppress("UNCHECKED_CAST")
    val success = state as PageUiState.Success<T>
    lastSuccess.value = success
  }
  // All panels share this Box, so an exiting panel and an entering panel overlap while both
  // animate.
  Box(modifier = modifier) {
    AnimatedVisibility(
      visible = state is PageUiState.Loading,
      enter = animation.enter,
      exit = animation.exit,
    ) {
      Box(modifier = contentModifier, contentAlignment = Alignment.Center) {
        loadingContent()
      }
    }
    AnimatedVisibility(
      visible = state is PageUiState.Empty,
      enter = animation.enter,
      exit = animation.exit,
    ) {
      Box(modifier = contentModifier, contentAlignment = Alignment.Center) {
        emptyContent()
      }
    }
    AnimatedVisibility(
      visible = state is PageUiState.Error,
      enter = animation.enter,
      exit = animation.exit,
    ) {
      Box(modifier = contentModifier, contentAlignment = Alignment.Center) {
        // While this panel animates out, the state is no longer Error, so the cast yields null and
        // the slot receives an empty message and a null throwable.
        val error = state as? PageUiState.Error
        errorContent(error?.message ?: "", error?.throwable)
      }
    }
    AnimatedVisibility(
      visible = state is PageUiState.Success,
      enter = animation.enter,
      exit = animation.exit,
    ) {
      Box(modifier = contentModifier) {
        // This reads lastSuccess rather than state, because state has already changed to another
        // type while this panel fades out.
        @Suppress("UNCHECKED_CAST")
        lastSuccess.value?.let { content(it.data) }
      }
    }
  }
}

@Composable
internal fun DefaultLoadingContent() {
  CircularProgressIndicator()
}

@Composable
internal fun DefaultEmptyContent() {
  AppText(
    "暂无数据",
    color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.6f),
    style = AppThemeUtils.typography.bodyLarge,
  )
}

@Composable
internal fun DefaultErrorContent(message: String) {
  AppText(
    message,
    color = AppThemeUtils.colorScheme.error,
    style = AppThemeUtils.typography.bodyLarge,
  )
}
