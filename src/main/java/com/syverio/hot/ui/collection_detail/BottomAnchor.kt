/*
 * Constraint block that pins a composable's bottom edge to its parent's bottom edge.
 */
package com.syverio.hot.ui.collection_detail

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomAnchor : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.bottom.linkTo(p1.parent.bottom)
    }
}
