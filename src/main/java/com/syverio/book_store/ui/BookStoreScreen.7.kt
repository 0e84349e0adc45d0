package com.syverio.book_store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

// New-user award dialog: draws the background, the title text, the confirm button and the close icon.
@Composable
private fun NewUserAwardGotDialog(
    description: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Back press dismisses, a tap outside does not, and the dialog is not held to the platform's
    // default width, so the close icon below the card is the only on-screen way out.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(true, false, false)) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The background image sets this box's size, and the text and button are drawn over
            // its lower part.
            Box() {
                Image(
                    painter = painterResource(id = R.drawable.bg_dialog_got_new_user_award),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Capped at two lines so a long description cannot push the button off the
                    // background image.
                    AppText(
                        text = description,
                        color = colorThemeWhiteText,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(23.dp))
                    // The confirm button is a fixed 236x38 pill with its label image centred on
                    // it. Taps are debounced so a fast double tap does not fire onClick twice.
                    Box(
                        modifier = Modifier
                            .size(width = 236.dp, height = 38.dp)
                            .background(
                                color = colorThemeWhiteButtonBG,
                                shape = RoundedCornerShape(9.dp)
                            )
                            .debounceClick { onClick.invoke() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_btn_got_new_user_award),
                            contentDescription = null
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Calls the same callback as a back press, so both ways of closing behave alike.
            Image(
                modifier = Modifier.debounceClick { onDismissRequest.invoke() },
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null
            )
        }
    }
}
