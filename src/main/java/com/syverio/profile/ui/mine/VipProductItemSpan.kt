package com.syverio.profile.ui.mine

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syverio.model.user.VipProductResp

/** Item span for the VIP product grid: passes the index and its product to [span]. */
class VipProductItemSpan(
    private val span: LazyGridItemSpanScope.(Int, VipProductResp) -> GridItemSpan,
    private val items: List<VipProductResp>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The grid's span scope is passed on as span's receiver, and an out-of-range index throws
     * before span runs.
     */
    private val invoke: LazyGridItemSpanScope.(Int) -> GridItemSpan = { index ->
        span.invoke(this, index, items[index])
    }

    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return invoke.invoke(p1, p2)
    }
}
