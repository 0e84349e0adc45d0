/*
 * Renders a paged list of the user's notifications, with pull-to-refresh and loading of further
 * pages as the user scrolls. NoticeScreen collects vm.uiStateFlow and draws state.noticeList and
 * state.isRefreshing. It sends every user action through handleIntent to vm.sendUiIntent as a
 * NoticeContract.UiIntent: OnRefresh(true), OnLoadMore or OnItemClick. A snapshotFlow over the
 * list's layout info turns reaching the last row into OnLoadMore. TopBar draws the header, and
 * NoticeItem lays out each notification row with ConstraintLayout.
 */
package com.syverio.profile.ui.notice

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.common.util.formatCommentTime
import com.syverio.common.util.logI
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color33
import com.syverio.design.theme.colorBF
import com.syverio.design.theme.colorF5
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.model.post.NotificationType
import com.syverio.model.post.UserNotificationPageResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

private const val TAG = "NoticeScreen"

@Composable
fun NoticeScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: NoticeVm = hiltViewModel(),
) {
    // handleIntent hands this composition-bound scope to sendUiIntent, so intents are dispatched
    // from a scope that is cancelled when the screen leaves composition.
    val scope: CoroutineScope = rememberCoroutineScope()
    // Every new state emission recomposes the screen, and the refresh indicator and the list read
    // their values from it.
    val state by vm.uiStateFlow.collectAsState()

    // This is the single path for all three intents; each intent is wrapped in a lambda because
    // sendUiIntent takes a producer rather than a value.
    fun handleIntent(intent: NoticeContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        logI("entrance", TAG)
    }

    // Keyed on vm, so the collection restarts only if a different view model instance is supplied.
    LaunchedEffect(vm) { vm.uiEffectFlow.collect { } }

    val lazyListState = rememberLazyListState()
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the observed index changes. For example, with 20 rows the
        // effect fires once index 19 becomes visible (19 >= 20 - 1) and does not fire again while
        // 19 stays last. An empty list has no visible items, so lastOrNull gives null and nothing
        // loads.
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }.collect { lastIndex ->
            // Load the next page once the last item becomes visible
            if (lastIndex != null && lastIndex >= lazyListState.layoutInfo.totalItemsCount - 1) {
                handleIntent(NoticeContract.UiIntent.OnLoadMore)
            }
        }
    }

    AppScaffold(
        topBar = { TopBar(onBack = { navigator.navigateUp() }) },
        containerColor = Color.White
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The indicator follows state.isRefreshing, so it stays visible until the view model
            // clears that flag.
            PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = { handleIntent(NoticeContract.UiIntent.OnRefresh(true)) }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState
                ) {
                    // Rows have no explicit key, so the LazyColumn tracks them by position. Each
                    // click passes the row's own item and the external navigator to the view
                    // model.
                    items(state.noticeList) { item ->
                        NoticeItem(
                            modifier = Modifier.fillMaxWidth(),
                            resp = item,
                            onClick = { handleIntent(NoticeContract.UiIntent.OnItemClick(item, externalNavigator)) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * 顶部标题栏：左侧返回按钮 + 居中标题
 */
@Composable
private fun TopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // statusBarsPadding comes before height, so the 44dp bar sits below the status bar and the
    // total height is the inset plus 44dp.
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val painter: Painter = painterResource(id = R.drawable.ic_back_black)
        Image(
            painter = painter,
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() }
        )
        // Centered on the whole box rather than beside the back icon, so the title stays at the
        // screen's horizontal center.
        AppText(
            modifier = Modifier.align(Alignment.Center),
            text = "评论通知",
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp
        )
    }
}

@Composable
internal fun NoticeItem(
    modifier: Modifier = Modifier,
    resp: UserNotificationPageResp,
    onClick: () -> Unit,
) {
    // The whole row, not just the avatar or text, triggers onClick.
    ConstraintLayout(
        modifier = modifier.debounceClick(onClick = onClick),
    ) {
        val (avatar, nickname, time, content, cover) = createRefs()

        AsyncImage(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(width = 1.dp, color = colorF5, shape = CircleShape)
                .constrainAs(avatar) {
                    // The avatar is the anchor for the row: the nickname, the time line and the
                    // cover all align against it.
                    top.linkTo(parent.top, margin = 12.dp)
                    start.linkTo(parent.start, margin = 5.dp)
                },
            model = resp.sender?.userImage,
            contentDescription = resp.sender?.nickName,
            placeholder = painterResource(R.drawable.ic_avatar_default),
            error = painterResource(R.drawable.ic_avatar_default),
            contentScale = ContentScale.Crop
        )

        // A missing sender gives an empty nickname rather than null text.
        AppText(
            modifier = Modifier.constrainAs(nickname) {
                start.linkTo(avatar.end, margin = 8.dp)
                top.linkTo(avatar.top)
            },
            text = resp.sender?.nickName ?: "",
            color = color33,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp,
            lineHeight = 20.sp
        )

        // The label comes from notificationType: COMMENT gives "评论了你", REPLY gives "回复了你", and any
        // other value, including null, gives "系统消息". It is followed by five spaces and the
        // formatted time. A missing payload or commentTime passes 0L to formatCommentTime.
        AppText(
            modifier = Modifier.constrainAs(time) {
                start.linkTo(nickname.start)
                top.linkTo(nickname.bottom, margin = 8.dp)
            },
            text = "${if (resp.notificationType == NotificationType.COMMENT) "评论了你" else if (resp.notificationType == NotificationType.REPLY) "回复了你" else "系统消息"}     ${formatCommentTime(resp.payload?.commentTime ?: 0L)}",
            color = colorBF,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp,
            lineHeight = 17.sp
        )

        // The cover's top is level with the avatar's, and its end is 16dp in from the parent's
        // end.
        AsyncImage(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .constrainAs(cover) {
                    top.linkTo(avatar.top)
                    end.linkTo(parent.end, margin = 16.dp)
                },
            model = resp.payload?.coverUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        // The comment text has no top constraint. It is pinned to the cover's bottom and spans
        // from the nickname's start to 20dp before the parent's end through fillToConstraints.
        // With maxLines unbounded, text longer than the cover's height grows upward from that
        // bottom edge.
        AppText(
            modifier = Modifier.constrainAs(content) {
                start.linkTo(nickname.start)

                end.linkTo(parent.end, margin = 20.dp)

                bottom.linkTo(cover.bottom)

                width = Dimension.fillToConstraints
            },
            text = resp.payload?.commentContent,
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp,
            lineHeight = 20.sp,
            maxLines = Int.MAX_VALUE,
            textAlign = TextAlign.Start
        )
    }
}
