// Stand-in for androidx.compose.material:material-navigation, not the real library: that artifact
// is not served here. It hands on to accompanist-navigation-material (served), whose
// BottomSheetNavigator and ModalBottomSheetLayout are the code the androidx artifact grew from;
// its navigator runs on navigation 2.9 (NavigatorState push/pop with transitions,
// LocalOwnersProvider).
@file:OptIn(ExperimentalMaterialNavigationApi::class)

package androidx.compose.material.navigation

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

/** The navigator that shows bottom-sheet destinations in a [ModalBottomSheetLayout]; built over a
 * ModalBottomSheetState. */
typealias BottomSheetNavigator = com.google.accompanist.navigation.material.BottomSheetNavigator

/** Hosts [content] with the navigator's current sheet destination shown above it. */
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit,
) {
    com.google.accompanist.navigation.material.ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        modifier = modifier,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor,
        scrimColor = scrimColor,
        content = content,
    )
}
