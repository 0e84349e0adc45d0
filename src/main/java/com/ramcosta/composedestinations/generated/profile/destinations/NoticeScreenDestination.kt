/*
 * Declares the notice screen as a destination with no arguments. Its content gets the external
 * navigator from the dependency container and the in-app navigator from the scope.
 */
package com.ramcosta.composedestinations.generated.profile.destinations

import androidx.compose.runtime.Composable
import com.syverio.profile.ui.notice.NoticeScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object NoticeScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "profile/notice_screen"

    override val route: String = baseRoute

    /**
     * NoticeScreenDestination() returns the object itself, whose route is profile/notice_screen.
     */
    public operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The container must hold an IAppExternalNavigator before this screen is shown, because
        // require looks it up by type.
        val dependenciesContainer = buildDependencies() as
                DestinationDependenciesContainerImpl<*>
        NoticeScreen(
            externalNavigator = dependenciesContainer.require<IAppExternalNavigator>(),
            navigator = destinationsNavigator
        )
    }

    override fun toString(): String = "NoticeScreenDestination"
}
