/*
 * Turns one submodule response into a lazy-list item by mapping its books or posts to one shared
 * short-story shape and passing them to Item1NBig with exposure and click callbacks. Both
 * callbacks branch on the module's content type again, so the type that picked the list also picks
 * the tracking id key and the navigation target. A click's index is looked up in the original book
 * or post list, which works because mapping keeps the source order and length.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.home.components.Item1NBig
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.model.common.CommonShortStoryData
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.common.toShortStoryData
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * Lazy list item showing a submodule's books or posts; nothing is shown when the
 * content type is unknown or the list is empty.
 */
class ShortStoryModuleItem(
    private val module: SubmoduleResp,
    private val appExternalNavigator: IAppExternalNavigator,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val bookList = module.bookDataList
        val postList = module.postDataList
        // BOOK reads the book list, while POST and VIDEO share the post list; any other content
        // type yields an empty list.
        val contentList = when (module.contentType) {
            SubmoduleContentType.BOOK -> {
                bookList.map(BookResp::toShortStoryData)
            }

            SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> {
                postList.map(PostResp::toShortStoryData)
            }

            else -> {
                emptyList()
            }
        }
        // An empty list composes nothing, so unknown types and empty modules send no exposure
        // events.
        if (contentList.isNotEmpty()) {
            // Keyed only on the module, so the same lambda instance is reused across
            // recompositions until a different module arrives; the site id is read when the event
            // fires.
            val onExpose = remember(module) {
                { item: CommonShortStoryData ->
                    when (module.contentType) {
                        SubmoduleContentType.BOOK -> {
                            // Books and posts share one event code and are told apart only by the
                            // parameter key, bookId here and postId below.
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "discover",
                                code = "module_1xnb_post_book_show",
                                param = mapOf(
                                    "bookId" to item.itemId,
                                    "siteId" to AppBuildConfig.siteId
                                )
                            )
                        }

                        SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> {
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "discover",
                                code = "module_1xnb_post_book_show",
                                param = mapOf(
                                    "postId" to item.itemId,
                                    "siteId" to AppBuildConfig.siteId
                                )
                            )
                        }

                        else -> {
                            Unit
                        }
                    }
                }
            }
            // The keys cover everything the lambda captures, so a changed list or navigator
            // rebuilds it and it never uses stale data.
            val onItemClick = remember(module, bookList, appExternalNavigator, postList) {
                { item: CommonShortStoryData, index: Int ->
                    when (module.contentType) {
                        SubmoduleContentType.BOOK -> {
                            // An index outside the list skips navigation but still sends the click
                            // event; for a three-book list, index 3 gives null here and only the
                            // tracking call runs.
                            bookList.getOrNull(index)?.let {
                                // A missing book id is passed on as an empty string instead of
                                // null.
                                appExternalNavigator.navigateToBook(
                                    bookId = it.bookId.orEmpty(),
                                    isLong = it.isLong()
                                )
                            }
                            TrackManager.getInstance().track(
                                countType = CountType.Action,
                                pageCode = "discover",
                                code = "module_1xnb_post_book_click",
                                param = mapOf(
                                    "bookId" to item.itemId,
                                    "siteId" to AppBuildConfig.siteId
                                )
                            )
                        }

                        SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> {
                            postList.getOrNull(index)?.let {
                                // The post's own flag picks the screen, not the module type, so a
                                // post in a VIDEO module that is not flagged as video opens post
                                // detail.
                                if (it.isVideoPost) {
                                    appExternalNavigator.navigateToVideoDetail(it.itemId.orEmpty())
                                } else {
                                    appExternalNavigator.navigateToPostDetail(it.itemId.orEmpty())
                                }
                            }
                            // The tracked id comes from the mapped item, while navigation used the
                            // raw post at the same index.
                            TrackManager.getInstance().track(
                                countType = CountType.Action,
                                pageCode = "discover",
                                code = "module_1xnb_post_book_click",
                                param = mapOf(
                                    "postId" to item.itemId,
                                    "siteId" to AppBuildConfig.siteId
                                )
                            )
                        }

                        else -> {
                            Unit
                        }
                    }
                }
            }
            // The module name is the title, and both callbacks receive items from contentList.
            Item1NBig(
                title = module.moduleName,
                items = contentList,
                onItemClick = onItemClick,
                onVisible = onExpose)
        }
    }
}
