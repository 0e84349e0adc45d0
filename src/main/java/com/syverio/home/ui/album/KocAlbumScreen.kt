/*
 * Renders an album detail page: a two-column staggered grid of images below a full-width block
 * with the album's info and its author row, plus a share dialog drawn over it. KocAlbumScreen
 * collects state from KocAlbumVm, and every user action is sent to the view model as a UiIntent
 * through handleIntent. The resulting state decides whether the empty, error or grid view is shown
 * and whether the dialog is open. The smaller composables take plain data and callbacks and keep
 * no state of their own. Going back uses the destinations navigator; the external navigator goes
 * to the effect collector, image clicks and the profile link.
 */
package com.syverio.home.ui.album

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R
import com.syverio.businessui.dialog.ShareDialog
import com.syverio.businessui.dialog.ShareParams
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.user.UserSocialMetrics
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.appbar.AppScaffold
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.home.ui.album.KocAlbumContract.UiIntent
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.video.VideoCollectionResp
import com.syverio.model.video.isFavorite
import com.syverio.model.video.isLike
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import coil3.compose.AsyncImage

@Composable
fun KocAlbumScreen(
    itemId: String,
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: KocAlbumVm = hiltViewModel(),
) {
    // The State holder is kept as well as its delegated value, so AlbumImageClick receives the
    // holder itself rather than a snapshot of the data taken when the item was composed.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    val scope = rememberCoroutineScope()

    // Every callback on this screen routes through here, so all intents reach the view model
    // through the same scope.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    val tabList = listOf("图集", "帖子")
    val staggeredGridState = rememberLazyStaggeredGridState()
    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }
    // Keyed on itemId, so a new id passed to the same screen triggers a fresh load without leaving
    // composition.
    LaunchedEffect(itemId) {
        handleIntent(KocAlbumContract.UiIntent.OnRefresh(itemId))
    }
    // UI事件监听并执行
    LaunchedEffect(vm) {
        // Collection is tied to the effect's coroutine, so it stops when the screen leaves
        // composition and restarts if a different vm instance is supplied.
        vm.uiEffectFlow.collect(NavigateToLoginCollector(externalNavigator))
    }
    AppScaffold(
        topBar = {
            Header(
                modifier = Modifier,
                onShare = {
                    handleIntent(UiIntent.OnChangeShareDialog(true))
                },
                onBack = {
                    navigator.navigateUp()
                },
            )
        },
    ) { paddingValues ->
        // 空状态处理
        if (uiState.pageLoadState == PageLoadState.Success && uiState.data == null) {
            // Order matters here: a successful load with no data shows the empty view, a failure
            // shows the retry view, and every other state, including loading, falls through to the
            // grid with whatever data is present, possibly null.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                NoData()
            }
        } else if (uiState.pageLoadState == PageLoadState.Failed) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                // Retrying sends the same refresh intent as the initial load, using the current
                // itemId.
                LoadError(
                    onClickRetry = {
                        handleIntent(UiIntent.OnRefresh(itemId))
                    },
                )
            }
        } else {
            // Two fixed columns let each image keep its own height; padding is applied before the
            // horizontal margin, so scaffold insets come first and the 16dp side gutter sits
            // inside them.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .background(Color.White)
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                state = staggeredGridState,
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                overscrollEffect = null,
            ) {
                // A full-line span makes the album header stretch across both columns instead of
                // taking one column slot.
                item(span = StaggeredGridItemSpan.FullLine) {
                    Column {
                        AlbumInfoItem(
                            resp = uiState.data,
                            onLike = {
                                handleIntent(UiIntent.OnLikeAlbum(itemId))
                            },
                            onFavorite = {
                                handleIntent(UiIntent.OnFavoriteAlbum(itemId))
                            },
                        )
                        // The click handler reads userInfo when tapped, not when composed, so it
                        // uses whatever data has loaded by then.
                        KocItem(
                            resp = uiState.data?.userInfo,
                            onClick = {
                                externalNavigator.navigateToKocProfile(uiState.data?.userInfo?.kocInfo?.userId ?: "")
                            },
                        )
                    }
                }

                // A null data or null list yields an empty list, so the grid then holds only the
                // header and footer items.
                val videoList = uiState.data?.videoList ?: emptyList()
                itemsIndexed(videoList) { index, item ->
                    ImageItem(
                        Modifier,
                        item,
                        AlbumImageClick(externalNavigator, index, uiStateHolder),
                    )
                }
                // 底部 footer，占满整行
                item(span = StaggeredGridItemSpan.FullLine) {
                    KocAlbumFooter()
                }
            }
        }
    }
    // 分享弹窗
    if (uiState.isShowShareDialog) {
        // The dialog sits outside the scaffold and is shown or hidden only through
        // isShowShareDialog; dismissing sends an intent to clear that flag rather than hiding the
        // dialog locally.
        ShareDialog(
            params = ShareParams(
                title = uiState.data?.title ?: "",
                desc = uiState.data?.description ?: "",
                url = AppBuildConfig.baseUrlShare + "/photo?id=$itemId",
                wxSecret = "",
            ),
            onDismiss = {
                handleIntent(UiIntent.OnChangeShareDialog(false))
            },
        )
    }
}

@Composable
internal fun ImageItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionResp.VideoCollectionItemResp,
    onClick: (VideoCollectionResp.VideoCollectionItemResp) -> Unit,
) {
    // The whole box takes the debounced click and passes this item back, so a caller can share one
    // handler across all grid items.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .debounceClick { onClick(resp) },
        contentAlignment = Alignment.TopStart,
    ) {
        // getOrNull(0) gives a null model when the image list is empty or missing, so nothing is
        // loaded. FillWidth scales the image to the column width, and heightIn caps it at 228dp.
        AsyncImage(
            model = resp.auto?.imgs?.getOrNull(0)?.imgUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 228.dp)
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.FillWidth,
        )
        // The label is overlaid at the bottom-left corner of the image only when aiIdentify equals
        // exactly 1; any other value, null included, shows nothing.
        if (resp.aiIdentify == 1) {
            AppText(
                stringResource(R.string.ai_tips),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
        }
    }
}

@Composable
private fun Header(modifier: Modifier = Modifier, onShare: () -> Unit, onBack: () -> Unit) {
    // The status bar inset is applied before the fixed 44dp height, so the bar's content area
    // stays 44dp tall below the status bar.
    Row(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.statusBars)
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weights of 1, 3 and 1 split the width into fifths; on a 375dp-wide row, minus 32dp of
        // padding, each side box gets 68.6dp and the spacer gets 205.8dp. The whole left box is
        // the back target, not just the icon.
        Box(
            modifier = Modifier
                .weight(1f)
                .debounceClick(onClick = onBack),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_back_black),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black,
                )
            }
        }
        Spacer(modifier = Modifier.weight(3f))
        // Unlike the back button, only the share icon itself is clickable, aligned to the right
        // edge of its box.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = "分享",
                tint = Color.Black,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debounceClick { onShare() },
            )
        }
    }
}

@Composable
internal fun AlbumInfoItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionResp?,
    onLike: () -> Unit,
    onFavorite: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null resp or coverUrl leaves a 96dp rounded placeholder area, so the row keeps its
        // layout while loading.
        AsyncImage(
            model = resp?.coverUrl,
            contentDescription = null,
            modifier = Modifier
                .size(96.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(8.dp))
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                resp?.title,
                color = colorThemeWhiteText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.3).sp,
            )
            Spacer(Modifier.height(3.dp))
            // A missing createdAt is replaced by "0" before formatting, so the formatter is never
            // handed null.
            AppText(
                (resp?.createdAt ?: "0").formatDateStringDirect(),
                color = colorThemeWhiteText2,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Tags sit in a plain Row with no wrapping, so a long tag list is not moved onto a
                // second line.
                resp?.auto?.tagClassifications?.forEach {
                    // The check below makes name a non-null String. Tags with null or empty
                    // names are skipped.
                    if (it.name.isNullOrEmpty().not()) {
                        Tag(text = it.name)
                    }
                }
            }
        }
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The checked icon shows only when resp exists and isLike() is true; a null resp shows
            // the gray icon, and clicks still fire onLike.
            Image(
                painter = painterResource(if (resp?.isLike() == true) R.drawable.ic_video_like_checked else R.drawable.ic_like_gray),
                contentDescription = "图册点赞",
                modifier = Modifier
                    .size(28.dp)
                    .debounceClick(onClick = onLike),
            )
            Spacer(Modifier.width(24.dp))
            Image(
                painter = painterResource(if (resp?.isFavorite() == true) R.drawable.ic_video_favorite_checked else R.drawable.ic_favorite_gray),
                contentDescription = "图册收藏",
                modifier = Modifier
                    .size(28.dp)
                    .debounceClick(onClick = onFavorite),
            )
        }
    }
}

@Composable
private fun Tag(modifier: Modifier = Modifier, text: String) {
    // CircleShape on a wider-than-tall box gives fully rounded ends, so each tag is drawn as a
    // pill 23dp tall.
    Box(
        modifier = modifier
            .height(23.dp)
            // 背景色
            .background(Color(0xFFF7F7F7), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            modifier = Modifier.padding(horizontal = 10.dp),
            text = text,
            color = colorThemeWhiteText,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp,
        )
    }
}

@Composable
internal fun KocItem(
    modifier: Modifier = Modifier,
    resp: UserFollowRelationsResp.UserBaseDetailResp?,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF3F3F3), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The avatar, the 12dp gap and the name each take the same click, so the tappable area
        // runs unbroken from the avatar to the counters, which are not clickable.
        AsyncImage(
            model = resp?.kocInfo?.kocImage?.imgUrl,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .debounceClick(onClick = onClick),
            contentScale = ContentScale.Crop,
        )
        Spacer(
            Modifier
                .width(12.dp)
                .debounceClick(onClick = onClick),
        )
        AppText(
            resp?.kocInfo?.kocName,
            modifier = Modifier
                .weight(1f)
                .debounceClick(onClick = onClick),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp,
        )
        // Missing counts fall back to 0, so both counters are always drawn, even before user data
        // arrives.
        UserSocialMetrics(text = "粉丝", count = (resp?.fanCount ?: 0))
        Spacer(Modifier.width(24.dp))
        UserSocialMetrics(text = "获赞", count = (resp?.likeCount ?: 0))
    }
}

/**
 * Closes the album grid with room under the last row of images.
 */
@Composable
private fun KocAlbumFooter() {
    // It is placed as the last full-line grid item, so the gap spans both columns below the taller
    // of the two last images.
    Spacer(modifier = Modifier.height(48.dp))
}
