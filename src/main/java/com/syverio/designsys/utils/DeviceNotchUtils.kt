/*
 * Detects whether the screen has a display cutout and prepares a window to draw into it. hasNotch
 * matches the lowercase Build.MANUFACTURER against fixed substrings and runs one vendor-specific
 * probe: reflection on a vendor class, a system property, a package-manager feature or a framework
 * boolean resource. If no substring matches, it reads the cutout from the decor view's root window
 * insets on Android P and later. applyNotchAdapter runs a vendor-specific layout change first and
 * then, on P and later, sets short-edges cutout mode for every device.
 */
package com.syverio.designsys.utils

import android.content.Context
import android.os.Build
import android.view.Window
import android.view.WindowManager

object DeviceNotchUtils {

    /**
     * 检查设备是否有刘海屏
     */
    fun hasNotch(window: Window): Boolean {
        // Branches are tried in order and matched by substring, so the first match wins. A matched
        // vendor probe never falls through to the platform inset check, so its false answer is
        // final.
        return when {
            Build.MANUFACTURER.lowercase().contains("huawei") -> hasHuaweiNotch(window)
            Build.MANUFACTURER.lowercase().contains("xiaomi") -> hasXiaomiNotch()
            Build.MANUFACTURER.lowercase().contains("oppo") -> hasOppoNotch(window)
            Build.MANUFACTURER.lowercase().contains("vivo") -> hasVivoNotch(window.context)
            else -> {
                // 原生Android API
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // rootWindowInsets is null while the decor view is not attached, so calling
                    // this too early reports no cutout.
                    window.decorView.rootWindowInsets?.displayCutout != null
                } else {
                    false
                }
            }
        }
    }

    /**
     * 华为刘海屏检测
     */
    private fun hasHuaweiNotch(window: Window): Boolean {
        return try {
            // The vendor class and its static no-arg method are looked up by reflection, so invoke
            // gets a null receiver. A missing class or method, or a failed cast, falls back to the
            // inset check in the catch block.
            val notchClass = Class.forName("com.huawei.android.util.HwNotchSizeUtil")
            val method = notchClass.getMethod("hasNotchInScreen")
            method.invoke(null) as Boolean
        } catch (e: Exception) {
            // 备用方案
            window.decorView.rootWindowInsets?.displayCutout != null
        }
    }

    /**
     * 小米刘海屏检测
     */
    private fun hasXiaomiNotch(): Boolean {
        return try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            // SystemProperties is a hidden platform class reached by reflection. getInt(key, 0)
            // reads an absent property as 0, so only a value of exactly 1 counts as a notch.
            val getMethod = systemPropertiesClass.getMethod("getInt", String::class.java, Int::class.java)
            getMethod.invoke(null, "ro.miui.notch", 0) as Int == 1
        } catch (e: Exception) {
            false
        }
    }

    /**
     * OPPO刘海屏检测
     */
    private fun hasOppoNotch(window: Window): Boolean {
        return try {
            // This branch uses only the package-manager feature flag, with no inset fallback.
            window.context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
        } catch (e: Exception) {
            false
        }
    }

    /**
     * VIVO刘海屏检测
     */
    private fun hasVivoNotch(context: Context): Boolean {
        return try {
            // getIdentifier returns 0 when the resource does not exist, and that case is answered
            // false rather than calling getBoolean.
            val resourceId = context.resources.getIdentifier("vivo_notch_feature", "bool", "android")
            if (resourceId != 0) {
                context.resources.getBoolean(resourceId)
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 应用刘海屏适配
     */
    fun applyNotchAdapter(window: Window) {
        // Only two manufacturers get a vendor step here; every device then reaches the generic P
        // step below, because that step sits outside the when.
        when {
            Build.MANUFACTURER.lowercase().contains("huawei") -> {
                try {
                    val layoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx")
                    val constructor = layoutParamsEx.getConstructor(WindowManager.LayoutParams::class.java)
                    val methodAddHwFlags = layoutParamsEx.getMethod("addHwFlags", Int::class.java)
                    
                    val huaweiFlag = Class.forName("com.huawei.android.view.LayoutParamsEx")
                        .getField("HUAWEI_FLAG_NOTCH_SUPPORT").getInt(null)
                    
                    // Any reflection failure is swallowed, so the generic cutout step still runs.
                    val instance = constructor.newInstance(window.attributes)
                    methodAddHwFlags.invoke(instance, huaweiFlag)
                } catch (e: Exception) {
                    // 适配失败，使用默认处理
                }
            }

            Build.MANUFACTURER.lowercase().contains("xiaomi") -> {
                try {
                    val flags = window.attributes.flags
                    window.attributes = window.attributes.apply {
                        // The existing flags are read first and then ORed with the new flag, so
                        // earlier flags stay set. Assigning window.attributes back is what makes
                        // the window apply the change.
                        this.flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    }
                } catch (e: Exception) {
                    // 适配失败
                }
            }
        }

        // 通用Android P+适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This runs after any vendor step, for every manufacturer on P and later, and
            // overrides any cutout mode set earlier on these attributes.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
}
