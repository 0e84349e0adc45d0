/*
 * Defines the profile navigation graph as a singleton object giving its route string, the screen
 * it opens on and every destination it holds. Being both a BaseRoute and a DirectionNavGraphSpec,
 * the graph can be navigated to as a route itself, and entering it lands on
 * ProfileV3ScreenDestination. No graph-level default transition style is set.
 */
package com.ramcosta.composedestinations.generated.profile.navgraphs

import com.ramcosta.composedestinations.generated.profile.destinations.HomeProfileScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.NoticeScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileFeedbackScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileSettingScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileV3ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileVersionScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerCloseScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep1ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep2ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.TeenagerStep3ScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserFollowScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.UserProfileScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object ProfileNavGraph : BaseRoute(), DirectionNavGraphSpec {

    override val route: String = "profile/profile"

    /**
     * The type TypedRoute<Unit> means the start screen must take no navigation arguments, so a
     * screen with arguments, such as UserFollowScreenDestination with its pageIndex, could not be
     * used here.
     */
    override val startRoute: TypedRoute<Unit> = ProfileV3ScreenDestination

    /**
     * Null here means this graph supplies no default animated style of its own.
     */
    override val defaultTransitions: DestinationStyle.Animated? = null

    /**
     * A custom getter builds a fresh list of the 14 destinations on every read instead of keeping
     * one stored list; the start destination ProfileV3ScreenDestination is among them.
     */
    override val destinations: List<TypedDestinationSpec<*>>
        get() = listOf(
            ProfileFeedbackScreenDestination,
            UserFollowScreenDestination,
            HomeProfileScreenDestination,
            ProfileV3ScreenDestination,
            NoticeScreenDestination,
            UserProfileScreenDestination,
            ProfileEditScreenDestination,
            ProfileSettingScreenDestination,
            TeenagerCloseScreenDestination,
            TeenagerScreenDestination,
            TeenagerStep1ScreenDestination,
            TeenagerStep2ScreenDestination,
            TeenagerStep3ScreenDestination,
            ProfileVersionScreenDestination,
        )

    /**
     * Returns the fixed name "ProfileNavGraph" rather than the route "profile/profile", so logs
     * and debug output show the object name.
     */
    override fun toString(): String {
        return "ProfileNavGraph"
    }

}
