/*
 * Pins a ConstraintLayout child's top and bottom to the parent and makes its height fill the space
 * between them.
 */
package com.syverio.hot.ui.collection_detail

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillHeightConstraint: Function1<ConstrainScope, Unit> {
     override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.height = Dimension.fillToConstraints
    }
}
