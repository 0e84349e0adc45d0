/*
 * Renders a version page with a back-arrow top bar and a centered column showing the app's name
 * and installed version name. ProfileVersionScreen passes TopBar and PreviewFeedbackMaintenance
 * into AppScaffold on the white theme background, and wires the arrow's click to
 * navigator.navigateUp. The screen keeps no state of its own, and the two text values are read
 * from AppUtils whenever the content composes.
 */
package com.syverio.profile.ui.version

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.blankj.utilcode.util.AppUtils
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.profile.ui.feedback.ProfileFeedbackVM
import com.syverio.profile.ProfileGraph
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * 我的 - 版本（顶栏返回 + 版本）
 */
@Destination<ProfileGraph>()
@Composable
fun ProfileVersionScreen(
  navigator: DestinationsNavigator,
  modifier: Modifier = Modifier,
  vm: ProfileFeedbackVM = hiltViewModel()
) {
  AppScaffold(
    topBar = {
      TopBar(
        onBack = { navigator.navigateUp() }
      )
    },
    containerColor = colorThemeWhiteBG
  ) { PreviewFeedbackMaintenance() }
}

@Composable
private fun TopBar(
  onBack: () -> Unit,
  modifier: Modifier = Modifier
) {
  // statusBarsPadding comes before the vertical padding, so the bar first clears the status bar
  // inset and then adds 10.dp above and below its contents.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .statusBarsPadding()
      .padding(vertical = 10.dp),
    contentAlignment = Alignment.TopStart
  ) {
    // clickable is chained after the start padding, so the tap area covers only the icon and not
    // the 16.dp gap beside it.
    Image(
      painter = painterResource(id = R.drawable.ic_back_black),
      contentDescription = "返回",
      modifier = Modifier
        .align(Alignment.CenterStart).padding(start = 16.dp)
        .clickable { onBack() })
    // The title is aligned to the Box's own center, not placed after the icon, so it stays
    // centered across the full width.
    AppText(
      text = "版本",
      modifier = Modifier.align(Alignment.Center),
      color = colorThemeWhiteText,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

/**
 * 版本页内容：应用名与本机安装的版本号（本地读取，不请求网络）
 */
@Composable
private fun PreviewFeedbackMaintenance() {
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(top = 60.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    AppText(
      text = AppUtils.getAppName(),
      color = colorThemeWhiteText,
      fontSize = 18.sp,
      fontWeight = FontWeight.SemiBold
    )
    Spacer(Modifier.height(8.dp))
    // The version name is joined to a fixed label and a space, so a version name of 1.2.0 shows as
    // "版本 1.2.0".
    AppText(
      text = "版本 " + AppUtils.getAppVersionName(),
      color = colorThemeWhiteText,
      fontSize = 14.sp
    )
  }
}
