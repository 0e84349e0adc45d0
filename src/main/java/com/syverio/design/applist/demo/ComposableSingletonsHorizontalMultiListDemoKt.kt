package com.syverio.design.applist.demo

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image as ImageIcon
import androidx.compose.runtime.Composable
import com.syverio.design.applist.AppScrollableState

/**
 * This file is meant to be used for all Compose lambdas that do NOT capture any arguments or
 * local variables of the enclosing composable function, or any preceding captured lambdas.
 */
internal object ComposableSingletonsHorizontalMultiListDemoKt {
    /**
     * Ignores the scroll state and always draws the filled image icon. The null content
     * description leaves it unlabelled for accessibility services.
     */
    internal val `lambda-1`: @Composable (AppScrollableState) -> Unit = {
        Image(Icons.Default.ImageIcon, null)
    }
}
