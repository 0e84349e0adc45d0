/*
 * Draws a bottom-anchored bar with two side-by-side buttons for the read-history screen, sized and
 * styled per button. Both click handlers act only while uiState's selectedItems is non-empty.
 * Otherwise a tap does nothing. The left, wider button passes an AddToBookshelf intent with
 * addSelected = true to handleIntent, together with vm and scope. The right button opens
 * ReadHistoryConfirmDeleteContent through AppDialogManager, handing it the same vm, scope and
 * uiState. boxScope must be the BoxScope of the parent Box, because the bar uses it to align
 * itself to that box's bottom centre.
 */
package com.syverio.bookshelf.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

import kotlinx.coroutines.CoroutineScope

internal class ReadHistoryActionBarContent(
    private val boxScope: BoxScope,
    private val uiState: State<ReadHistoryContract.UiState>,
    private val vm: ReadHistoryVM,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Reading uiState.value here makes this composable recompose whenever the state object
        // changes.
        val contentState = uiState.value
        // Computed once per composition and captured by both click lambdas, so it must also be a
        // remember key below.
        val isSelectedEmpty = contentState.selectedItems.isEmpty()
        Row(
            modifier = with(boxScope) {
                Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 26.dp)
                    .align(Alignment.BottomCenter)
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // With weights 0.65 and 0.35 and a 10dp spacer, a 360dp-wide row minus 52dp padding
            // leaves 298dp, split as about 194dp and 104dp.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(
                        color = Color(0XFFF7F7F7),
                        shape = RoundedCornerShape(9.dp),
                    )
                    .weight(0.65f)
                    .debounceClick(
                        onClick = remember(isSelectedEmpty, vm, scope) {
                            {
                                // Guards against sending an add intent with nothing selected.
                                if (isSelectedEmpty.not()) {
                                    handleIntent(
                                        vm,
                                        scope,
                                        ReadHistoryContract.UiIntent.AddToBookshelf(addSelected = true)
                                    )
                                }
                            }
                        }),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = "加入书架",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.35f)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(9.dp),
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0XFFE63D3D),
                        shape = RoundedCornerShape(9.dp),
                    )
                    .debounceClick(
                        onClick = remember(isSelectedEmpty, uiState, vm, scope) {
                            {
                                if (isSelectedEmpty.not()) {
                                    // The dialog body is a lambda, so
                                    // ReadHistoryConfirmDeleteContent is created and invoked when
                                    // the dialog composes, not when the bar does.
                                    AppDialogManager.show {
                                        ReadHistoryConfirmDeleteContent(vm, scope, uiState)()
                                    }
                                }
                            }
                        }),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    text = "删除",
                    color = Color(0XFFE63D3D),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
