package com.syverio.profile.ui.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun ProfileFeedbackScreen(
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: ProfileFeedbackVM = hiltViewModel(),
) {
    AppScaffold(
        topBar = {
            TopBar(onBack = { navigator.navigateUp() })
        },
        containerColor = Color.White,
    ) { padding ->

    }
}

@Composable
private fun TopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // statusBarsPadding is applied first so the 10dp vertical padding is measured below the status
    // bar inset, not inside it.
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .padding(vertical = 10.dp),
    ) {
        // Padding comes before clickable, so the 16dp start inset lies outside the tap area and
        // only the icon itself responds.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable(onClick = onBack),
        )
        // Centered on the full-width Box rather than placed after the icon, so the title stays
        // centered.
        AppText(
            text = "反馈",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
