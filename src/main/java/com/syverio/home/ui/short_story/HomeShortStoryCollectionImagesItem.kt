package com.syverio.home.ui.short_story

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.home.components.Item2x3Image
import com.syverio.model.common.SubmoduleResp
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * 图集 2x3 推荐模块
 */
internal class HomeShortStoryCollectionImagesItem(
    private val module: SubmoduleResp,
    private val appExternalNavigator: IAppExternalNavigator,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val collectionImages = module.collectionImages
        // There is no emptiness check here, unlike the COLLECTION_IMAGE branch in
        // HomeShortStory2x3Item. An empty collectionImages list is still passed to
        // Item2x3Image.
        Item2x3Image(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp),
            subTitle = module.moduleName ?: "",
            items = collectionImages,
            onClick = { item ->
                appExternalNavigator.navigateToKocAlbum(item.id)
            })
    }
}
