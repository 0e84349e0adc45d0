/*
 * Shows a modal bottom sheet where the user picks one or more feedback reasons for an item and
 * submits them, plus an extra action for admins whose label depends on isActive. The composable
 * reads FeedbackVm's ui state for the selected reasons and the admin flag, and sends every user
 * action as a FeedbackContract.UiIntent through handleIntent. It handles the view model's one-off
 * UiEffects by calling the caller's onDismiss or onClickRemove. ReasonItem draws one selectable
 * reason tile, coloured by isWhite and by selection.
 */
package com.syverio.hot.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color22
import com.syverio.design.theme.color25
import com.syverio.design.theme.color30
import com.syverio.design.theme.color919395
import com.syverio.design.theme.colorCC
import com.syverio.design.theme.colorF6F8FA
import com.syverio.design.theme.colorFFF7D5
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.ItemType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackDialog(
    visible: Boolean,
    isWhite: Boolean,
    itemId: String,
    itemType: ItemType,
    isActive: Boolean,
    vm: FeedbackVm = hiltViewModel(),
    onClickRemove: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before any remember or LaunchedEffect means that while visible is false none of
    // this state exists; when visible turns true again the effects below run afresh, so each
    // opening starts from a cleared selection and a refreshed admin check.
    if (!visible) return

    val uiState by vm.uiStateFlow.collectAsState()

    val scope = rememberCoroutineScope()

    // skipPartiallyExpanded makes the sheet open straight to full height with no half-expanded
    // stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Every user action goes through here, so the view model always receives the same coroutine
    // scope, the one remembered for this composition.
    fun handleIntent(intent: FeedbackContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
    // Keyed on Unit, this runs once each time the sheet enters composition; clearing first means
    // reasons chosen during an earlier opening never show as selected.
    LaunchedEffect(Unit) {
        handleIntent(FeedbackContract.UiIntent.ClearSelectedOptions)
        handleIntent(FeedbackContract.UiIntent.OnRefreshAdminState)
    }

    // Collects the view model's one-shot effects for as long as the sheet is composed and forwards
    // them to the caller; keying on vm restarts the collection if a different view model instance
    // is passed.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { event ->
            when (event) {
                is FeedbackContract.UiEffect.HideDialog -> onDismiss()
                is FeedbackContract.UiEffect.OnRemoved -> onClickRemove()
            }
        }
    }
    // Swiping down or tapping outside calls onDismiss directly; nothing here hides the sheet by
    // itself, so it stays until the caller passes visible = false.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        containerColor = if (isWhite) Color.White else color25,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "内容反馈",
                color = if (isWhite) Color(0XFF272D38) else Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The admin action appears only when the view model reports admin rights; tapping it
            // calls onClickRemove straight away instead of sending an intent to the view model.
            if (uiState.isAdmin) {
                AppText(
                    text = if (isActive) "下架" else "上架",
                    modifier = Modifier
                        .background(color = colorCC.copy(alpha = 0.65f), shape = RoundedCornerShape(6.dp))
                        .debounceClick(onClick = onClickRemove)
                        .padding(horizontal = 18.dp, vertical = 6.dp), color = if (isWhite) color919395 else Color.White, fontSize = 12.sp, lineHeight = 17.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(18.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Lays the reasons out two per row in the map's key order; with five keys the rows
            // hold 2, 2 and 1 tiles, and the last tile spans the whole row because its weight is
            // the only one in that row.
            vm.reasons.keys.chunked(2).forEach { rowItems ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) splits each row evenly between its tiles; a tap sends
                    // ToggleOption for the captured reason, and the tile's selected look changes
                    // only once uiState comes back with the updated set.
                    rowItems.forEach { reason ->
                        ReasonItem(
                            modifier = Modifier
                                .weight(1f)
                                .height(52.dp),
                            text = reason,
                            selected = uiState.selectedOptions.contains(reason),
                            isWhite = isWhite,
                            onSelect = {
                                handleIntent(FeedbackContract.UiIntent.ToggleOption(reason))
                            }
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(40.dp))
        // The submit button fades to half alpha while no reason is selected, but its click handler
        // does not check the selection and always sends OnSubmitFeedback with this item's id and
        // type; wrapContentHeight after the fixed 52dp height keeps the text vertically centred.
        AppText(
            text = "提交",
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(52.dp)
                .background(
                    color = if (uiState.selectedOptions.isNotEmpty()) colorThemeWhiteButtonBG
                    else colorThemeWhiteButtonBG.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(12.dp)
                )
                .wrapContentHeight()
                .debounceClick(
                    onClick = {
                        handleIntent(FeedbackContract.UiIntent.OnSubmitFeedback(itemId, itemType))
                    }
                ),
            color = colorThemeWhiteText.copy(alpha = if (uiState.selectedOptions.isNotEmpty()) 1f else 0.5f),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(46.dp))
    }
}

/**
 * In the light theme a selected tile turns colorFFF7D5 and its text stays color22; in the dark
 * theme a selected tile takes the button colour with color22 text, and an unselected one is
 * color30 with white text. In both themes a 1dp border in the button colour marks selection, and a
 * tap passes this tile's text to onSelect.
 */
@Composable
private fun ReasonItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    isWhite: Boolean,
    onSelect: (String) -> Unit
) {
    val bgColorLight = if (selected) colorFFF7D5 else colorF6F8FA
    val textColorLight = color22

    val bgColorDark = if (selected) colorThemeWhiteButtonBG else color30
    val textColorDark = if (selected) color22 else Color.White

    Box(
        modifier = modifier
            .background(if (isWhite) bgColorLight else bgColorDark, RoundedCornerShape(12.dp))
            .border(
                width = 1.dp,
                color = if (selected) colorThemeWhiteButtonBG else Color.Transparent,
                shape = RoundedCornerShape(12.dp)
            )
            .debounceClick(onClick = { onSelect(text) }),
        contentAlignment = Alignment.Center
    ) {
        AppText(
            text = text,
            color = if (isWhite) textColorLight else textColorDark,
            fontSize = 16.sp
        )
    }
}
