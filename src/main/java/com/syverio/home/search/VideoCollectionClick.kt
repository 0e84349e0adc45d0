/*
 * Click handler that opens the video collection whose id comes from videoCollectionResp, calling
 * the navigator with the constant 1 as its first argument.
 */
package com.syverio.home.search

import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.runtime.nav.IAppExternalNavigator

class VideoCollectionClick(
    private val navigator: IAppExternalNavigator,
    private val videoCollectionResp: VideoCollectionDetailResp,
) : Function0<Unit> {
    override fun invoke() {
        navigator.navigateToVideoCollection(1, videoCollectionResp.id)
    }
}
