/*
 * Shows a post's images full screen on black, one per page of a horizontal pager, with a page
 * counter, a close button and a download button on each page. The screen hides the status bar
 * while it is shown. It reads the image list and the current page from the view model's UI state
 * and reports each page change back as a ChangeCurrentPage intent. Each page hosts a zoomable
 * PhotoView that loads its bitmap with Coil, making up to three attempts, and stores it in a
 * URL-keyed map held by the screen. Back, close and a tap on an image all return the current page
 * index to the caller.
 */
package com.syverio.main.postdetail.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.github.chrisbanes.photoview.PhotoView
import com.syverio.common.ext.toPx
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.design.modifier.debounceClick
import com.syverio.design.utils.rememberImageSaver
import com.syverio.designsys.appui.AppUIManager
import com.syverio.designsys.text.AppText
import com.syverio.main.R
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.launch

/**
 * 图片查看页面
 */
@Composable
fun PostImageScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    navArgs: PostImageScreenNavArgs,
    modifier: Modifier = Modifier,
    vm: PostImageVM = hiltViewModel(),
    resultNavigator: ResultBackNavigator<Int>
) {
    // The context is cast to Activity to reach its window, so this screen must be hosted directly
    // in an Activity context.
    val window = (LocalContext.current as Activity).window
    // Keyed on Unit, this runs once when the screen enters composition: it passes the nav args to
    // the view model and hides the status bar, and onDispose shows the bar again when the screen
    // leaves.
    DisposableEffect(Unit) {
        vm.initData(navArgs)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        // Swiping from the edge shows the hidden bar only for a short time before it hides again.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        onDispose {
            val windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.decorView)
            windowInsetsControllerCompat.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    fun handleIntent(intent: PostImageContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // The page count is read through a lambda from uiState, so the pager follows imgList as the
    // view model fills it; the start page comes from the nav args.
    val pageState = rememberPagerState(initialPage = navArgs.currentPage, pageCount = { uiState.imgList.size })

    // Runs on first composition and again each time the pager settles on a new page, keeping
    // uiState.currentPage in step for the title and for the result sent back.
    LaunchedEffect(key1 = pageState.currentPage) {
        handleIntent(PostImageContract.UiIntent.ChangeCurrentPage(pageState.currentPage))
    }

    // Each viewer gets 75% of the screen height, e.g. an 800dp screen gives a 600dp image area.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // Loaded bitmaps are keyed by URL and outlive single pages, so a page scrolled away and back
    // is shown from here instead of loading again; equal URLs share one entry.
    val bitmapCacheMap = remember { mutableStateMapOf<String, Bitmap>() }
    // The loading indicator shown in onSave is hidden here when the saver reports its result.
    val saveImage = rememberImageSaver(onResult = {
        AppUIManager.hideLoading()
    })
    // Back returns the current page index to the previous screen instead of a plain pop.
    BackHandler(true) {
        resultNavigator.navigateBack(uiState.currentPage)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        HorizontalPager(state = pageState, modifier = Modifier.fillMaxSize()) {
            // it is the page index, which stays below imgList.size because the pager's count comes
            // from the same list.
            val imgUrl = uiState.imgList[it]
            ZoomImageViewer(
                imageUrl = imgUrl, height = screenHeight * 0.75f, onTap = {
                    resultNavigator.navigateBack(uiState.currentPage)
                }, bitmap = bitmapCacheMap[imgUrl], onBitmapLoad = {
                    r -> bitmapCacheMap[imgUrl] = r
                }, onSave = {
                    logD("ImageSaver", "点击了下载图片")
                    AppUIManager.showLoading("图片下载中...")
                    saveImage(imgUrl)
                }
            )
        }
        // The title is one-based, e.g. currentPage 0 of 3 images reads 1/3.
        TopBar(
            title = "${uiState.currentPage + 1}/${uiState.imgList.size}",
            onBack = { resultNavigator.navigateBack(uiState.currentPage) },
            modifier = Modifier.align(
                alignment = Alignment.TopStart
            )
        )
    }
}

@Composable
private fun ZoomImageViewer(
    imageUrl: String,
    height: Dp,
    onTap: () -> Unit,
    bitmap: Bitmap?,
    onBitmapLoad: (Bitmap) -> Unit,
    modifier: Modifier = Modifier,
    onSave: (String) -> Unit
) {
    // This scope is tied to the page's composition, so the load loop started below is cancelled
    // when the page leaves composition.
    val scope = rememberCoroutineScope()

    Box(
        modifier = modifier
            .fillMaxSize()
            .debounceClick {
                onTap()
            },
        contentAlignment = Alignment.Center

    ) {
        // LayoutParams take pixels, so the dp height is converted before the view is built.
        val heightPx = height.toPx().toInt()
        AndroidView(
            factory = {
                PhotoView(it).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, // 宽度占满父容器
                        heightPx
                    )
                    scaleType = ImageView.ScaleType.FIT_CENTER

                    // Taps on the photo close the screen through this listener, matching the click
                    // on the surrounding Box.
                    setOnPhotoTapListener { _, _, _ ->
                        onTap()
                    }
                    // factory runs once per view, so the bitmap seen here is the one from first
                    // composition: a cached bitmap is shown at once, and otherwise loading starts.
                    if (bitmap == null) {
                        var retry = 0
                        scope.launch {
                            // Up to three attempts, with retry at 0, 1 and 2. Only the last
                            // attempt accepts Coil's error image, so failures on the first two
                            // return null and the loop tries again.
                            while (retry in 0..2) {
                                val result = loadBitmap(
                                    imageUrl = imageUrl,
                                    onBitmapLoad = onBitmapLoad,
                                    context = it,
                                    useErrorBitmap = retry == 2
                                )
                                // A successful load has already gone into the cache through
                                // onBitmapLoad, but an error image from the last attempt is only
                                // shown here, not cached.
                                if (result != null) {
                                    retry = 0
                                    setImageBitmap(result)
                                    break
                                }
                                retry++
                            }
                        }
                    } else {
                        setImageBitmap(bitmap)
                    }
                }
            }, update = {
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                if (bitmap != null) {
                    // update runs on recomposition, so a bitmap that reaches the cache after the
                    // view was built is also set here.
                    it.setImageBitmap(bitmap)
                }
            }
        )
        // The 40dp circle and the 24dp icon inside it both call onSave, so a tap on the ring
        // around the icon also starts a save.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 32.dp, end = 32.dp)
                .size(40.dp)
                .background(color = Color(0xA6444444), shape = CircleShape)
                .clip(CircleShape)
                .clickable {
                    onSave(imageUrl)
                }
        ) {
            Image(
                painter = painterResource(R.drawable.ic_download),
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center)
                    .debounceClick {
                        onSave(imageUrl)
                    },
                contentDescription = "图片下载"
            )
        }
    }

}

private suspend fun loadBitmap(
    imageUrl: String,
    onBitmapLoad: (Bitmap) -> Unit,
    context: Context,
    useErrorBitmap: Boolean = false
): Bitmap? {
    val imageLoader = ImageLoader(context)
    // Hardware bitmaps are turned off so the result is an ordinary bitmap that can be taken from a
    // BitmapDrawable and set on the PhotoView. The same default drawable serves as both
    // placeholder and error image.
    val request =
        ImageRequest.Builder(context).data(data = imageUrl).allowHardware(false)
            .placeholder(com.syverio.businessui.R.drawable.ic_book_default)
            .error(com.syverio.businessui.R.drawable.ic_book_default).build()
    when (val result = imageLoader.execute(request)) {
        is SuccessResult -> {
            // The drawable is taken to be a BitmapDrawable, and its bitmap is passed to the cache
            // before it is returned.
            val bitmap = (result.drawable as BitmapDrawable).bitmap
            onBitmapLoad(bitmap)
            return bitmap
        }

        is ErrorResult -> {
            Logger.d("ZoomImageViewer-ErrorResult=${result.throwable}")
            // null tells the caller to try again; on the final attempt the error drawable's bitmap
            // is returned instead, so the page still shows an image.
            return if (useErrorBitmap) (result.drawable as BitmapDrawable).bitmap else null
        }
    }
}


@Composable
private fun TopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The bar spans the full width with 54dp of top padding. The close icon sits at the start and
    // the title is centered.
    Box(modifier = modifier
        .fillMaxWidth()
        .padding(top = 54.dp)) {

        // The icon is tinted white so it shows against the black screen background.
        Image(
            painter = painterResource(com.syverio.businessui.R.drawable.ic_close_black),
            contentDescription = "back",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .size(25.dp)
                .align(Alignment.CenterStart)
                .debounceClick(onClick = onBack),
            colorFilter = ColorFilter.tint(color = Color.White)
        )

        AppText(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )

    }
}


/**
 * Preview with a fixed 1/3 title and an empty back action.
 */
@Preview
@Composable
private fun TopBarPreview() {
    TopBar(title = "1/3", onBack = {})

}
