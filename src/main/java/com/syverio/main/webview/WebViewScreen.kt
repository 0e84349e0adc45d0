/*
 * Shows a web page as a screen in the main navigation graph, under a top bar that carries the
 * title and a back action. The URL and title arrive as navigation arguments, and the back actions
 * of both the top bar and the web view call navigateUp on the same navigator.
 */
package com.syverio.main.webview

import com.syverio.main.nav.MainGraph
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.topbar.AppTopBar
import com.syverio.designsys.webview.AppWebView
import com.syverio.designsys.webview.AppWebViewModel
import com.syverio.designsys.webview.ProgressIndicatorType
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Compose Destinations generates the route from this function, so webUrl and title become its
 * navigation arguments.
 */
@Destination<MainGraph>
@Composable
fun WebViewScreen(
    webUrl: String,
    title: String = "",
    navigator: DestinationsNavigator,
    model: AppWebViewModel = viewModel(),
) {

    AppScaffold(
        topBar = {
            AppTopBar(
                title = title,
                onBackClick = {
                    navigator.navigateUp()
                },
            )
        }
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The weight of 1 gives the web view all the column height left after the scaffold
            // padding; passing the ViewModel keeps its state across recompositions.
            AppWebView(
                initialUrl = webUrl,
                modifier = Modifier.weight(1F),
                progressType = ProgressIndicatorType.LIGHT_BAR,
                onBack = {
                    navigator.navigateUp()
                },
                model = model,
            )
        }
    }
}
