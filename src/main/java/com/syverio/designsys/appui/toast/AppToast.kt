/*
 * Draws toast overlays in Compose: AppToast picks a layout by type, sending Normal to a text-only
 * box placed by position and every other type to a 150dp square with an icon taken from the type's
 * iconId. AppLoadingToast puts the icon layout in a Dialog that cannot be dismissed and sets
 * cancelable, so taps and back presses are absorbed while it shows.
 */
package com.syverio.designsys.appui.toast

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle

@Composable
fun AppToast(
    text: String,
    position: AppToastPosition = AppToastPosition.Center,
    cancelable: Boolean = false,
    type: AppToastType = AppToastType.Normal
) {
    when (type) {
        AppToastType.Normal -> AppNormalToast(text, position)
        else -> {
            // Only the icon layout receives cancelable and only the text layout receives position,
            // so each argument has no effect on the other path. A non-Normal type whose iconId is
            // null throws here.
            AppIconToast(text,cancelable, icon = {
                Icon(
                    painter = painterResource(type.iconId!!),
                    contentDescription = type.name,
                    modifier = Modifier.size(50.dp),
                    tint = Color.White
                )
            })
        }
    }

}

@Composable
fun AppNormalToast(
    text: String,
    position: AppToastPosition = AppToastPosition.Center
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Position aligns the toast inside a centred box that is 70% of the parent, keeping it 15%
        // in from each edge; on a 400dp wide screen a start-aligned toast begins at 60dp.
        Box(Modifier.fillMaxSize(0.7f), contentAlignment = position.contentAlignment) {
            Box(
                Modifier
                    .background(Color.Black.copy(alpha = 0.7f), AppShape.RC.v8)
                    .padding(horizontal = 24.dp, vertical = 8.dp), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text, style = AppTextStyle.normal.white.default
                )
            }
        }

    }
}

@Composable
fun AppIconToast(
    text: String,
    cancelable:Boolean = false,
    icon: @Composable  () -> Unit
){
    // The overlay fills the whole parent, so the empty tap detector below catches taps anywhere,
    // not only on the square.
    var modifier = Modifier.fillMaxSize()
    if (cancelable){
        // Consume taps so they don't reach content behind the toast
        modifier = modifier.pointerInput(Unit) {
            detectTapGestures { }
        }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        Column(
            Modifier
                .size(150.dp)
                .background(Color.Black.copy(alpha = 0.7f), AppShape.RC.v8),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            icon()
            // With an empty string the icon shows alone, centred in the square.
            if (text.isNotEmpty()){
                Text(text = text, style = AppTextStyle.normal.white.default, modifier = Modifier.padding(top = 16.dp))
            }
        }
    }
    if(cancelable){
        // Swallow back presses while the toast is shown
        BackHandler (true){

        }
    }
}

@Composable
fun AppLoadingToast(
    text:String = ""
){
    // Back presses and outside clicks are turned off, so the dialog stays until the caller stops
    // composing it.
    Dialog(onDismissRequest = { },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        AppIconToast(text,cancelable = true, icon = ComposableSingletonsAppToastKt.`lambda-1`)
    }

}
