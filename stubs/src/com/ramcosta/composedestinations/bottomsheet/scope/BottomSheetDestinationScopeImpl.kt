// Stand-in for compose-destinations' bottom-sheet module (com.ramcosta.composedestinations.bottomsheet),
// not the real library: the destination scope of a bottom-sheet destination, built on the core
// module's DestinationScopeImpl and the sheet's ColumnScope.
package com.ramcosta.composedestinations.bottomsheet.scope

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.scope.BottomSheetDestinationScope
import com.ramcosta.composedestinations.scope.DestinationScopeImpl
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

class BottomSheetDestinationScopeImpl<T>(
    spec: TypedDestinationSpec<T>,
    override val navBackStackEntry: NavBackStackEntry,
    override val navController: NavController,
    columnScope: ColumnScope,
    dependencyContainerBuilder: @Composable DependenciesContainerBuilder<*>.() -> Unit,
) : DestinationScopeImpl<T>(), BottomSheetDestinationScope<T>, ColumnScope by columnScope {
    override val destination: TypedDestinationSpec<T> = spec
    override val dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<*>.() -> Unit =
        dependencyContainerBuilder
}
