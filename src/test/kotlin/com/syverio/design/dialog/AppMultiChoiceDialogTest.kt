/*
 * Confirming a multi-choice dialog shown through AppDialogManager's host must close that dialog
 * while keeping the alert that its onConfirm callback opens, checked with Robolectric and a
 * Compose test rule.
 */
package com.syverio.design.dialog

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The multi-choice dialog shown through the app's dialog host. */
@RunWith(RobolectricTestRunner::class)
class AppMultiChoiceDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * AppDialogManager is reached statically, so dialogs left open would outlast the test;
     * dismissing them all after each test keeps one run from showing another's dialogs.
     */
    @After
    fun tearDown() = AppDialogManager.dismissAll()

    @Test
    fun confirmClosesThisDialogAndKeepsTheOneItsCallbackShows() {
        rule.setContent { AppDialogManager.AppDialogHost() }
        // The dialog is shown on the UI thread once composition is idle, after the host that draws
        // it is in place.
        rule.runOnIdle {
            showAppMultiChoiceDialog(
                title = "选择语言",
                items = listOf(MultiChoiceItem("English")),
                onConfirm = { showAppAlertDialog(title = "已保存") },
            )
        }
        rule.onNodeWithText("确认").performClick()
        // The alert opened from inside onConfirm exists after the click, so closing the confirmed
        // dialog did not take the new one with it.
        rule.onNodeWithText("已保存").assertExists()
        rule.onNodeWithText("选择语言").assertDoesNotExist()
    }
}
