/*
 * Shows a bottom sheet that shares a page to WeChat or as a copyable link. On first composition it
 * configures the Umeng share SDK and the WeChat platform from AppBuildConfig and ShareParams. It
 * then draws a title and a row of platform items. A tap on the WeChat item builds a web card from
 * ShareParams and hands it to ShareAction, using the Activity that unwrapActivity finds behind the
 * Compose context. A tap on the link item opens ShareLinkDialog through AppDialogManager and
 * closes this sheet.
 */
package com.syverio.businessui.dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color99
import com.syverio.design.theme.colorD8
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState

/**
 * Log tag used by the share error callback.
 */
private const val TAG = "ShareDialog"

/**
 * onDismiss is called from four places: a sheet dismiss request, the cancel text, a successful
 * WeChat share, and choosing the link option.
 */
@Composable
fun ShareDialog(
    modifier: Modifier = Modifier,
    params: ShareParams,
    onDismiss: () -> Unit,
) {
    // Used both for SDK setup and, after unwrapping to an Activity, as the host for ShareAction.
    val context = LocalContext.current

    // 初始化分享SDK
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the sheet enters composition, not on
        // recomposition. preInit is called before init, and the WeChat config is set after both.
        UMConfigure.preInit(context, AppBuildConfig.umengShareAppKey, AppBuildConfig.vasdollyChannel)
        UMConfigure.init(context, AppBuildConfig.umengShareAppKey, AppBuildConfig.vasdollyChannel, UMConfigure.DEVICE_TYPE_PHONE, "")
        // params.wxSecret is read only on that first run, so a later change to params while the
        // sheet is open is not applied.
        PlatformConfig.setWeixin(AppBuildConfig.wXAppId, params.wxSecret)
        // Authority string handed to the SDK for sharing files to WeChat.
        PlatformConfig.setWXFileProvider("com.syverio.shutiaonovel.fileprovider")
    }

    // 状态
    val state = rememberModalBottomSheetState(true)
    // 分享平台
    val platforms = listOf(SharedPlatform("微信", R.drawable.ic_share_wechat), SharedPlatform("链接", R.drawable.ic_share_link))

    // With dragHandle set to null there is no grab bar. Tapping the scrim or swiping down still
    // reaches onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        containerColor = Color.White,
        dragHandle = null
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(13.dp))
            // 标题
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two 24×1 dp lines mirror each other: this one fades from transparent into
                // colorD8, and the one after the title fades back out, so the pair frames the
                // title.
                Spacer(
                    modifier = Modifier
                        .size(24.dp, 1.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorD8.copy(alpha = 0.0f),
                                    colorD8.copy(alpha = 1f),
                                )
                            )
                        )
                )
                AppText(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    text = "分享至",
                    color = color99,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = (-0.3).sp
                )
                Spacer(
                    modifier = Modifier
                        .size(24.dp, 1.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorD8.copy(alpha = 1f),
                                    colorD8.copy(alpha = 0.0f),
                                )
                            )
                        )
                )
            }
            Spacer(Modifier.height(15.dp))
            // 平台
            LazyRow(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth(),
                overscrollEffect = null,
            ) {
                items(platforms) { platform ->
                    Item(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        platform = platform
                    ) {
                        // Branches match on the display name used in platforms. A name with no
                        // matching branch does nothing when tapped, so labels and branches must
                        // change together.
                        when (platform.name) {
                            "微信" -> {
                                // A fresh web card is built on each tap from params.url, title and
                                // desc.
                                val umWeb = UMWeb(params.url)
                                umWeb.setTitle(params.title)
                                umWeb.setDescription(params.desc)
                                // The share needs an Activity, so the Compose context is unwrapped
                                // here. unwrapActivity can return null when no Activity is in the
                                // wrapper chain.
                                ShareAction(context.unwrapActivity())
                                    .withMedia(umWeb)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(object : UMShareListener {

                                        override fun onStart(platform: SHARE_MEDIA?) {
                                        }

                                        // Only a successful result closes the sheet. Errors are
                                        // just logged and a cancel does nothing, so the user can
                                        // pick again.
                                        override fun onResult(platform: SHARE_MEDIA?) {
                                            onDismiss()
                                        }

                                        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                                            logE(TAG, "分享错误： ${t?.message}")
                                        }

                                        override fun onCancel(platform: SHARE_MEDIA?) {

                                        }

                                    })
                                    .share()
                            }

                            "链接" -> {
                                // The link dialog is shown through the global AppDialogManager
                                // rather than inside this sheet. It therefore stays up after
                                // onDismiss removes the sheet. Its own close goes back through
                                // AppDialogManager.
                                AppDialogManager.show {
                                    ShareLinkDialog(
                                        shareUrl = params.url,
                                        onDismiss = {
                                            AppDialogManager.dismiss()
                                        }
                                    )
                                }
                                onDismiss()
                            }
                        }
                    }

                }
            }
            // 取消按钮
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 13.dp,
                    )
                    .debounceClick(onClick = onDismiss),
                text = "取消",
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        }
    }
}

/**
 * One tappable icon-and-label cell. It does not decide what to do; it hands its platform back to
 * the caller's function.
 */
@Composable
private fun Item(
    modifier: Modifier = Modifier,
    platform: SharedPlatform,
    function: (SharedPlatform) -> Unit
) {
    Column(
        modifier = modifier.debounceClick {
            function(platform)
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // platform.icon is a drawable resource id, which AsyncImage loads as its model, cropped to
        // a 48 dp square.
        AsyncImage(
            model = platform.icon,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(5.dp))
        AppText(
            text = platform.name,
            color = colorThemeWhiteText,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = (-0.3).sp
        )
    }
}

/**
 * Walks down the baseContext chain until it hits an Activity. If the context is a
 * ContextThemeWrapper around an Activity, one step reaches the Activity. If it is the Application,
 * its base is not a ContextWrapper, so the loop ends and null is returned.
 */
fun Context.unwrapActivity(): Activity? {
    var ctx: Context? = this
    while (ctx is ContextWrapper) {
        // This check comes before unwrapping because an Activity is itself a ContextWrapper.
        // Unwrapping first would step past it.
        if (ctx is Activity) {
            return ctx
        }
        ctx = ctx.baseContext
    }
    return null
}
