/*
 * Builds an annotated string from one plain part and one link with addClickableText. It then
 * checks the joined text and the annotation and colour span at the link, and checks that
 * firstOrNull runs its action only for a matching tag and item.
 */
package com.syverio.design.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The agreement links of the login and privacy texts: a tap on a link yields its key. */
class AnnotatedStringExtTest {

    @Test
    fun linksCarryTheirKeyAndPlainTextItsOwnWords() {
        val text = buildAnnotatedString {
            addClickableText(AnnotatedStringType.Normal("登录即代表您同意"), Color.Black)
            addClickableText(AnnotatedStringType.Link("agreement", "用户协议"), Color.Blue)
        }
        assertEquals("登录即代表您同意用户协议", text.text)

        val linkStart = text.text.indexOf("用户协议")
        // Passing the same start and end returns the annotations that cover that single offset, as
        // a tap there would.
        val atLink = text.getStringAnnotations(linkStart, linkStart)
        assertEquals(listOf(AnnotatedStringTag.LINK.tag to "agreement"), atLink.map { it.tag to it.item })
        assertEquals(Color.Blue, text.spanStyles.single { it.start == linkStart }.item.color)

        val atPlain = text.getStringAnnotations(0, 0)
        var toggled = 0
        // The plain part also carries an annotation, tagged NORMAL, with its own text as the item.
        atPlain.firstOrNull(AnnotatedStringTag.NORMAL, "登录即代表您同意") { toggled++ }
        // A tag and item that are absent at offset 0 yield null and leave the action unrun.
        assertNull(atPlain.firstOrNull(AnnotatedStringTag.LINK, "agreement") { toggled++ })
        assertEquals(1, toggled)
    }
}
