/*
 * These are reified shortcuts over Hilt's EntryPointAccessors. Each one takes the entry-point
 * interface class from the type argument and resolves it from an application, activity, fragment
 * or view scope. The receiver-less variant uses Utils.getApp() as the application.
 */
package com.syverio.common.ext

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import dagger.hilt.android.EntryPointAccessors

/**
 * 应用
 */
inline fun <reified T> appEntryPointAccessors(
): T =
    EntryPointAccessors.fromApplication(Utils.getApp(),  T::class.java)
/**
 * This does the same application-scope lookup, but with the receiver as the component holder
 * instead of Utils.getApp().
 */
inline fun <reified T> Application.entryPointAccessors(
): T =
    EntryPointAccessors.fromApplication(this,  T::class.java)

/**
 * Activity
 */
inline fun <reified T> Activity.entryPointAccessors() =
    EntryPointAccessors.fromActivity(this,  T::class.java)

/**
 * Fragment
 */
inline fun <reified T> Fragment.entryPointAccessors() =
    EntryPointAccessors.fromFragment(this,  T::class.java)

/**
 * View
 */
inline fun <reified T> View.entryPointAccessors() =
    EntryPointAccessors.fromView(this,  T::class.java)
