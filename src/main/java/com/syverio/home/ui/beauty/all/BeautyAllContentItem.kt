/*
 * Turns one discover submodule into a Compose row. The module type, and within it the content
 * type, picks one of these: a follow-recommendation strip, a small or large 1xN carousel, a 2x3
 * grid, or an image or video collection grid. Each branch first builds the list it shows from the
 * module's book, post or collection data. It then wires a visibility callback that logs a Page
 * event and a tap callback that logs an Action event and usually opens a screen through the
 * navigator. Taps on 2x3 books and posts go back to the caller through onClickBook and onClickPost
 * instead. The follow button goes to the view model through beautyAllContentHandleIntent on the
 * given scope.
 */
package com.syverio.home.ui.beauty.all

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.home.components.Item1NBig
import com.syverio.home.components.Item1NSmall
import com.syverio.home.components.Item23
import com.syverio.home.components.Item2x3Image
import com.syverio.home.components.Item2x3Video
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.common.toShortStoryData
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

/**
 * Renders one discover submodule in the list, picking the layout by its module type.
 */
internal class BeautyAllContentItem(
    private val module: SubmoduleResp,
    private val param: ChannelResp,
    private val navigator: IAppExternalNavigator,
    private val uiState: State<BeautyAllContentContract.UiState>,
    private val vm: BeautyAllContentVm,
    private val scope: CoroutineScope,
    private val onClickBook: (BookResp) -> Unit,
    private val onClickPost: (PostResp) -> Unit
) {

    /**
     * Emits at most one block per module, because each if below tests moduleTypeEnum against a
     * different ModuleType, and the two USER_1XN blocks also differ on contentType. A module
     * matching none of them draws nothing. The tests are separate ifs rather than a when, so a new
     * branch whose test overlaps an existing one would draw both. Every event lambda captures
     * module, param and the lists built in its block, and runs later on visibility or tap, not
     * during composition.
     */
    @Composable
    fun LazyItemScope.Invoke() {
        // Plain user recommendations show no follow button, so onMore is not passed. In every
        // tracking map in this method, a null channelName is sent as an empty string.
        if (module.moduleTypeEnum == ModuleType.USER_1XN && module.contentType == SubmoduleContentType.USER) {
            // Padding is start 12, top 0, end 12, bottom 12 dp; the collection grids further down
            // use 16 dp at the bottom instead.
            FollowRecommend(
                modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 12.dp),
                title = module.moduleName,
                items = module.userDataList,
                onVisible = {
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "discover",
                        "module_hotuser_show",
                        mapOf(
                            "otherUserId" to it,
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                },
                onClick = {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "discover",
                        "module_hotuser_click",
                        mapOf(
                            "otherUserId" to (it.kocInfo?.userId ?: ""),
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                    if (it.kocRole != 1) {
                        // Any kocRole other than 1, null included, opens the ordinary user profile
                        // keyed by the user's own id. Role 1 opens the KOC profile keyed by
                        // kocInfo.userId. A missing id becomes an empty string rather than
                        // skipping navigation.
                        navigator.navigateToUserProfile(it.id.orEmpty())
                    } else {
                        navigator.navigateToKocProfile(it.kocInfo?.userId.orEmpty())
                    }
                })
        }

        // KOC recommendations reuse the click routing of the block above, but they stretch to full
        // width, show a follow button and log under module_recommend_KOC event names. The click
        // event always records kocInfo.userId, even when the route chosen below uses the plain
        // user id.
        if (module.moduleTypeEnum == ModuleType.USER_1XN && module.contentType == SubmoduleContentType.KOC) {
            FollowRecommend(
                modifier = Modifier
                    .padding(12.dp, 0.dp, 12.dp, 12.dp)
                    .fillMaxWidth(),
                title = module.moduleName,
                showFollow = true,
                items = module.userDataList,
                onVisible = {
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "discover",
                        "module_recommend_KOC_show",
                        mapOf(
                            "otherUserId" to it,
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                },
                onClick = {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "discover",
                        "module_recommend_KOC_click",
                        mapOf(
                            "otherUserId" to (it.kocInfo?.userId ?: ""),
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                    if (it.kocRole != 1) {
                        navigator.navigateToUserProfile(it.id.orEmpty())
                    } else {
                        navigator.navigateToKocProfile(it.kocInfo?.userId.orEmpty())
                    }
                },
                onMore = {
                    if (uiState.value.isLogin) {
                        // uiState is read here at tap time, not at composition, so a login that
                        // happened after this row was composed is already seen. The follow event
                        // is logged only on this signed-in path.
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "discover",
                            "module_recommend_KOC_follow_click",
                            mapOf(
                                "otherUserId" to (it.kocInfo?.userId ?: ""),
                                "channelName" to (param.channelName ?: ""),
                            )
                        )
                        // The follow itself is delegated to the view model as an OnFollow intent
                        // launched on scope, which is the only use of vm and scope in this class.
                        // With no kocInfo the intent carries an empty userId.
                        beautyAllContentHandleIntent(
                            vm = vm,
                            scope = scope,
                            intent = BeautyAllContentContract.UiIntent.OnFollow(
                                userId = it.kocInfo?.userId.orEmpty()
                            )
                        )
                    } else {
                        // Signed-out users are sent to login with no event logged and no follow
                        // intent sent. Nothing in this method resumes the follow after login.
                        navigator.navigateToLogin()
                    }
                })
        }

        // The small 1xN carousel handles only books, videos and posts. Any other content type
        // yields an empty list, and the block is skipped.
        if (module.moduleTypeEnum == ModuleType.MINI_IMAGE1XN) {
            val bookList = module.bookDataList
            val postList = module.postDataList
            // Each card is mapped from one source list, in the same order. This lets the tap
            // handler turn position back into the original BookResp or PostResp. Example: tapping
            // the third card gives position 2, and bookList[2] is the book that produced that
            // card.
            val dataList = when (module.contentType) {
                SubmoduleContentType.BOOK -> bookList.map { it.toShortStoryData() }
                SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> postList.map { it.toShortStoryData() }
                else -> emptyList()
            }
            // An empty mapped list draws nothing. It can come from an unsupported content type or
            // from a module with no books or posts.
            if (dataList.isNotEmpty()) {
                Item1NSmall(title = module.moduleName,
                    items = dataList,
                    onVisible = {
                        when (module.contentType) {
                            // Both visibility branches log the same event name. Only the id key,
                            // bookId or postId, tells books and posts apart in the event data.
                            SubmoduleContentType.BOOK -> {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "discover",
                                    "module_1xnb_post_book_show",
                                    mapOf(
                                        "bookId" to it.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "discover",
                                    "module_1xnb_post_book_show",
                                    mapOf(
                                        "postId" to it.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            else -> {}
                        }
                    },
                    onItemClick = { data, position ->
                        when (module.contentType) {
                            SubmoduleContentType.BOOK -> {
                                // getOrNull keeps an out-of-range position from throwing. Then no
                                // navigation happens, but the click event below is still logged.
                                // The book's id and its isLong() result are both passed to
                                // navigateToBook.
                                bookList.getOrNull(position)?.let { book ->
                                    navigator.navigateToBook(
                                        book.bookId.orEmpty(),
                                        book.isLong()
                                    )
                                }
                                // The click is logged after navigation starts, and it uses the
                                // itemId of the shown card rather than the source book's bookId.
                                TrackManager.getInstance().track(
                                    CountType.Action,
                                    "discover",
                                    "module_1xnb_post_book_click",
                                    mapOf(
                                        "bookId" to data.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                // Videos and posts share postList. isVideoPost picks the video
                                // detail screen or the post detail screen, both keyed by the
                                // post's itemId.
                                postList.getOrNull(position)?.let { post ->
                                    if (post.isVideoPost) {
                                        navigator.navigateToVideoDetail(
                                            post.itemId.orEmpty(),
                                        )
                                    } else {
                                        navigator.navigateToPostDetail(
                                            post.itemId.orEmpty(),
                                        )
                                    }
                                }
                                // As with books, this is logged even when position finds no post,
                                // using the card's itemId.
                                TrackManager.getInstance().track(
                                    CountType.Action,
                                    "discover",
                                    "module_1xnb_post_book_click",
                                    mapOf(
                                        "postId" to data.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            else -> {}
                        }
                    })
            }
        }

        // The large 1xN carousel repeats the small carousel's tracking and navigation, including
        // the shared module_1xnb event names. It also accepts image and video collections as
        // content.
        if (module.moduleTypeEnum == ModuleType.BIG_IMAGE1XN) {
            val bookList = module.bookDataList
            val postList = module.postDataList
            val dataList = when (module.contentType) {
                // Collection cards come from collectionImages and collectionVideos, not from
                // bookList or postList, so the position lookups below never reach them.
                SubmoduleContentType.COLLECTION_IMAGE -> module.collectionImages.map { it.toShortStoryData() }
                SubmoduleContentType.COLLECTION_VIDEO -> module.collectionVideos.map { it.toShortStoryData() }
                SubmoduleContentType.BOOK -> bookList.map { it.toShortStoryData() }
                SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> postList.map { it.toShortStoryData() }
                else -> emptyList()
            }
            // As in the small carousel, an empty mapped list skips the whole block.
            if (dataList.isNotEmpty()) {
                Item1NBig(title = module.moduleName,
                    items = dataList,
                    onVisible = {
                        when (module.contentType) {
                            SubmoduleContentType.BOOK -> {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "discover",
                                    "module_1xnb_post_book_show",
                                    mapOf(
                                        "bookId" to it.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "discover",
                                    "module_1xnb_post_book_show",
                                    mapOf(
                                        "postId" to it.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            else -> {}
                        }
                    },
                    onItemClick = { data, position ->
                        when (module.contentType) {
                            SubmoduleContentType.BOOK -> {
                                // The same index lookup as in the small carousel. position is
                                // valid for bookList because dataList was mapped from it
                                // one-to-one.
                                bookList.getOrNull(position)?.let { book ->
                                    navigator.navigateToBook(
                                        book.bookId.orEmpty(),
                                        book.isLong()
                                    )
                                }
                                TrackManager.getInstance().track(
                                    CountType.Action,
                                    "discover",
                                    "module_1xnb_post_book_click",
                                    mapOf(
                                        "bookId" to data.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                // Video or post routing matches the small carousel: isVideoPost
                                // chooses the video or post detail screen.
                                postList.getOrNull(position)?.let { post ->
                                    if (post.isVideoPost) {
                                        navigator.navigateToVideoDetail(
                                            post.itemId.orEmpty(),
                                        )
                                    } else {
                                        navigator.navigateToPostDetail(
                                            post.itemId.orEmpty(),
                                        )
                                    }
                                }
                                TrackManager.getInstance().track(
                                    CountType.Action,
                                    "discover",
                                    "module_1xnb_post_book_click",
                                    mapOf(
                                        "postId" to data.itemId,
                                        "siteId" to AppBuildConfig.siteId,
                                    )
                                )
                            }

                            else -> {}
                        }
                    })
            }
        }

        // The 2x3 block builds dataList for all four supported content types. For collections,
        // dataList serves only as the non-empty check, because the collection grids are given the
        // raw imageList or videoList.
        if (module.moduleTypeEnum == ModuleType.IMAGE_2X3) {
            val bookList = module.bookDataList
            val postList = module.postDataList
            val imageList = module.collectionImages
            val videoList = module.collectionVideos
            val dataList = when (module.contentType) {
                SubmoduleContentType.COLLECTION_IMAGE -> imageList.map { it.toShortStoryData() }
                SubmoduleContentType.COLLECTION_VIDEO -> videoList.map { it.toShortStoryData() }
                SubmoduleContentType.BOOK -> bookList.map { it.toShortStoryData() }
                SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> postList.map { it.toShortStoryData() }
                else -> emptyList()
            }
            if (dataList.isNotEmpty()) {
                // Collections get their own grids. Books, videos and posts fall through to the
                // generic Item23 grid built from dataList.
                when (module.contentType) {
                    // The video collection grid logs a show event with the value the grid reports
                    // and a click event with the collection's id. It then opens the video
                    // collection screen for that id.
                    SubmoduleContentType.COLLECTION_VIDEO -> {
                        Item2x3Video(
                            modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 16.dp),
                            subTitle = module.moduleName.orEmpty(),
                            items = videoList,
                            onVisible = {
                                TrackManager.getInstance().track(
                                    CountType.Page,
                                    "discover",
                                    "video_album_show",
                                    mapOf(
                                        "videoAlbumId" to it,
                                        "siteId" to AppBuildConfig.siteId,
                                        "channelName" to (param.channelName ?: ""),
                                    )
                                )
                            },
                            onClick = {
                                TrackManager.getInstance().track(
                                    CountType.Action,
                                    "discover",
                                    "video_album_click",
                                    mapOf(
                                        "videoAlbumId" to it.id,
                                        "siteId" to AppBuildConfig.siteId,
                                        "channelName" to (param.channelName ?: ""),
                                    )
                                )
                                navigator.navigateToVideoCollection(1, collectionId = it.id)
                            }
                        )
                    }

                    // The image collection grid logs no events. A tap opens the KOC album for the
                    // tapped collection's id.
                    SubmoduleContentType.COLLECTION_IMAGE -> {
                        Item2x3Image(
                            modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 16.dp),
                            subTitle = module.moduleName.orEmpty(),
                            items = imageList,
                            onClick = {
                                navigator.navigateToKocAlbum(it.id)
                            }
                        )
                    }

                    else -> {
                        // Books and posts here log module_2x3 events. Unlike the 1xN carousels,
                        // they hand the tapped item to the caller's onClickBook or onClickPost
                        // instead of navigating.
                        Item23(title = module.moduleName,
                            items = dataList,
                            onVisible = {
                                when (module.contentType) {
                                    SubmoduleContentType.BOOK -> {
                                        // The book show event reads bookId from the shown item,
                                        // while the post branch below reads itemId.
                                        TrackManager.getInstance().track(
                                            CountType.Page,
                                            "discover",
                                            "module_2x3_post_book_show",
                                            mapOf(
                                                "bookId" to it.bookId,
                                                "siteId" to AppBuildConfig.siteId,
                                            )
                                        )
                                    }

                                    SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                        TrackManager.getInstance().track(
                                            CountType.Page,
                                            "discover",
                                            "module_2x3_post_book_show",
                                            mapOf(
                                                "postId" to it.itemId,
                                                "siteId" to AppBuildConfig.siteId,
                                            )
                                        )
                                    }

                                    else -> {}
                                }
                            },
                            onItemClick = { data, position ->
                                when (module.contentType) {
                                    SubmoduleContentType.BOOK -> {
                                        // position indexes bookList for the same reason as in the
                                        // carousels. An out-of-range position calls no callback
                                        // but still logs the click.
                                        bookList.getOrNull(position)?.let { book ->
                                            onClickBook.invoke(book)
                                        }
                                        TrackManager.getInstance().track(
                                            CountType.Action,
                                            "discover",
                                            "module_2x3_post_book_click",
                                            mapOf(
                                                "bookId" to data.bookId,
                                                "siteId" to AppBuildConfig.siteId,
                                            )
                                        )
                                    }

                                    SubmoduleContentType.VIDEO, SubmoduleContentType.POST -> {
                                        // Videos and posts both go to onClickPost. No isVideoPost
                                        // check is made here, unlike in the carousels.
                                        postList.getOrNull(position)?.let { post ->
                                            onClickPost.invoke(post)
                                        }
                                        TrackManager.getInstance().track(
                                            CountType.Action,
                                            "discover",
                                            "module_2x3_post_book_click",
                                            mapOf(
                                                "postId" to data.itemId,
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

        // The standalone image-collection module has no content-type test and no isNotEmpty check.
        // Item2x3Image is called even when collectionImages is empty.
        if (module.moduleTypeEnum == ModuleType.COLLECTIONS_IMAGE_2X3) {
            val imageList = module.collectionImages
            Item2x3Image(
                modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 16.dp),
                subTitle = module.moduleName.orEmpty(),
                items = imageList,
                onClick = {
                    navigator.navigateToKocAlbum(it.id)
                }
            )
        }

        // The standalone video-collection module has the same logging and navigation as the video
        // branch of IMAGE_2X3. It is also called without checking whether collectionVideos is
        // empty.
        if (module.moduleTypeEnum == ModuleType.COLLECTIONS_VIDEO_2X3) {
            val videoList = module.collectionVideos
            Item2x3Video(
                modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 16.dp),
                subTitle = module.moduleName.orEmpty(),
                items = videoList,
                onVisible = {
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "discover",
                        "video_album_show",
                        mapOf(
                            "videoAlbumId" to it,
                            "siteId" to AppBuildConfig.siteId,
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                },
                onClick = {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "discover",
                        "video_album_click",
                        mapOf(
                            "videoAlbumId" to it.id,
                            "siteId" to AppBuildConfig.siteId,
                            "channelName" to (param.channelName ?: ""),
                        )
                    )
                    navigator.navigateToVideoCollection(1, collectionId = it.id)
                }
            )
        }
    }
}
