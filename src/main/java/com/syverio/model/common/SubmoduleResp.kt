/*
 * Holds one submodule as a data class. Its nullable descriptive fields default to null, while
 * separate book, post, user and video collection lists carry the submodule's content.
 */
package com.syverio.model.common

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.video.VideoCollectionResp

/**
 * Content lists are var and default to empty lists, so a caller can assign them after construction
 * and readers never meet a null list.
 */
data class SubmoduleResp(
    val id: String? = null,
    val moduleName: String? = null,
    val showTitleStatus: Int = 0,
    val moduleType: Int? = null,
    val channelId: String? = null,
    val weight: Int? = null,
    val contentType: SubmoduleContentType? = null,
    var bookDataList: List<BookResp> = emptyList(),
    var postDataList: List<PostResp> = emptyList(),
    var userDataList: List<UserFollowRelationsResp.UserBaseDetailResp> = emptyList(),
    var item1x1List: List<VideoCollectionResp> = emptyList(),
    var collectionImages: List<VideoCollectionResp> = emptyList(),
    var collectionVideos: List<VideoCollectionResp> = emptyList(),
)
