/*
 * Makes every tag occupy exactly one grid cell, whatever its index or content.
 */
package com.syverio.home.classification

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syverio.model.book.TagClassificationPageResp

private val classificationTagItemSpan = { _: LazyGridItemSpanScope, _: Int, _: TagClassificationPageResp ->
    GridItemSpan(1)
}
