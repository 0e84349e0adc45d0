/*
 * Renders one home-feed submodule as a 2x3 grid inside a lazy list, picking the data source and
 * the widget from the module's contentType. The invoke extension first turns the list that matches
 * the type into short-story entries, and it emits nothing when that list is empty or the type is
 * not handled. Image collections open an album. Video collections report show and click events,
 * then open a collection. Books, posts and videos go through Item23, whose visibility and click
 * callbacks are mapped back to the raw lists to send tracking events and call the constructor's
 * onClickBook or onClickPost.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.home.components.Item23
import com.syverio.home.components.Item2x3Image
import com.syverio.home.components.Item2x3Video
import com.syverio.model.book.BookResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.common.toShortStoryData
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * 2x3 推荐模块：按 contentType 展示书籍/帖子、图集或视频合集
 */
internal class HomeShortStory2x3Item(
    private val module: SubmoduleResp,
    private val appExternalNavigator: IAppExternalNavigator,
    private val param: ChannelResp,
    private val onClickBook: (BookResp) -> Unit,
    private val onClickPost: (PostResp) -> Unit,
) {

    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block, and it reads module afresh on each recomposition.
     */
    @Composable
    fun LazyItemScope.invoke() {
        // The raw lists are kept next to the converted items because click handling looks up the
        // original object by index. For example, tapping the third tile (index 2) of a BOOK module
        // passes books[2] to onClickBook.
        val books = module.bookDataList
        val posts = module.postDataList
        val collectionImages = module.collectionImages
        val collectionVideos = module.collectionVideos

        // items feeds Item23 and is the emptiness gate for every branch. The two collection
        // branches ignore its contents and pass their raw lists instead.
        val items = when (module.contentType) {
            SubmoduleContentType.BOOK -> books.map { it.toShortStoryData() }
            // POST and VIDEO both read postDataList, so a VIDEO module is shown and tracked as
            // posts.
            SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> posts.map { it.toShortStoryData() }
            SubmoduleContentType.COLLECTION_IMAGE -> collectionImages.map { it.toShortStoryData() }
            SubmoduleContentType.COLLECTION_VIDEO -> collectionVideos.map { it.toShortStoryData() }
            else -> emptyList()
        }

        // Any contentType not matched above maps to an empty list, so such modules and modules
        // with empty data produce no UI at all.
        if (items.isNotEmpty()) {
            when (module.contentType) {
                SubmoduleContentType.COLLECTION_IMAGE -> {
                    // 图集
                    Item2x3Image(
                        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp),
                        subTitle = module.moduleName ?: "",
                        items = collectionImages,
                        onClick = { item ->
                            appExternalNavigator.navigateToKocAlbum(item.id)
                        })
                }

                // Visibility and click events carry the same videoAlbumId, siteId and channelName
                // keys, with channelName falling back to an empty string. A click records the
                // event before navigating and always opens episode 1.
                SubmoduleContentType.COLLECTION_VIDEO -> {
                    // 视频合集
                    Item2x3Video(
                        modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp),
                        subTitle = module.moduleName ?: "",
                        items = collectionVideos,
                        onVisible = { collectionId ->
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "discover",
                                code = "video_album_show",
                                param = mapOf(
                                    "videoAlbumId" to collectionId,
                                    "siteId" to AppBuildConfig.siteId,
                                    "channelName" to (param.channelName ?: ""),
                                )
                            )
                        },
                        onClick = { item ->
                            TrackManager.getInstance().track(
                                countType = CountType.Action,
                                pageCode = "discover",
                                code = "video_album_click",
                                param = mapOf(
                                    "videoAlbumId" to item.id,
                                    "siteId" to AppBuildConfig.siteId,
                                    "channelName" to (param.channelName ?: ""),
                                )
                            )
                            appExternalNavigator.navigateToVideoCollection(
                                episode = 1,
                                collectionId = item.id)
                        }
                    )
                }

                else -> {
                    // Unlike the collection branches, title gets moduleName without the
                    // empty-string fallback, so it may be null here.
                    Item23(
                        title = module.moduleName,
                        items = items,
                        onVisible = { item ->
                            when (module.contentType) {
                                // Books and posts share the show event code and differ only in the
                                // parameter key: bookId from item.bookId here, postId from
                                // item.itemId below.
                                SubmoduleContentType.BOOK -> {
                                    TrackManager.getInstance().track(
                                        countType = CountType.Page,
                                        pageCode = "discover",
                                        code = "module_2x3_post_book_show",
                                        param = mapOf(
                                            "bookId" to item.bookId,
                                            "siteId" to AppBuildConfig.siteId,
                                        )
                                    )
                                }

                                SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> {
                                    TrackManager.getInstance().track(
                                        countType = CountType.Page,
                                        pageCode = "discover",
                                        code = "module_2x3_post_book_show",
                                        param = mapOf(
                                            "postId" to item.itemId,
                                            "siteId" to AppBuildConfig.siteId,
                                        )
                                    )
                                }
                                else -> {}
                            }
                        },
                        onItemClick = { item, index ->
                            when (module.contentType) {
                                SubmoduleContentType.BOOK -> {
                                    // getOrNull skips the callback when index is outside books,
                                    // which cannot happen while items was built from the same list
                                    // in the same order.
                                    books.getOrNull(index)?.let { book ->
                                        onClickBook(book)
                                    }
                                    // The click event is sent after the callback and regardless of
                                    // whether the book lookup succeeded.
                                    TrackManager.getInstance().track(
                                        countType = CountType.Action,
                                        pageCode = "discover",
                                        code = "module_2x3_post_book_click",
                                        param = mapOf(
                                            "bookId" to item.bookId,
                                            "siteId" to AppBuildConfig.siteId,
                                        )
                                    )
                                }

                                SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> {
                                    // The index is resolved against posts because the POST and
                                    // VIDEO items were built from posts in the same order.
                                    posts.getOrNull(index)?.let { post ->
                                        onClickPost(post)
                                    }
                                    // As with books, the click is tracked even if no post was
                                    // found at that index.
                                    TrackManager.getInstance().track(
                                        countType = CountType.Action,
                                        pageCode = "discover",
                                        code = "module_2x3_post_book_click",
                                        param = mapOf(
                                            "postId" to item.itemId,
                                            "siteId" to AppBuildConfig.siteId,
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }
                    )
                }
            }
        }
    }
}
