/*
 * Runs CommonModuleInitializer.create on the Robolectric application, then checks that
 * AppBuildConfig holds the same values as the generated BuildConfig.
 */
package com.syverio.common

import com.syverio.shutiaonovel.BuildConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Start-up reads the app's BuildConfig by reflection; a build without a channel gets ST_DEFAULT. */
@RunWith(RobolectricTestRunner::class)
class CommonModuleInitializerTest {

    @Test
    fun buildConfigReachesAppBuildConfig() {
        CommonModuleInitializer().create(RuntimeEnvironment.getApplication())
        assertEquals(BuildConfig.BASE_URL, AppBuildConfig.baseUrl)
        assertEquals(BuildConfig.CHANNEL, AppBuildConfig.channel)
        assertEquals(BuildConfig.BASE_URL_SHARE, AppBuildConfig.baseUrlShare)
        assertEquals(BuildConfig.WELFARE_URL, AppBuildConfig.welfareUrl)
        // vasdollyChannel has no BuildConfig field to compare with, so the fallback name is
        // expected here.
        assertEquals("ST_DEFAULT", AppBuildConfig.vasdollyChannel)
    }
}
