/*
 * Fixed divider thicknesses in dp, read by the list divider composables.
 */
package com.syverio.designsys.divider

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class AppDividerThick(val value: Dp) {
	SMALL(8.dp),
	MIDDLE(16.dp),
	LARGE(24.dp)
}
