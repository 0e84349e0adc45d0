package com.syverio.home.ui.h5

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.syverio.model.common.ChannelResp
import android.os.Looper
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import java.time.Duration

/** The H5 channel: the page its ViewModel keeps across a new Activity (a rotation). */
@RunWith(RobolectricTestRunner::class)
class H5ContentTest {

    @Test
    fun aRecreatedActivityShowsTheKeptPageOnItsOwnContext() {
        val resp = ChannelResp(id = "h5", url = "https://example.com/")
        val vm = H5VM(H5Params(resp, emptyMap()))
        // The first composition runs as the content is set (the loading bar's animation would
        // keep an idling looper busy for good).
        fun show() = Robolectric.buildActivity(ComponentActivity::class.java).setup().also {
            it.get().setContent { H5Content(pageIndex = 0, resp = resp, errorHeight = 100.dp, refreshState = false, isForeground = true, vm = vm) }
        }
        fun shownIn() = (vm.getWebView().context as ContextWrapper).baseContext
        show().pause().stop().destroy()
        // Out of the screen, the kept view holds the application rather than the dead Activity.
        assertSame(ApplicationProvider.getApplicationContext<Context>(), shownIn())
        // The new Activity is destroyed too, and its last frames run, so no work of its composition
        // is left queued for later tests.
        show().also { assertSame(it.get(), shownIn()) }.pause().stop().destroy()
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
