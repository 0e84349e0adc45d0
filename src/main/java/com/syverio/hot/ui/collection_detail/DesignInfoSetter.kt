/*
 * Semantics block that hands a ConstraintLayout Measurer to the node it is applied to, setting it
 * as that node's designInfoProvider semantics property.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSetter(private val measurer: Measurer): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        val semantics: SemanticsPropertyReceiver = it
        semantics.designInfoProvider = measurer

    }
}
