/*
 * Hosts the whole Compose app in one activity. It sets up the splash screen, edge-to-edge drawing
 * and the system bars, routes matching deep links into MainVm, and forwards activity results to
 * the UMeng share SDK. Deep links are checked both at creation and on every new intent, and
 * matches are stored as pending navigation for the UI to act on. The content stacks the app, the
 * dialog host and shared UI components inside the theme.
 */
package com.syverio.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.android.activity.configNavigationBar
import com.syverio.android.activity.configStatusBar
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.appui.AppUIComponents
import com.syverio.main.nav.MainVm
import com.umeng.socialize.UMShareAPI
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainNavActivity : Hilt_MainNavActivity() {

    @Inject
    lateinit var mTokenManager: DataStoreTokenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate for the AndroidX splash API to take
        // over the launch window.
        val splashScreen = installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        configStatusBar()
        configNavigationBar()
        // The condition always returns false, so the splash is not held once the first frame is
        // ready.
        splashScreen.setKeepOnScreenCondition { false }
        handleIntent(intent)
        setContent {
            MainAppTheme {
                MainApp(this)
                AppDialogManager.AppDialogHost()
                AppUIComponents()
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        val data = intent.data
        // A null data fails the safe-call comparison, and only the shutiaonovel scheme with host
        // novelapp counts as a deep link.
        if (data?.scheme == "shutiaonovel" && data.host == "novelapp") {
            // ViewModelProvider on this activity scopes MainVm to the activity's ViewModelStore,
            // so the pending navigation survives configuration changes.
            val vm = ViewModelProvider(this)[MainVm::class.java]
            vm.setPendingNavigation(intent)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The UMeng share SDK receives every activity result after the framework handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleComposeNavIntent(intent)
        handleIntent(intent)
    }

    private fun handleComposeNavIntent(intent: Intent) {
    }
}
