package com.syverio.profile.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.getOffsetAnnotations
import com.syverio.designsys.text.AppText

// Time display composables: the two-digit hour, minute and second view,
// the single-digit item, and a tappable text that reports clicks on its
// link annotations.
@Composable
fun RetainTimeView(time: Int, modifier: Modifier = Modifier) {
    // Time is in seconds; 3725 splits into 1 h, 2 min and 5 s and shows as 01:02:05.
    val hour = time / 3600
    val min = (time % 3600) / 60
    val sec = time % 60
    val hString = String.format("%02d", hour)
    val mString = String.format("%02d", min)
    val sString = String.format("%02d", sec)
    // Each field is padded to two digits and split into its tens and units digit, so each digit
    // gets its own box.
    val hH = hString[0].toString().toInt()
    val hL = hString[1].toString().toInt()
    val mH = mString[0].toString().toInt()
    val mL = mString[1].toString().toInt()
    val sH = sString[0].toString().toInt()
    val sL = sString[1].toString().toInt()

    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RetainTimeItem(hH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(hL)
        Spacer(modifier = Modifier.width(2.dp))
        AppText("：", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = colorThemeWhiteText)
        Spacer(modifier = Modifier.width(1.dp))
        RetainTimeItem(mH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(mL)
        Spacer(modifier = Modifier.width(1.dp))
        AppText("：", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = colorThemeWhiteText)
        Spacer(modifier = Modifier.width(2.dp))
        RetainTimeItem(sH)
        Spacer(modifier = Modifier.width(4.dp))
        RetainTimeItem(sL)
    }
}

@Composable
fun RetainTimeItem(num: Int, modifier: Modifier = Modifier) {
    Box(
        modifier
            .width(28.dp)
            .height(32.dp)
            .background(Color(0xFF272D38), RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // Clamps to a single digit, so a value below 0 shows as 0 and one above 9 shows as 9.
        val n = num.coerceIn(0,9)
        AppText(
            text = "$n",
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFFFFDA33)
        )
    }
}

@Composable
fun LinkClickText(
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    align: TextAlign? = null,
    onLinkClick: (String) -> Unit
) {
    // Holds the latest layout from onTextLayout so a tap maps to the current text; a tap before
    // the first layout finds null and does nothing.
    var layoutResult = remember{  mutableStateOf<TextLayoutResult?>(null) }
    // Keyed on onLinkClick, so a new callback gives a new handler instance.
    val tapHandler = remember(onLinkClick) {
        PointerInputEventHandler {
            // Every LINK-tagged annotation at the tapped offset is reported with its item;
            // annotations with other tags are ignored.
            detectTapGestures(
                onTap = {offset -> layoutResult.value?.getOffsetAnnotations(offset)?.filter{it.tag == AnnotatedStringTag.LINK.tag}?.forEach {onLinkClick(it.item)}}
            )
        }
    }
    val modifierFinal = modifier.pointerInput(Unit, tapHandler)
    AppText(
        annotatedText,
        modifierFinal,
        color = Color(0xFFA9A696),
        fontSize = fontSize,
        textAlign = align,
        onTextLayout = { onLayout -> layoutResult.value = onLayout}
    )
}
