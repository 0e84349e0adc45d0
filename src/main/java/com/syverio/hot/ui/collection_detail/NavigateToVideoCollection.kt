/*
 * Click callback that opens the given recommended collection through the navigator, always at
 * episode 1 and using the item's id.
 */
package com.syverio.hot.ui.collection_detail

import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class NavigateToVideoCollection(private val navigator: IAppExternalNavigator): (VideoCollectionResp) -> Unit {
    override fun invoke(item: VideoCollectionResp) {
        navigator.navigateToVideoCollection(
            episode = 1,
            collectionId = item.id
        )
    }
}
