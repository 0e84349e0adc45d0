/*
 * Renders the detail page for one video collection by collecting the view model's UI state and
 * turning lifecycle events and user taps into intents sent through a single local function. From
 * the load state and data it picks an error view, an empty view or the full content. The full
 * content waits until a dominant color has been taken from the cover image. It then stacks the
 * cover, a haze blur and tint driven by the list's scroll offset, and a gradient built with
 * lerpColor and easeInOut, under a ConstraintLayout filled by ConstraintContent. The header
 * buttons and the feedback and unlist dialogs route back through the same intent function, and
 * OriginalWorkItem and ExcellentRecommendationItem draw the rows for the source book and for
 * recommended collections.
 */
package com.syverio.hot.ui.collection_detail

import android.util.Log
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.android.activity.makeNavigationBarTransparent
import com.syverio.businessui.R
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.common.util.StringUtils
import com.syverio.design.appbar.AppBarConfig
import com.syverio.design.appbar.AppScaffold
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.utils.ImageDominantColor
import com.syverio.designsys.text.AppText
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.model.book.BookResp
import com.syverio.model.book.getBookStatus
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.ItemType
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

private const val TAG: String = "VideoCollectionDetailScreen"

/**
 * Screen entry point: collectionId decides what is loaded, selectedEpisode only seeds the episode
 * once per view model, and vm defaults to the Hilt-provided instance for this destination.
 */
@Composable
fun VideoCollectionDetailScreen(
    collectionId: String,
    selectedEpisode: Int,
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: VideoCollectionDetailVm = hiltViewModel()
) {
    // The State object is kept alongside the delegated value because ConstraintContent receives
    // the State itself, so reads inside it see the latest value rather than a copy captured at
    // this recomposition.
    val uiStateState = vm.uiStateFlow.collectAsState()
    val uiState by uiStateState
    val scope = rememberCoroutineScope()

    // Every UI action funnels through here, wrapping the intent in a lambda and sending it with
    // the composition's remembered scope, which Compose cancels when the screen leaves
    // composition.
    fun handleIntent(intent: VideoCollectionDetailContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on collectionId, so the first composition loads the collection and any later change of
    // id triggers a fresh load for the new id.
    LaunchedEffect(collectionId) {
        handleIntent(VideoCollectionDetailContract.UiIntent.OnRefresh(collectionId))
    }
    val activity = LocalActivity.current
    // Keyed on Unit, so this runs once each time the screen enters composition; when no activity
    // is present, the navigation bar call is skipped by the safe call.
    LaunchedEffect(Unit) {
        activity?.makeNavigationBarTransparent()
        vm.refreshLoginState()
    }
    val hasInitialized by vm.hasInitialized.collectAsState()
    // The guard reads hasInitialized as it was when the effect launched, so the episode is seeded
    // once per view model and later changes of selectedEpisode are ignored. Values below 1 are
    // clamped, so 0 or -2 become episode 1 while 3 stays 3. The current and default episode are
    // set to the same value before the flag is raised.
    LaunchedEffect(selectedEpisode) {
        if (!hasInitialized) {
            handleIntent(
                VideoCollectionDetailContract.UiIntent.OnChangeEpisode(if (selectedEpisode < 1) 1 else selectedEpisode)
            )
            handleIntent(
                VideoCollectionDetailContract.UiIntent.OnChangeDefaultEpisode(if (selectedEpisode < 1) 1 else selectedEpisode)
            )
            vm.updateInitialized(true)
        }
    }
    // Collects one-off effects for as long as this view model instance is in use, handing each to
    // GoToLoginCollector together with the external navigator.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(GoToLoginCollector(appExternalNavigator))
    }

    val hazeState = rememberHazeState()
    // The container width comes in pixels and is converted to dp here, then passed to
    // ConstraintContent as a plain float.
    val screenWidth = LocalWindowInfo.current.containerSize.width
    val screenWidthDp=with(LocalDensity.current) {
        screenWidth.toDp()
    }
    // Color.Unspecified means no color has been extracted yet; the main content block below is not
    // drawn until it changes.
    val domainColor= remember { mutableStateOf(Color.Unspecified) }
    val lazyColumnState = rememberLazyListState()

    // The blur radius and tint alpha are written by the scroll collector and read by the haze
    // overlay, so scrolling alters the cover effect without touching UI state.
    val dynamicBlur = remember { mutableStateOf(0.dp) }
    val dynamicAlpha = remember { mutableFloatStateOf(0f) }

    // Progress is the offset divided by 1000 and clamped, so an offset of 400 px gives 0.4, which
    // means a 10.dp blur and a 0.4 tint alpha. Offsets of 1000 px or more give full strength. The
    // offset is measured within the current first visible item, so it drops back when a new item
    // becomes first.
    LaunchedEffect(lazyColumnState) {
        snapshotFlow { lazyColumnState.firstVisibleItemScrollOffset }
            .collect { offset ->
                val progress = (offset / 1000f).coerceIn(0f, 1f)

                // 模糊 0 → 25.dp
                dynamicBlur.value = 25.dp * progress

                // 透明度 0% → 100%
                dynamicAlpha.floatValue = progress
            }
    }


   // The like and favorite flags are stored as integers where 1 means set, so a null data object
   // shows both buttons unchecked.
   AppScaffold(
        topBar = {
            Header(
                isLiked =uiState.data?.isLike == 1 ,
                isFavorite = uiState.data?.isFavorite == 1,
                onBack = {
                    navigator.navigateUp()
                },
                onLike = {
                    handleIntent(VideoCollectionDetailContract.UiIntent.OnLike(collectionId))
                },
                onFeedback = {
                    handleIntent(VideoCollectionDetailContract.UiIntent.OnShowFeedback(isShow = true))
                },
                onFavorite = {
                    handleIntent(VideoCollectionDetailContract.UiIntent.OnFavorite(collectionId))
                },
            )
        }
    ) { innerPadding ->


       when{
           // A failed load wins over any data already held; retry resends the refresh intent for
           // the same collection id.
           uiState.pageLoadState == PageLoadState.Failed -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadError(onClickRetry = {
                    handleIntent(VideoCollectionDetailContract.UiIntent.OnRefresh(collectionId))
                })
            }
           // The empty view appears only when loading succeeded with null data; any other
           // combination, such as a load still in progress, falls through to the branch below with
           // data that may still be null.
           uiState.data ==null && uiState.pageLoadState == PageLoadState.Success->Box(
               modifier = Modifier.fillMaxSize(),
               contentAlignment = Alignment.Center
           ) {
               NoData()
           }
           else ->{
                // Color extraction runs even when data is null, using an empty URL in that case;
                // DomainColorSetter writes the result into domainColor, which unblocks the content
                // block below. The feedback and unlist dialogs later in this branch are drawn
                // whether or not a color exists.
                ImageDominantColor(
                    imageUrl = uiState.data?.coverUrl ?: "",
                    onColorChanged = DomainColorSetter(domainColor),
                    { }
                )
               // Until a dominant color arrives, none of the cover, gradient or list is drawn.
               if(domainColor.value!=Color.Unspecified){
                   Box(modifier = Modifier.fillMaxSize(),
                       contentAlignment = Alignment.TopStart) {
                       // 20 个渐变色标：前 30% 由透明缓动到主色，其后保持主色
                       val gradientColors = Array(20) { i ->
                           val fraction = i / 19f
                           // With fraction = i / 19, stops 0 to 5 (fractions up to about 0.263)
                           // fall in the eased part and stop 6 (about 0.316) is the first solid
                           // one. For example, stop 3 has fraction 0.158, t = 0.526 and easeInOut
                           // gives about 0.575, so that stop is the dominant color at roughly 57%
                           // alpha. The transparent start keeps the same RGB, so only alpha
                           // changes.
                           val color = if (fraction <= 0.3f) {
                               lerpColor(
                                   domainColor.value.copy(alpha = 0f),
                                   domainColor.value,
                                   easeInOut(fraction / 0.3f)
                               )
                           } else {
                               // Both ends are the same color here, so any t gives back the
                               // dominant color unchanged.
                               lerpColor(domainColor.value, domainColor.value, (fraction - 0.3f) / 0.7f)
                           }
                           // Each stop is a (position, color) pair, which is the form
                           // Brush.verticalGradient takes as varargs below.
                           fraction to color
                       }
                       // The cover is registered as the haze source so the overlay below can blur
                       // and tint what is drawn here.
                       AsyncImage(
                           model = uiState.data?.coverUrl,
                           contentDescription = null,
                           modifier = Modifier.fillMaxWidth()
                               .height(500.dp)
                               .hazeSource(hazeState),
                           contentScale = ContentScale.Crop
                       )
                       // This overlay matches the cover's 500.dp size and applies the haze effect
                       // from the same state. Its tint uses the dominant color with alpha set to
                       // the scroll progress, and its blur radius comes from dynamicBlur, so at
                       // the top of the list the cover shows unblurred and untinted.
                       Box(modifier = Modifier.fillMaxWidth().height(500.dp)
                           .hazeEffect(
                               state = hazeState,
                               style = HazeStyle(
                                   tint = HazeTint(domainColor.value.copy(dynamicAlpha.floatValue)),
                                   blurRadius = dynamicBlur.value
                               )
                           ))
                       // The gradient covers the bottom 76% of the screen. An infinite endY
                       // stretches the stops over the box's full height, so the top of the box is
                       // transparent and it turns solid dominant color a little below 30% of its
                       // height.
                       Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.76f)
                           .background(Brush.verticalGradient(*gradientColors, startY = 0f, endY = Float.POSITIVE_INFINITY))
                           .align(Alignment.BottomCenter)
                       )
                       // 列表（封面头、选集、原著、精彩推荐）与底部播放按钮
                       ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                           // ConstraintContent receives the layout scope and the shared state and
                           // returns a composable, which the trailing () invokes at once inside
                           // this ConstraintLayout.
                           ConstraintContent(
                               this, {}, innerPadding, lazyColumnState, uiStateState, screenWidthDp.value,
                               vm, scope, appExternalNavigator, domainColor
                           )()
                       }
                   }
               }
               // 反馈弹窗
               FeedbackDialog(
                   uiState.isShowFeedback,
                   false,
                   uiState.data?.id ?: "",
                   ItemType.COLLECTION_VIDEO,
                   uiState.data?.isActive == true,
                   onClickRemove = {
                       handleIntent(VideoCollectionDetailContract.UiIntent.OnShowUnlistDialog(true))
                       handleIntent(VideoCollectionDetailContract.UiIntent.OnShowFeedback(isShow = false))
                   },
                   onDismiss = {
                       handleIntent(VideoCollectionDetailContract.UiIntent.OnShowFeedback(isShow = false))
                   }
               )
               // 下架弹窗
               UnlistConfirmDialog(
                   show = uiState.isShowUnlistDialog,
                   id = uiState.data?.id ?: "",
                   isActive = uiState.data?.isActive == true,
                   itemType = ItemType.COLLECTION_VIDEO,
                   onConfirm = {
                       handleIntent(
                           VideoCollectionDetailContract.UiIntent.OnChangeItemStatus(
                               uiState.data?.id ?: "",
                               uiState.data?.isActive == true
                           )
                       )
                   },
                   onDismiss = {
                       handleIntent(VideoCollectionDetailContract.UiIntent.OnShowUnlistDialog(false))
                   }
               )
           }
       }
    }
}

/**
 * Interpolates each channel linearly with t clamped to 0..1. For example, halfway between a fully
 * transparent and a fully opaque copy of the same color gives that color at alpha 0.5, while t =
 * 1.4 is treated as 1.
 */
fun lerpColor(a: Color, b: Color, t: Float): Color {
    val clamped = t.coerceIn(0f, 1f)
    return Color(
        red = a.red + (b.red - a.red) * clamped,
        green = a.green + (b.green - a.green) * clamped,
        blue = a.blue + (b.blue - a.blue) * clamped,
        alpha = a.alpha + (b.alpha - a.alpha) * clamped
    )
}

/**
 * Top bar with a spacer for the status bar, then a 44.dp row holding the back icon on the left and
 * three 30.dp round buttons on the right, each spaced 16.dp apart. All taps go through
 * debounceClick and call the lambdas from the screen.
 */
@Composable
private fun Header(
    modifier: Modifier = Modifier,
    isLiked: Boolean,
    isFavorite: Boolean,
    onBack: () -> Unit,
    onLike: () -> Unit,
    onFeedback: () -> Unit,
    onFavorite: () -> Unit,
) {
    // The status bar inset becomes a spacer so the row sits below the status bar while the bar
    // itself stays over the page.
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Column {
        Spacer(Modifier.height(topPadding))

        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(16.dp))
            // 返回
            Icon(
                painter = painterResource(R.drawable.ic_back_black),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .background(Color.White, shape = CircleShape)
                    .padding(2.dp)
                    .debounceClick(onClick = onBack),
                tint = Color.Black
            )
            // The weighted spacer takes all free width, pushing the three action buttons to the
            // end of the row.
            Spacer(Modifier.weight(1f))

            Box(
                modifier = Modifier.size(30.dp),
                contentAlignment = Alignment.Center
            ) {
                // Unlike the favorite and feedback buttons, the like tap handler sits on this
                // blurred backdrop box rather than on the outer 30.dp box. The backdrop still
                // fills the 30.dp slot because its child uses fillMaxSize.
                Box(
                    Modifier
                        .clip(CircleShape)
                        .blur(10.dp)
                        .debounceClick {
                            onLike.invoke()
                        }, contentAlignment = Alignment.TopStart
                ) {
                    // A 25% black circle, blurred by its parent, sits behind the icon so it stays
                    // visible over a bright cover.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.Black.copy(alpha = 0.25f), shape = CircleShape)
                    )
                }
                // The drawn icon follows isLiked; it changes only when the parent passes a new
                // value from UI state.
                Image(
                    painter = painterResource(
                        if (isLiked)
                            R.drawable.ic_video_like_checked
                        else
                            R.drawable.ic_video_like
                    ),
                    contentDescription = "点赞",
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(Modifier.width(16.dp))
            // Favorite follows the same layout as like, but the tap is handled on the outer 30.dp
            // box.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .debounceClick {
                        onFavorite.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier
                        .clip(CircleShape)
                        .blur(10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.Black.copy(alpha = 0.25f), shape = CircleShape)
                    )
                }
                Image(
                    painter = painterResource(
                        if (isFavorite)
                            R.drawable.ic_video_favorite_checked
                        else
                            R.drawable.ic_video_favorite
                    ),
                    contentDescription = "收藏",
                    modifier = Modifier.size(24.dp)
                )
            }
            Spacer(Modifier.width(16.dp))
            // The feedback button opens the feedback dialog through onFeedback, and its icon is
            // tinted white rather than switched between two drawables.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .debounceClick {
                        onFeedback.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Box(
                    Modifier
                        .clip(CircleShape)
                        .blur(10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Color.Black.copy(alpha = 0.25f), shape = CircleShape)
                    )
                }
                Image(
                    painter = painterResource(R.drawable.ic_more),
                    contentDescription = "反馈",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
            Spacer(Modifier.width(16.dp))
        }
    }
}

/**
 * Row for the source novel: a heading, then a cover beside title, meta line and description. The
 * whole column is clickable and passes resp back to the caller.
 */
@Composable
internal fun OriginalWorkItem(
    modifier: Modifier = Modifier,
    author: String,
    resp: BookResp,
    onClick: (BookResp) -> Unit
) {
    Column(
        modifier =  modifier
            .padding(horizontal = 16.dp)
            .debounceClick {
                onClick.invoke(resp)
            }
    ) {
        AppText(
            text = "原著小说",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 22.sp,
        )

        Spacer(Modifier.height(12.dp))

        Row (
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The model is null when auto, its image list or the first image is missing.
            AsyncImage(
                model = resp.auto?.imgs?.firstOrNull()?.imgUrl,
                contentDescription = null,
                modifier =  Modifier
                    .size(64.dp, 86.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )

            // Fixed at 86.dp to match the cover height, so SpaceBetween spreads the title, meta
            // line and description across the cover's full height.
            Column(
                Modifier
                    .padding(start = 12.dp)
                    .height(86.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {

                // 标题
                AppText(
                    text = resp.title,
                    color = color10,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                // The meta line that follows joins author, the status from getBookStatus and the
                // formatted word count with " . " as a separator.
                Spacer(Modifier.height(6.dp))
                // 副信息（作者 · 状态 · 字数）
                AppText(
                    text = "$author . ${resp.getBookStatus()} . ${StringUtils.formatWordCount(resp.totalWords)}",
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
                // The description below sets both minLines and maxLines to 2, so every row
                // reserves exactly two lines whether the text is short or long.
                Spacer(Modifier.height(8.dp))
                // 简介
                AppText(
                    text = resp.description,
                    color = Color.White.copy(alpha = 0.65f),
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                    maxLines =2,
                    minLines = 2
                )


            }
        }
    }
}

/**
 * Row for a recommended collection: a 72 by 96.dp cover beside its title and an episode and
 * play-count line. Tapping anywhere passes resp to onClick.
 */
@Composable
internal fun ExcellentRecommendationItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionResp,
    onClick: (VideoCollectionResp) -> Unit
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp).debounceClick{
            onClick.invoke(resp)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = null,
            modifier = Modifier
                .size( 72.dp, 96.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )

        Column(
            Modifier
                .padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // 标题
            AppText(
                text = resp.title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))

            // A null itemNumber leaves the count blank, so the text reads 全集 followed by the
            // formatted play count.
            AppText(
                text = "全${resp.itemNumber ?: ""}集 · ${StringUtils.formatPlayCount(resp.playCount)}次播放",
                color = Color.White.copy(alpha = 0.45f),
                fontSize = 13.sp
            )


        }

    }
}

/**
 * Cubic ease-in-out: 4t³ below 0.5 and 1 - (2 - 2t)³ / 2 from 0.5 up, and both halves give 0.5 at
 * t = 0.5. For example, 0.25 gives 0.0625 and 0.75 gives 0.9375. Input is not clamped; the
 * gradient code only passes values from 0 to about 0.88.
 */
fun easeInOut(t: Float): Float {
    return if (t < 0.5f) {
        4 * t * t * t
    } else {
        1 - (-2 * t + 2).let { it * it * it } / 2f
    }
}
