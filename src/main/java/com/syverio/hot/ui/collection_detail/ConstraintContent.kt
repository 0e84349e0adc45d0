/*
 * Lays out a collection detail screen inside a ConstraintLayout scope supplied by the caller, with
 * a scrolling episode list anchored to the top and a play button anchored to the bottom. On each
 * pass, invoke records the scope's helper hash, resets the scope, places both children, then
 * compares the hash again. If the hash changed, it reports this through onHelpersChanged. The list
 * content and the button action share the same uiState, navigator and domain colour.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.syverio.design.modifier.debounceClick
import com.syverio.design.utils.brighterDynamic
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything one pass needs; the scope belongs to the caller, and onHelpersChanged is how a
 * helper change is reported back.
 */
internal class ConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val innerPadding: PaddingValues,
    private val lazyColumnState: LazyListState,
    private val uiState: State<VideoCollectionDetailContract.UiState>,
    private val screenWidthDp: Float,
    private val vm: VideoCollectionDetailVm,
    private val coroutineScope: CoroutineScope,
    private val appExternalNavigator: IAppExternalNavigator,
    private val domainColor: MutableState<Color>,
) {
    @Composable
    operator fun invoke() {
        // Helpers must be re-resolved when the content changes them during this pass.
        val helpersHashCode = scope.helpersHashCode
        // Clears the constraints left by the previous pass so they do not pile up; the hash is
        // read before this so the later comparison covers the whole pass.
        scope.reset()
        with(scope) {
            // The destructured names must match the references that are used, one for each
            // constrained child.
            val (
                listRef,
                playBtnRef,
            ) = createRefs()
            // Only the top is linked, so the list is not bounded above the button; the button is
            // declared later and is drawn over the list wherever they overlap.
            LazyColumn(
                state = lazyColumnState,
                modifier =
                    Modifier
                        .padding(innerPadding)
                        .fillMaxWidth()
                        .constrainAs(listRef) {
                            top.linkTo(parent.top)
                        },
                content = ScreenListContent(screenWidthDp, uiState, vm, coroutineScope, appExternalNavigator, domainColor),
            )
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(playBtnRef) {
                            bottom.linkTo(parent.bottom)
                        },
            ) {
                // The resume label shows while the selection still equals the default, for example
                // selected 3 and default 3; selected 5 and default 3 gives the play-now label.
                val text =
                    if (uiState.value.selectedEpisode == uiState.value.defaultSelectedEpisode) {
                        "继续播放"
                    } else {
                        "立即播放"
                    }
                val textSize = 16.sp
                AppText(
                    text = text,
                    fontWeight = FontWeight.Medium,
                    color = Color.White,
                    fontSize = textSize,
                    textAlign = TextAlign.Center,
                    modifier =
                        Modifier
                            .padding(start = 16.dp, end = 16.dp, bottom = 13.dp)
                            .fillMaxWidth()
                            .background(
                                color = domainColor.value.brighterDynamic(),
                                shape = (RoundedCornerShape(8.dp)),
                            ).padding(vertical = 13.dp)
                            // Opens the collection player at the selected episode.
                            .debounceClick(onClick = ShowVideoCollectionAction(this, appExternalNavigator, uiState)),
                )
                // Adds 16dp below the button's own 13dp bottom padding.
                Spacer(Modifier.height(16.dp))
            }
        }
        // A differing hash means this pass changed the helpers, so the caller is told.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
