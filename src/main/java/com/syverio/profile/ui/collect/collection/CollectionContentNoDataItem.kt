/*
 * Renders the shared NoData placeholder; because it extends LazyGridItemScope, it can only be
 * called from inside a lazy grid item block.
 */
package com.syverio.profile.ui.collect.collection

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.NoData

/**
 * 收藏内容无数据时的占位
 * @return Unit
 */
@Composable
fun LazyGridItemScope.CollectionContentNoDataItem() {
    NoData()
}
