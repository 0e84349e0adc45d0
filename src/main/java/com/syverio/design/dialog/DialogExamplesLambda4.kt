/*
 * Composable entry point that renders DialogExamples with no arguments or extra layout.
 */
package com.syverio.design.dialog

import androidx.compose.runtime.Composable

internal object DialogExamplesLambda4 {

    @Composable
    fun invoke() {
        DialogExamples()
    }
}
