/*
 * Renders a screen that lists collected video posts under a top bar with a back button.
 * VideoCollectionList takes a VideoCollectionUiState and turns every user action into a
 * VideoCollectionContract.UiIntent passed up through onUiIntent, so these composables keep no list
 * data of their own. It shows either an empty or login view or a lazy list of CollectionItem rows.
 * Each row wraps VideoDetailItem and adds a covering overlay when the post's isActive() check
 * fails. Two RequestingErrorHandler instances watch the state's error event flows, and each one's
 * trailing action emits UiIntent.RequestMore.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syverio.hot.R
import com.syverio.hot.collection.VideoCollectionContract.UiIntent
import com.syverio.hot.collection.VideoCollectionContract.UiIntent.OnChangeItemStatus
import com.syverio.hot.collection.VideoCollectionContract.UiIntent.OnClickFavoriteItem
import com.syverio.hot.collection.VideoCollectionContract.UiIntent.OnClickItem
import com.syverio.hot.collection.VideoCollectionContract.UiIntent.OnClickLikeItem
import com.syverio.model.post.PostResp

/**
 * This screen body has no state of its own: the caller owns uiState and reacts to intents. Because
 * uiState.loading is checked first, the empty view and the list appear only once loading is false.
 */
@ExperimentalMaterial3Api
@Composable
fun VideoCollectionList(
    modifier: Modifier = Modifier,
    onUiIntent: (VideoCollectionContract.UiIntent) -> Unit,
    onGoBack: () -> Unit,
    uiState: VideoCollectionContract.VideoCollectionUiState,
    onToLogin: () -> Unit
) {
    // Scaffold supplies paddings so the Box content starts below the top bar. The Box composes the
    // error handlers next to whichever branch is showing, so they stay active in every state.
    Scaffold(
        topBar = {
            VideoCollectionTopBar(onGoBack)
        }
    ) { paddings ->
        Box(
            modifier
                .fillMaxSize()
                .padding(paddings)) {
            if (uiState.loading) {
                // todo 全屏加载
            } else if (uiState.isEmptyContent()) {
                // EmptyContent picks between a no-content image and a login prompt, and only the
                // login prompt uses onToLogin.
                EmptyContent(Modifier.fillMaxSize(), onToLogin)
            } else {
                // LazyColumn composes only the rows on screen. The title is its first item, so the
                // title scrolls away with the posts.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The header is a fixed title row, drawn at 80% of the current content
                    // colour's alpha.
                    item {
                        Text(
                            text = stringResource(id = R.string.collection_content),
                            style = MaterialTheme.typography.titleMedium.copy(
                                color = LocalContentColor.current.copy(alpha = 0.8f)
                            ),
                            modifier = Modifier
                                .padding(vertical = 6.dp)
                        )
                    }
                    // If collectionPageData or its list is null, an empty list is used and only
                    // the header shows. Counts fall back to 0 when a map has no entry for the post
                    // id. For example, a post missing from likedCountMap shows 0 likes. The row's
                    // callback travels inside OnClickLikeItem and OnClickFavoriteItem, so the
                    // intent handler can report the result back to that row.
                    items(uiState.collectionPageData?.list ?: listOf()) { item ->
                        CollectionItem(
                            itemValue = item,
                            favoriteCount = uiState.favoriteCountMap[item.id] ?: 0,
                            likedCount = uiState.likedCountMap[item.id] ?: 0,
                            onClick = {
                                onUiIntent(OnClickItem(videoId = item.id))
                            },
                            onLike = { callback ->
                                onUiIntent(OnClickLikeItem(callback, item))
                            },
                            onFavorite = { callback ->
                                onUiIntent(OnClickFavoriteItem(item) { id, favorited ->
                                    callback(id, favorited)
                                })
                            },
                            onChangeStatus = {
                                onUiIntent(OnChangeItemStatus(itemId = item.id ?: "", item.isActive()))
                            }
                        )
                    }
                }
            }
            // This handler watches loadErrorEvent. Both handlers share the log tag, source name
            // and operation_failed snackbar text, and each handler's trailing lambda sends
            // UiIntent.RequestMore.
            RequestingErrorHandler(
                flow = uiState.loadErrorEvent,
                logTag = "VideoCollectionScreen",
                sourceName = "VideoCollectionList",
                snackbarMessage = stringResource(id = R.string.operation_failed),
            ) {
                onUiIntent(UiIntent.RequestMore)
            }
            // This second handler watches requestMoreErrorEvent instead, with the same settings
            // and the same RequestMore action.
            RequestingErrorHandler(
                flow = uiState.requestMoreErrorEvent,
                logTag = "VideoCollectionScreen",
                sourceName = "VideoCollectionList",
                snackbarMessage = stringResource(id = R.string.operation_failed)) {
                onUiIntent(UiIntent.RequestMore)
            }
        }
    }
}

/**
 * onLike and onFavorite each receive a callback that the caller invokes later with the outcome: a
 * Boolean for likes, and an id plus a favorited flag for favorites. The remembered
 * SnackbarHostState belongs to each row and survives that row's recompositions.
 */
@Composable
fun CollectionItem(
    modifier: Modifier = Modifier,
    itemValue: PostResp,
    favoriteCount: Int,
    likedCount: Int,
    onClick: () -> Unit,
    onLike: ((Boolean) -> Unit) -> Unit,
    onFavorite: ((String, Boolean) -> Unit) -> Unit,
    onChangeStatus: () -> Unit,
) {
    // 添加收藏页面专用的 Snackbar Host State
    val snackbarHostState = remember { SnackbarHostState() }
    // The Box stacks its children. The overlay is declared after VideoDetailItem, so it draws on
    // top and takes taps within its bounds.
    Box(
        modifier = modifier
            .wrapContentSize()
    ) {
        // The item is set up for this list: slider dragging is disabled, full screen is off, and
        // unit descriptions are hidden. A comment tap is routed to onClick, which sends
        // OnClickItem. Avatar, description and activation callbacks do nothing here.
        VideoDetailItem(
            device = Device.DEFAULT,
            videoResources = video_server_collection,
            data = itemValue,
            favoriteCount = favoriteCount,
            likedCount = likedCount,
            disableSliderDragging = true,
            onFavorite = onFavorite,
            expandDesc = {},
            onLike = onLike,
            onComment = {
                onClick()
            },
            onAvatarClick = {},
            isItemActivedCallback = {},
            onToggleFullScreen = {},
            isInFullScreenView = false,
            shouldDisplayUnitDescription = false,
            // 使用收藏页面专用的 Snackbar Host State
            snackbarHostState = snackbarHostState
        )
        // The overlay appears only when isActive().isFalse() holds, and is re-checked on each
        // recomposition with a new itemValue.
        if (itemValue.isActive().isFalse()) {
            // A fixed 1000 by 500 dp half-transparent black layer. Clicking it calls
            // onChangeStatus, which sends OnChangeItemStatus with the item id and its current
            // isActive() value.
            Box(
                Modifier
                    .size(1000.dp, 500.dp)
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable {
                        onChangeStatus.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                // A 100 dp square card with a white background rounded at 15 dp, centred in the
                // overlay, holding the warning icon and text.
                ElevatedCard(
                    modifier = Modifier
                        .height(100.dp)
                        .width(100.dp)
                        .background(color = Color.White, shape = RoundedCornerShape(15.dp)),
                    colors = CardDefaults.elevatedCardColors(contentColor = Color.White)
                ) {
                    // The column fills the card and centres its children on both axes.
                    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center) {
                        // Size is applied before padding, so within the 36 dp box the 10 dp top
                        // padding shrinks the drawn icon's height to 26 dp.
                        Icon(
                            modifier = Modifier.size(size = 36.dp)
                                .padding(top = 10.dp)
                            ,
                            tint = Color.Red,
                            imageVector = Icons.Default.Warning,
                            contentDescription = "error"
                        )
                        // A fixed red warning label, inset 5 dp from the start and 6 dp above and
                        // below.
                        Text(
                            text = "资源不见了",
                            color = Color.Red,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier
                                .padding(start = 5.dp)
                                .padding(vertical = 6.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The branch is chosen each time this composes from UserManager.hasUser(). When it returns true, a
 * centred image scaled with ContentScale.Inside is shown; otherwise LoginComp is shown, and its
 * click forwards to onToLogin.
 */
@Composable
private fun EmptyContent(modifier: Modifier = Modifier, onToLogin: () -> Unit) {
    Box(
        modifier = modifier,
    ) {
        if (UserManager.hasUser()) {
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.ic_no_content),
                contentDescription = "无内容页面图标",
                contentScale = ContentScale.Inside
            )
        } else {
            LoginComp(onClick = {
                onToLogin()
            }, textButton = "登录", text = "还未登录")
        }
    }
}

/**
 * The top bar has no actions. The back control gets 6 dp of padding on each side through the outer
 * Box and inner modifier, and onGoBack is passed straight through.
 */
@ExperimentalMaterial3Api
@Composable
private fun VideoCollectionTopBar(
    onGoBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title is limited to one line and ellipsized when too long. The bar's colours come from
    // noContainTopAppBarColors().
    TopAppBar(modifier = modifier,
        navigationIcon = {
            Box(modifier = Modifier.padding(start = 6.dp)) {
                TopBarNavigateBack(
                    Modifier.padding(end = 6.dp),
                    onGoBack = onGoBack
                )
            }
        },
        title = { Text(text = stringResource(id = R.string.my_collection_page),
            color = LocalContentColor.current.copy(alpha = 0.8f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium) },
        actions = {},
        colors = noContainTopAppBarColors())
}
