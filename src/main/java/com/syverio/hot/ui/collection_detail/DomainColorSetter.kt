/*
 * Writes each received color into the shared domain color state, so Compose readers of that state
 * recompose.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class DomainColorSetter(
    private val domainColor: MutableState<Color>
): Function1<Color, Unit> {
     override fun invoke(color: Color) {
        domainColor.value = color
    }
}
