/*
 * Builds a Compose settings screen: a top bar with a back action above a lazy list whose rows come
 * from two helper objects, plus the dialogs for clearing cache, logging out, closing the account
 * and confirming that closure. The screen starts three effects when it enters composition. One
 * totals the cache directories into a size string, one collects view-model effects into a
 * collector that holds both navigators, and one asks the view model for user info. The cache-size
 * state, the collected UI state and the context are handed to ProfileSettingItems, and the
 * navigation args, view model and coroutine scope go to ProfileSettingItem. getDirSize supplies
 * the byte totals, and clearCache deletes the cache directories and empties the utility disk
 * cache.
 */
package com.syverio.profile.ui.setting

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ConvertUtils
import com.syverio.businessui.R
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The vm parameter defaults to a Hilt-provided instance scoped to the current navigation entry.
 * navArgs is not read here; it is passed straight to ProfileSettingItem.
 */
@AppRouteDestination
@Composable
fun ProfileSettingScreen(
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    navArgs: ProfileSettingScreenNavArgs,
    vm: ProfileSettingVM = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The State object itself is kept, not its value, so each place that reads it is recomposed
    // when the flow emits.
    val uiState = vm.uiStateFlow.collectAsState()
    // remember keeps the string across recompositions but not across leaving composition, so each
    // return to the screen starts again from the empty string.
    val cacheSize = remember {
        mutableStateOf("")
    }

    // Runs once each time the screen enters composition; the size shows as an empty string until
    // this finishes. The cache is walked on the IO dispatcher, off the main thread. A null
    // external cache counts as 0 bytes, so only the internal cache is totalled.
    LaunchedEffect(Unit) {
        // The file totals from both directories are added, then formatted into a size string with
        // a unit, so the UI never receives a raw byte count.
        cacheSize.value = withContext(Dispatchers.IO) {
            ConvertUtils.byte2FitMemorySize(
                getDirSize(context.cacheDir) + (context.externalCacheDir?.let { getDirSize(it) } ?: 0L)
            )
        }
    }
    // Keyed on vm, so collection restarts only if a different view-model instance is supplied, and
    // it is cancelled when the screen leaves composition.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(ProfileSettingEffectCollector(navigator, externalNavigator))
    }
    // With the Unit key, the fetch runs again each time the screen re-enters composition, for
    // example after returning to it.
    LaunchedEffect(Unit) {
        vm.fetchUserInfo()
    }
    AppScaffold(topBar = {
        TopBar(onBack = {
            navigator.navigateUp()
        })
    }, containerColor = Color.White) {

        // padding(it) applies the scaffold's content padding so the list starts below the top bar.
        // The caller's modifier is applied here rather than to the scaffold.
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(it)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // Each helper is rendered inside a single lazy item, so the list has two items and
                // all rows within one helper are composed together, not one by one.
                item {
                    with(ProfileSettingItems(navigator, uiState, externalNavigator, context, cacheSize)) { Content() }
                }
                item {
                    // The scope comes from rememberCoroutineScope, so any coroutine launched with
                    // it is cancelled when the screen leaves composition.
                    with(ProfileSettingItem(navArgs, vm, scope)) { invoke() }
                }
            }
        }
    }
}

/**
 * Holds no visibility state of its own: the confirm button goes to onConfirm and any dismiss
 * request goes to onCancel, so the caller decides when the dialog is shown.
 */
@Composable
internal fun ClearCacheDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle(text = "清理", buttonColor = colorThemeWhiteButtonBG),
        cancelButtonStyle = AppButtonStyle.CANCEL,
        onBtnClick = onConfirm,
        onDismissRequest = onCancel,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(21.dp))
            AppText(
                "清除缓存",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(13.dp))
            // The line break is written into the text, and maxLines is raised to Int.MAX_VALUE so
            // no line limit applies to the body.
            AppText(
                "清理的缓存包括未在书架的书籍缓存，以\n及广告的图片、视频缓存、请问是否清理",
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(13.dp))
        }
    }
}

/**
 * Same layout as ClearCacheDialog, but the confirm button sets only its text and keeps the style's
 * other defaults.
 */
@Composable
internal fun LogOutDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle(text = "退出登录"),
        cancelButtonStyle = AppButtonStyle.CANCEL,
        onBtnClick = onConfirm,
        onDismissRequest = onCancel,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(21.dp))
            AppText(
                "退出登录",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(13.dp))
            AppText("确定要退出登录吗", color = colorThemeWhiteText, fontSize = 12.sp)
            Spacer(modifier = Modifier.height(13.dp))
        }
    }
}

/**
 * The cancel style is a copy of AppButtonStyle.CANCEL with new text and text color, so its other
 * fields stay as CANCEL defines them.
 */
@Composable
internal fun LogOffDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Fixed-width style, to fit the three-line warning.
    val dialogStyle = AppDialogStyle.FixWidth
    AppAlertDialog(
        dialogStyle = dialogStyle,
        confirmButtonStyle = AppButtonStyle(
            text = "继续注销", textColor = Color.White, buttonColor = Color(0xFFE63D3D)
        ), cancelButtonStyle = AppButtonStyle.CANCEL.copy(
            text = "我再想想",
            textColor = Color(0xFF333333)
        ), onBtnClick = onConfirm, onDismissRequest = onCancel
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            AppText(
                "确认注销账号？",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(16.dp))
            AppText(
                "亲爱的用户，注销账号后将无法恢复所有数据\n和权益，包括：个人资料、历史记录、收藏内\n容、未使用的权益、与账号关联的服务权限",
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                maxLines = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The contact line joins a fixed prefix with a string resource that is read at
            // composition time.
            AppText(
                "若有疑问，请联系客服：\n" + stringResource(R.string.email),
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                maxLines = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}

/**
 * Back presses and outside taps are turned off, so neither can close the dialog and the button is
 * the intended way out; onDismiss is still passed for any other dismiss request.
 */
@Composable
internal fun LogOffSuccessDialog(
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val dialogStyle = AppDialogStyle.FixWidth.copy(dismissOnBackPress = false, dismissOnClickOutside = false)
    AppDialog(
        onDismissRequest = onDismiss,
        style = dialogStyle
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                AppText(
                    "注销成功",
                    color = colorThemeWhiteText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(16.dp))
                AppText(
                    "账号及关联数据已彻底删除。\n如需重新使用，请注册新账号。",
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    maxLines = Int.MAX_VALUE
                )
                Spacer(modifier = Modifier.height(48.dp))
                // Modifier order sets the sizes: 18dp of padding surrounds a 38dp-high area,
                // giving a 74dp-tall box. The background and the debounced click cover only the
                // inner 38dp area.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(18.dp).height(38.dp)
                        .background(colorThemeWhiteButtonBG, RoundedCornerShape(9.dp))
                        .debounceClick {
                            onClick.invoke()
                        }
                ) {
                    AppText(
                        "我知道了",
                        modifier = Modifier.align(Alignment.Center),
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * statusBarsPadding comes first, so the 44dp bar is measured below the status bar instead of under
 * it.
 */
@Composable
private fun TopBar(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(44.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .debounceClick { onBack() }
        )
        AppText(
            text = "设置",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * The whole column is clickable, including the 22dp gap and the divider under the row.
 */
@Composable
internal fun SettingItem(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    Column(
        modifier = modifier.fillMaxWidth().debounceClick { onClick.invoke() },
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                title,
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 18.sp
            )

            // The weighted spacer takes all free width, pushing the subtitle and arrow to the end
            // of the row.
            Spacer(Modifier.weight(1f))
            // With a null subtitle, neither the text nor its 8dp gap is drawn, and the arrow sits
            // directly after the spacer.
            subtitle?.let {
                AppText(it, color = colorThemeWhiteText, fontSize = 14.sp)
                Spacer(Modifier.width(8.dp))
            }
            Image(painter = painterResource(R.drawable.ic_arrow_right_black), contentDescription = null)
        }
        Spacer(Modifier.height(22.dp))
        HorizontalDivider(
            thickness = 0.5.dp, color = Color(0xFFD6D6D6)
        )
    }

}

/**
 * Walks top-down through the directory and every subdirectory and adds only regular-file lengths.
 * A folder holding a 100-byte file plus a subfolder with a 50-byte file gives 150. A missing
 * directory gives 0.
 */
fun getDirSize(dir: File): Long {
    var total = 0L
    if (dir.exists()) {
        dir.walk()
            .forEach {
                if (it.isFile) total += it.length()
            }
    }
    return total
}

/**
 * deleteRecursively removes each directory itself as well as its contents. Its Boolean result is
 * ignored, so a partial deletion still goes on to the next step.
 */
fun clearCache(context: Context) {
    context.cacheDir.deleteRecursively()
    context.externalCacheDir?.deleteRecursively()
    CacheDiskUtils.getInstance().clear()
}
