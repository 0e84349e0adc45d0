/*
 * Renders a feedback form with a problem-type picker, a problem description, image thumbnails with
 * an add tile, a contact field and a submit button. Every user action becomes a
 * ProfileFeedbackContract.UiIntent passed to the view model through one local helper, and the
 * screen only reads uiState and never edits it itself. Fields therefore show whatever state the
 * view model emits back. Images live in uiState.imageMap under integer keys: removal sends the
 * key, and adding picks a new key. The page navigates up when the state reports feedbackSuccess.
 */
package com.syverio.profile.ui.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.UriUtils
import com.syverio.businessui.R
import com.syverio.businessui.imgpicker.SingleImageSelector
import com.syverio.design.theme.colorF6F8FA
import com.syverio.design.theme.colorFFF7D5
import com.syverio.design.theme.colorThemeGrayText
import com.syverio.design.theme.colorThemeWhiteButtonBG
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
    // Each emission of uiStateFlow recomposes the screen, so click lambdas and the image callback
    // read the state from the most recent composition.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope is tied to this composition and is handed to sendUiIntent with every intent.
    val scope = rememberCoroutineScope()

    // Every intent on the page goes through here, so sendUiIntent always gets the same scope and a
    // lambda that yields the intent.
    fun handleIntent(intent: ProfileFeedbackContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // A submitted feedback leaves the page.
    LaunchedEffect(uiState.feedbackSuccess) {
        // The effect is keyed on the boolean, so it runs again only when the flag changes. A
        // change from false to true navigates once, and a flag that is already true on entry
        // leaves straight away.
        if (uiState.feedbackSuccess) navigator.navigateUp()
    }

    // The scaffold padding is applied before the scroll, so the scrollable area stays clear of the
    // top bar, while the horizontal 16dp is applied inside the scrolled content.
    AppScaffold(
        topBar = {
            TopBar(onBack = { navigator.navigateUp() })
        },
        containerColor = Color.White,
    ) { padding ->
        Column(
            modifier = modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Label("问题类型")
            // Three types to a row, in the declaration order of FeedbackType.
            FeedbackType.entries.chunked(3).forEach { rowTypes ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each chip has weight 1, so a short last row widens its chips. With five
                    // types, the second row's two chips each take half the width. The chip whose
                    // value equals uiState.type gets the highlight colour, and padding after
                    // clickable makes the padded area part of the tap target.
                    rowTypes.forEach { type ->
                        AppText(
                            text = type.content,
                            modifier = Modifier
                                .weight(1f)
                                .background(
                                    if (uiState.type == type) colorFFF7D5 else colorF6F8FA,
                                    RoundedCornerShape(8.dp),
                                )
                                .clickable { handleIntent(ProfileFeedbackContract.UiIntent.UpdateType(type)) }
                                .padding(vertical = 10.dp),
                            color = colorThemeWhiteText,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
            Label("问题描述")
            // The height is fixed and the text does not scroll the page. Each keystroke goes to
            // the view model, and only the echoed uiState.problem is shown.
            InputField(uiState.problem, "请描述您遇到的问题", Modifier.height(120.dp)) {
                handleIntent(ProfileFeedbackContract.UiIntent.UpdateProblem(it))
            }
            Label("图片")
            // The thumbnails come first and the add tile follows them. With keys 0 and 2 left
            // after a removal, the next pick gets 3, and an empty map gives 0. A pick that
            // uri2File cannot turn into a File sends nothing.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The close icon sends the map key, not the thumbnail's position, so the keys need
                // not be contiguous.
                uiState.imageMap.forEach { (index, file) ->
                    Box(modifier = Modifier.size(72.dp)) {
                        // The File is loaded by Coil and cropped to fill the 72dp square with
                        // rounded corners.
                        AsyncImage(
                            model = file,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        // Size comes last in the chain, so the translucent circle and the tap area
                        // both measure 20dp in the thumbnail's top-end corner.
                        Icon(
                            Icons.Default.Close,
                            "删除",
                            Modifier
                                .align(Alignment.TopEnd)
                                .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                                .clickable { handleIntent(ProfileFeedbackContract.UiIntent.RemoveImage(index)) }
                                .size(20.dp),
                            tint = Color.White,
                        )
                    }
                }
                // A picked image takes the index after the highest one in use.
                SingleImageSelector(
                    uri = null,
                    cropEnabled = false,
                    onImageSelected = { uri ->
                        val index = (uiState.imageMap.keys.maxOrNull() ?: -1) + 1
                        UriUtils.uri2File(uri)?.let { handleIntent(ProfileFeedbackContract.UiIntent.PutImage(index, it)) }
                    },
                    addContent = {
                        Box(
                            modifier = Modifier.size(72.dp).background(colorF6F8FA, RoundedCornerShape(8.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The add tile matches a thumbnail's size, so the row keeps a steady
                            // rhythm.
                            Icon(Icons.Default.Add, "添加图片", tint = colorThemeWhiteText)
                        }
                    },
                )
            }
            Label("联系方式")
            // This works like the description field, but at one-line height, and each change is
            // sent as UpdateContactWay.
            InputField(uiState.contactWay, "手机号/微信/QQ", Modifier.height(48.dp)) {
                handleIntent(ProfileFeedbackContract.UiIntent.UpdateContactWay(it))
            }
            // The submit intent carries no data, because the view model already holds every field.
            // The outer 32dp sits outside the button's background, and the inner 14dp is part of
            // its tap area.
            AppText(
                text = "提交",
                modifier = Modifier
                    .padding(vertical = 32.dp)
                    .fillMaxWidth()
                    .background(colorThemeWhiteButtonBG, RoundedCornerShape(12.dp))
                    .clickable { handleIntent(ProfileFeedbackContract.UiIntent.Feedback) }
                    .padding(vertical = 14.dp),
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A section heading with 20dp above and 10dp below that separates the form groups.
 */
@Composable
private fun Label(text: String) {
    AppText(
        text = text,
        modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
        color = colorThemeWhiteText,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

// A text field on a grey ground, with a hint while it is empty.
@Composable
private fun InputField(value: String, hint: String, modifier: Modifier, onValueChange: (String) -> Unit) {
    // The hint is shown only while value is empty, so it follows the state value rather than
    // focus, and it disappears with the first echoed character.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .background(colorF6F8FA, RoundedCornerShape(8.dp))
            .padding(12.dp),
        textStyle = TextStyle(color = colorThemeWhiteText, fontSize = 14.sp),
        decorationBox = { innerTextField ->
            if (value.isEmpty()) {
                AppText(text = hint, color = colorThemeGrayText, fontSize = 14.sp)
            }
            innerTextField()
        },
    )
}

/**
 * The title is centred across the full bar width, independent of the back icon on the left.
 */
@Composable
private fun TopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .padding(vertical = 10.dp),
    ) {
        // Clickable comes after the start padding, so the 16dp inset is not part of the back
        // button's tap area.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .clickable(onClick = onBack),
        )
        AppText(
            text = "反馈",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
