package com.syverio.book_store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

// The new-user award dialog: background image with a claim button, and a close icon below it.
@Composable
private fun NewUserAwardDialog(
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Back press calls onDismissRequest, but taps outside are ignored. Turning off the platform
    // default width lets the dialog take the width of its own content instead of a fixed platform
    // width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {
        // The caller's modifier applies to this column, not to the Dialog window.
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.TopStart) {

                Image(
                    painter = painterResource(R.drawable.bg_dialog_get_new_user_award),
                    contentDescription = null,
                )

                // The background image decides the Box size, so this text and button sit 38dp
                // above the image's bottom edge, whatever the Box's TopStart default.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {


                    AppText(
                        "\u70b9\u51fb\u9886\u53d6\u5373\u53ef\u7545\u4eab\u65b0\u7528\u6237\u6743\u76ca\uff01",
                        color = colorThemeWhiteText,
                        fontSize = 14.sp,
                    )

                    Spacer(Modifier.height(14.dp))

                    // The fixed 236x38dp box is the tap target; the button image is only centered
                    // inside it.
                    Box(
                        modifier = Modifier
                            .size(width = 236.dp, height = 38.dp)
                            .background(
                                color = colorThemeWhiteButtonBG,
                                shape = RoundedCornerShape(9.dp)
                            )
                            .debounceClick { onClick() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_btn_get_new_user_award),
                            contentDescription = null,
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))

            // The close icon calls the same onDismissRequest as back press, so the caller handles
            // both in one place. Since outside taps do nothing, these are the only ways to close
            // without claiming.
            Image(
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier = Modifier.debounceClick { onDismissRequest() }
            )
        }
    }
}
