/*
 * Hilt application entry point that, on creation, runs the App Startup initializers for the common
 * module and then MMKV, in that order.
 */
package com.syverio.shutiaonovel

import androidx.startup.AppInitializer

import com.dylanc.mmkv.MMKVInitializer
import com.syverio.common.CommonModuleInitializer

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        val appInitializer = AppInitializer.getInstance(this)
        appInitializer.initializeComponent(CommonModuleInitializer::class.java)
        appInitializer.initializeComponent(MMKVInitializer::class.java)
    }

}
