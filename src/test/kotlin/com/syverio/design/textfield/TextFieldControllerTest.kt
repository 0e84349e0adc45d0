/*
 * Plain JUnit checks of TextFieldController: each test builds a controller from a TextFieldConfig,
 * calls setText, and reads the controller's state value. The tests cover length cutting with
 * Chinese counted as two, emoji kept whole when cut, line limits, and a formatter whose output is
 * validated and passed to onTextChanged.
 */
package com.syverio.design.textfield

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The input limits and checks of the controlled text field (phone, code and password inputs). */
class TextFieldControllerTest {

    @Test
    fun inputOverTheLengthLimitIsCutCountingChineseAsTwo() {
        val controller = TextFieldController(
            config = TextFieldConfig(inputLimit = InputLimit(maxLength = 3, countChineseAsTwo = true, showLimitHint = true))
        )
        // a counts 1 and 中 counts 2, which reaches the limit of 3, so b would make 4 and is cut;
        // showLimitHint then marks the state as an error.
        controller.setText("a中b")
        val state = controller.state.value
        assertEquals("a中", state.text)
        assertTrue(state.isError)
        assertEquals("已达到最大字符长度限制 3 (中文字符计为2个长度)", state.errorMessage)
    }

    @Test
    fun pastedTextOverTheLimitKeepsWholeEmojiAndCountsWhatIsKept() {
        val controller = TextFieldController(config = TextFieldConfig(inputLimit = InputLimit(maxLength = 3)))
        // The emoji is one surrogate pair; cutting at 3 would split it, so the whole pair is
        // dropped and the length is 2.
        controller.setText("ab\uD83D\uDE00")
        assertEquals("ab", controller.state.value.text)
        assertEquals(2, controller.state.value.currentLength)
    }

    @Test
    fun inputOverTheLineLimitKeepsTheFirstLines() {
        val controller = TextFieldController(
            config = TextFieldConfig(inputLimit = InputLimit(maxLines = 2, showLimitHint = true))
        )
        // Two newlines make three lines, so the third line is dropped together with the newline
        // before it.
        controller.setText("a\nb\nc")
        assertEquals("a\nb", controller.state.value.text)
        assertEquals("已达到最大行数限制 2", controller.state.value.errorMessage)
    }

    @Test
    fun formattedTextIsValidatedAndReported() {
        val changes = mutableListOf<String>()
        val controller = TextFieldController(
            config = TextFieldConfig(
                validator = { it.length == 11 },
                formatter = { it.filter(Char::isDigit) },
                onTextChanged = { changes += it },
            )
        )
        // The formatter leaves 1380000, which is seven digits, so the 11-digit validator fails and
        // the error message is set.
        controller.setText("138-0000")
        assertTrue(controller.state.value.isError)
        assertEquals("输入内容无效", controller.state.value.errorMessage)

        controller.setText("138 0000 0000")
        assertEquals("13800000000", controller.state.value.text)
        assertFalse(controller.state.value.isError)
        // onTextChanged receives the formatted text once per setText, including the invalid value.
        assertEquals(listOf("1380000", "13800000000"), changes)
    }
}
