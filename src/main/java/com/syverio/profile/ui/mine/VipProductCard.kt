/*
 * Draws one product cell of a grid. The product at index is shown inside a bordered box, with its
 * name, its valid days and a price line whose amount is bold. A remembered
 * MutableInteractionSource is shared with debounceClick and feeds collectIsPressedAsState. A
 * LaunchedEffect turns each press start and end into a ReportVipProductClick intent through
 * onIntent, and the click itself passes the product to onProductClick inside accepted.ifTrue__. A
 * private composable at the end fills VipBottomSheetContent with sample products and empty
 * callbacks.
 */
package com.syverio.profile.ui.mine

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteBG1
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.rememberCountDownManager
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.model.auth.UserDetail
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileSettingScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import androidx.compose.material3.HorizontalDivider
import com.syverio.design.theme.colorThemeTextBlack
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.businessui.R.drawable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.syverio.businessui.R as businessR
import com.syverio.common.util.formatATimeToBTime
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.design.theme.ColorThemeWhiteText
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.getOffsetAnnotations
import androidx.compose.ui.tooling.preview.Preview
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.theme.ColorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.addClickableText
import androidx.compose.runtime.DisposableEffectScope
import com.syverio.design.dialog.AppDialogManager
import com.syverio.model.auth.isVip
import com.syverio.model.user.isRetainProduct

/**
 * 另一版本的 VIP 商品卡片（vipName/validDays/cycleAmount 等字段与当前 VipProductResp 不符），
 * 当前的商品项是 [VipProductItem]；其预览同样用到当前版本没有的字段（name/popular）。本文件不在构建中。
 */
@Composable
fun VipProductCard(
    list: List<VipProductResp>,
    index: Int,
    accepted: Boolean,
    onProductClick: (VipProductResp) -> Unit,
    onIntent: (MineContract.UiIntent) -> Unit
) {
    // An index outside the list renders nothing for this grid cell instead of throwing.
    val item = list.getOrNull(index) ?: return
    // Remembered so that debounceClick and collectIsPressedAsState keep observing the same source
    // across recompositions; a fresh one each time would disconnect the press tracking.
    val interactionSource = remember { MutableInteractionSource() }
    // This is true while a press is in progress on the card, and each change restarts the effect
    // below.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Keyed on isPressed, so this reports 1 when a press starts and 2 when it ends. The first
    // composition, with no press seen yet, reports nothing.
    val wasPressed = remember { mutableStateOf(false) }
    // The effect is keyed on isPressed only, so item and onIntent are the ones captured when the
    // effect last started.
    LaunchedEffect(isPressed) {
        // wasPressed holds the last reported state: a press sets it true and sends status 1, the
        // release sets it back to false and sends 2, and the next composition with no press
        // returns here again.
        if (!isPressed && !wasPressed.value) return@LaunchedEffect
        wasPressed.value = isPressed
        // Each report carries the product's vipName, empty when null, and its id as payId.
        onIntent(
            MineContract.UiIntent.ReportVipProductClick(
                btnName = item.vipName.orEmpty(),
                payId = item.id,
                status = if (isPressed) 1 else 2
            )
        )
    }

    // This interactionSource is the one passed to debounceClick, so presses on the whole card
    // drive the click report above.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color(0xFFFFC080),
                shape = RoundedCornerShape(14.dp),
            )
            .height(112.dp)
            .debounceClick(
                interactionSource = interactionSource
            ) {
                // The click goes through ifTrue__ on the sheet's selected flag, which every card
                // receives as accepted.
                accepted.ifTrue__<Unit, ErrorException> {
                    // The product passed is the same item that the card shows and reports.
                    onProductClick(item)
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null vipName shows as empty text, the same fallback that the click report uses.
        AppText(
            text = item.vipName ?: "",
            style = AppTextStyle.T15Medium,
            fontWeight = FontWeight(500)
        )
        // A missing validity string renders as empty text; its top and bottom padding set the gap
        // between the name and the price.
        AppText(
            text = item.validDays ?: "",
            modifier = Modifier.padding(top = 3.dp, bottom = 8.dp),
            style = AppTextStyle.T12Medium,
            fontWeight = FontWeight(500),
            fontSize = 11.sp,
            color = Color(0xFF666666)
        )
        // The price is built as one AnnotatedString, so the "$" and the amount share a single
        // Text.
        Text(
            text = buildAnnotatedString {
                // The "$" sits outside the span, so it keeps the default style while the amount
                // gets the larger bold style.
                append("$")
                // The 23 sp size, bold weight and colorThemePrimary apply only to what is appended
                // inside this block.
                withStyle(
                    SpanStyle(
                        fontSize = 23.sp,
                        fontWeight = FontWeight.Bold,
                        color = colorThemePrimary
                    )
                ) {
                    // The bold span shows the digit string without a trailing ".0"; if that leaves
                    // nothing, the integer part is shown. A null amount is treated as 0.
                    val intValue = (item.cycleAmount ?: 0f).intValue.toString()
                    val digitsOnly = (item.cycleAmount ?: 0f).stringValue.extractDigitsAndDot
                    // removeSuffix drops only a final ".0": "30.0" becomes "30", while "29.9" and
                    // "30.05" stay as they are.
                    append(digitsOnly.removeSuffix(".0").ifBlankOrEmpty { intValue })
                }
            }
        )
    }
}

/**
 * Sample data for VipBottomSheetContent, with showRetainTip set to true and an empty lambda for
 * every callback.
 */
@Composable
private fun VipBottomSheetContentPreView() {
    // The list is made mutable only so the popular entry can be appended after the three mapped
    // ones.
    VipBottomSheetContent(
        productList = (0..2).map { 
            // Three identical entries plus one with popular = 1, four in all, so the sheet gets
            // both plain and popular products to lay out.
            VipProductResp(name = "7天免费阅读")
        }.toMutableList().apply { add(VipProductResp(name = "3天免费阅读", popular = 1)) },
        showRetainTip = true,
        onCancel = {},
        onSubscribe = {},
        onUpdateProduct = {},
        onRetainNotify = {},
        onDismiss = {}
    )
}
