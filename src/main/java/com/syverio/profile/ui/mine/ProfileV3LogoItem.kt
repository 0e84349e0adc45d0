/*
 * Supplies the lazy-list item for the logo and nickname row, built from the shared profile UI
 * state, with the navigator passed on to LogoName.
 */
package com.syverio.profile.ui.mine

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

class ProfileV3LogoItem(private val navigator: DestinationsNavigator, private val uiState: State<ProfileV3Contract.UiState>) {

    @Composable
    fun LazyItemScope.Content() {
        // Reads uiState.value during composition, so the row recomposes when the state changes; a
        // null userInfo gives null image and nickname.
        LogoName(
            Modifier.padding(horizontal = 16.dp),
            uiState.value.userInfo?.userImage,
            uiState.value.userInfo?.nickName,
            uiState.value,
            navigator
        )
    }
}
