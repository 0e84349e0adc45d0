/*
 * Draws a progress spinner pinned to the top center of a full-width strip, plus a preview that
 * places it at the top of a full-screen column.
 */
package com.syverio.businessui.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Loading(
    modifier: Modifier = Modifier,
    config: LoadingConfig = LoadingConfig.NORMAL_LOADING,
) {
    // The caller's modifier comes first in the chain, so its settings apply before the fixed full
    // width and 50dp height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // With no progress value given, the indicator spins indefinitely instead of showing a
        // fraction.
        CircularProgressIndicator()
    }
}

@PreviewCombinedAllScreens
@Composable
private fun LoadingPreview() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Loading()
    }
}
