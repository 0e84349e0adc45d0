/*
 * Renders a bottom sheet destination inside a ColumnScope. It builds a
 * BottomSheetDestinationScopeImpl from the spec, back stack entry, controller, column scope and
 * dependency builder. That scope is then passed either to the spec's own Content or to a manually
 * supplied lambda.
 */
package com.ramcosta.composedestinations.bottomsheet.spec

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.ramcosta.composedestinations.bottomsheet.scope.BottomSheetDestinationScopeImpl
import com.ramcosta.composedestinations.manualcomposablecalls.DestinationLambda
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * Builds the bottom sheet destination scope and renders either the destination's
 * own content or the manually provided composable call, if there is one.
 */
@Composable
private fun <T> ColumnScope.CallComposable(
    spec: TypedDestinationSpec<T>,
    navController: NavHostController,
    navBackStackEntry: NavBackStackEntry,
    dependencyContainerBuilder: @Composable (DependenciesContainerBuilder<*>.() -> Unit),
    manualComposableCall: DestinationLambda<T>?,
) {
    val columnScope = this
    // Every value the scope captures is also a remember key. A change in any of them, including a
    // new dependencyContainerBuilder instance, builds a fresh scope instead of reusing one that
    // holds stale values.
    val scope = remember(spec, navBackStackEntry, navController, columnScope, dependencyContainerBuilder) {
        BottomSheetDestinationScopeImpl(
            spec = spec,
            navBackStackEntry = navBackStackEntry,
            navController = navController,
            columnScope = columnScope,
            dependencyContainerBuilder = dependencyContainerBuilder,
        )
    }
    if (manualComposableCall == null) {
        // Content is a member extension of the spec, so with(spec) supplies the spec as the
        // dispatch receiver and the scope as the extension receiver.
        with(spec) { scope.Content() }
    } else {
        manualComposableCall.invoke(scope)
    }
}
