// Stand-in for androidx.compose.material:material-navigation, not the real library: that artifact
// is not served here. It hands on to accompanist-navigation-material (served), whose
// BottomSheetNavigator and ModalBottomSheetLayout are the code the androidx artifact grew from;
// its navigator runs on navigation 2.9 (NavigatorState push/pop with transitions,
// LocalOwnersProvider). The navigator here wraps accompanist's so that callers need no opt-in.
@file:OptIn(ExperimentalMaterialNavigationApi::class)

package androidx.compose.material.navigation

import android.os.Bundle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi

/**
 * The navigator that shows bottom-sheet destinations in a [ModalBottomSheetLayout], over the
 * given sheet state. Registered under the same name ("bottomSheet") as the library's.
 */
@Navigator.Name("bottomSheet")
class BottomSheetNavigator(sheetState: ModalBottomSheetState) : Navigator<NavDestination>() {

    internal val delegate = com.google.accompanist.navigation.material.BottomSheetNavigator(sheetState)

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        delegate.onAttach(state)
    }

    override fun createDestination(): NavDestination = delegate.createDestination()

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) =
        delegate.navigate(entries, navOptions, navigatorExtras)

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) =
        delegate.popBackStack(popUpTo, savedState)

    override fun onSaveState(): Bundle? = delegate.onSaveState()

    override fun onRestoreState(savedState: Bundle) = delegate.onRestoreState(savedState)
}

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
        bottomSheetNavigator = bottomSheetNavigator.delegate,
        modifier = modifier,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor,
        scrimColor = scrimColor,
        content = content,
    )
}
