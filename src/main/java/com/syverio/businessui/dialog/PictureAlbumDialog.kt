/*
 * Shows a picture album in a modal bottom sheet, driven by PictureAlbumVm through an intent and
 * effect contract. Intents go in through sendUiIntent, UI state comes back as a collected
 * StateFlow, and one-off effects such as a login redirect are collected separately. The sheet
 * content hands back a previewer state through a shared reference, and that state is lifted
 * outside the sheet so the image previewer draws over the whole screen. Share and unlist dialogs
 * are shown from flags in the same state, and their callbacks send intents back to the view model.
 */
package com.syverio.businessui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.rememberAsyncImagePainter
import com.syverio.common.AppBuildConfig
import com.syverio.design.modifier.debounceClick
import com.syverio.model.request.ItemType
import com.jvziyaoyao.scale.image.previewer.ImagePreviewer
import com.jvziyaoyao.scale.zoomable.pager.PagerGestureScope
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import dev.chrisbanes.haze.rememberHazeState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

@Composable
fun PictureAlbumDialog(
    show: Boolean,
    id: String,
    vm: PictureAlbumVm = hiltViewModel(),
    onSelect: (List<String>, Int) -> Unit = { _, _ -> },
    onToLogin: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before any remember or effect means all local state, including the previewer, is
    // dropped while show is false and rebuilt on the next show.
    if (!show) return
    val state = vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Wraps the intent in a lambda for vm.sendUiIntent, passing the scope remembered for this
    // composition.
    fun handleIntent(intent: PictureAlbumContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // Keyed on Unit, so admin and login state refresh once per entry into composition, while the
    // effect below reloads the album whenever id changes.
    LaunchedEffect(Unit) {
        handleIntent(PictureAlbumContract.UiIntent.OnRefreshAdminState)
        handleIntent(PictureAlbumContract.UiIntent.OnRefreshLoginState)
    }
    LaunchedEffect(id) {
        handleIntent(PictureAlbumContract.UiIntent.OnLoadAlbum(id))
    }
    // Collects for as long as this vm instance stays the same, and forwards GoToLogin to
    // onToLogin.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            when (it) {
                is PictureAlbumContract.UiEffect.GoToLogin -> onToLogin()
            }
        }
    }
    // skipPartiallyExpanded opens the sheet straight to full height with no half-open stop.
    val sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The page count is read from current state on each query, so it is 0 until data arrives; a
    // videoList of 5 entries gives 5 pages.
    val pagerState = rememberPagerState(0) { state.value.data?.videoList?.size ?: 0 }
    val hazeState = rememberHazeState()

    var showPreviewer by remember { mutableStateOf(false) }
    // Entries without a first image URL keep an empty string, so indices here match pager pages.
    val images = state.value.data?.videoList?.map { it.auto?.imgs?.firstOrNull()?.imgUrl ?: "" }.orEmpty()
    // Remembered state, so what the sheet content reports is kept and triggers recomposition of
    // the previewer below.
    var previewerState by remember { mutableStateOf<PreviewerState?>(null) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp),
        dragHandle = null,
    ) {
        // The reference survives recomposition; its element starts null, and whatever the content
        // leaves in it is copied out after the content runs.
        val previewerRef = remember { Ref.ObjectRef<PreviewerState>() }
        val isAi = remember { mutableStateOf(false) }
        with(PictureAlbumSheetContent(vm, coroutineScope, id, previewerRef, images, pagerState, hazeState, state, onSelect, isAi)) {
            invoke()
        }
        // Copying into the outer state lets the previewer be composed outside the sheet rather
        // than inside it.
        previewerState = previewerRef.element
    }

    // 将预览器提升到最外层，使其全屏显示
    previewerState?.let { ps ->
        ImagePreviewer(
            state = ps,
            imageLoader = { index ->
                val painter = rememberAsyncImagePainter(images[index])
                painter to painter.intrinsicSize
            },
            gestureScope = PagerGestureScope(
                {
                    // exitTransform suspends, so the gesture callback launches it on the
                    // remembered scope instead of calling it directly.
                    coroutineScope.launch {
                        // 退出预览
                        previewerState?.exitTransform()
                    }
                }
            ),
        )
    }

    // The share link is baseUrlShare plus "/photo?id=" and the id, so id abc gives
    // "/photo?id=abc"; a missing title or description becomes an empty string.
    if (state.value.isShowShareDialog) {
        ShareDialog(
            params = ShareParams(
                title = state.value.data?.title ?: "",
                desc = state.value.data?.description ?: "",
                url = "${AppBuildConfig.baseUrlShare}/photo?id=${id}",
                wxSecret = ""
            ),
            onDismiss = {
                handleIntent(PictureAlbumContract.UiIntent.OnChangeShareDialog(false))
            }
        )
    }

    // Always composed, with visibility passed in through show; on confirm it sends the current
    // isActive, treating missing data as inactive with an empty id.
    UnlistConfirmDialog(
        show = state.value.isShowUnlistDialog,
        id = state.value.data?.id ?: "",
        isActive = state.value.data?.isActive == true,
        itemType = ItemType.COLLECTION_IMAGE,
        onConfirm = {
            handleIntent(
                PictureAlbumContract.UiIntent.OnChangeItemStatus(
                    itemId = state.value.data?.id ?: "",
                    isActive = state.value.data?.isActive == true
                )
            )
        },
        onDismiss = {
            handleIntent(PictureAlbumContract.UiIntent.OnShowUnlistDialog(false))
        }
    )
}

/**
 * 48dp debounced tap target with a 26dp icon centred over a white circle at 35 percent alpha; the
 * blur applies only to that backdrop box, not to the icon.
 */
@Composable
internal fun KocIcon(iconRes:Int,onClick:()->Unit){
    Box(
        modifier = Modifier
            .size(48.dp)
            .debounceClick { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // 毛玻璃背景
        Box(
            Modifier
                .matchParentSize()
                .background(Color.White.copy(alpha = 0.35f), CircleShape)
                .blur(10.dp)
        )
        // 图标
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .align(Alignment.Center)
        )
    }
}
