/*
 * Renders one album page inside a horizontal pager. The page's first image fills the slot, is
 * cropped, and also acts as the source for the haze blur. A debounced tap hands the full preview
 * URL list and the page index to onPreview. Each render also writes whether that page is
 * AI-identified into the shared isAi state, so whichever page composes last decides the flag.
 */
package com.syverio.businessui.dialog

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.syverio.design.modifier.debounceClick
import com.syverio.model.video.VideoCollectionResp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource

// 相册分页中单页的内容
class PagerPageContent(
    private val images: List<VideoCollectionResp.VideoCollectionItemResp>,
    private val hazeState: HazeState,
    private val onPreview: (List<String>, Int) -> Unit,
    private val imageList: List<String>,
    private val isAi: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        horizontalPager: PagerScope,
        i: Int
    ) {
        // A missing auto block or an empty imgs list gives a null model.
        AsyncImage(
            model = images[i].auto?.imgs?.firstOrNull()?.imgUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(hazeState) // 模糊源
                .debounceClick { // 点击打开预览
                    onPreview(imageList, i)
                }
        )
        // Only an aiIdentify of 1 sets the flag; any other value clears it.
        isAi.value = images[i].aiIdentify == 1
    }

}
