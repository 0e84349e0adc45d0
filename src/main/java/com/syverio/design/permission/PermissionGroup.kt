/*
 * Maps each named scenario to the Android manifest permission strings it needs, as singletons
 * except Custom, which wraps whatever list it is given. Several lists depend on the device's API
 * level, read when each object is first initialized, so a group can be empty on older devices and
 * callers must cope with an empty permissions list.
 */
package com.syverio.design.permission

import android.Manifest
import android.os.Build

/**
 * Predefined permission groups for common scenarios.
 *
 * Use these instead of manually specifying individual permissions.
 */
sealed class PermissionGroup(val permissions: List<String>) {

    /** Camera permission */
    object Camera : PermissionGroup(
        listOf(Manifest.permission.CAMERA)
    )

    /** Microphone/Audio permission */
    object Microphone : PermissionGroup(
        listOf(Manifest.permission.RECORD_AUDIO)
    )

    /** Location permissions (both fine and coarse) */
    object Location : PermissionGroup(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    /** Background location permission (API 29+) */
    object BackgroundLocation : PermissionGroup(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            /**
             * From API 29 background location is its own permission, requested apart from the
             * Location group.
             */
            listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            // Below API 29 this group is empty, so any check or request over it has nothing to ask
            // for.
            emptyList()
        }
    )

    /** Contacts permissions */
    object Contacts : PermissionGroup(
        listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    )

    /** Calendar permissions */
    object Calendar : PermissionGroup(
        listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    )

    /** Phone permissions */
    object Phone : PermissionGroup(
        listOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
        )
    )

    /** SMS permissions */
    object SMS : PermissionGroup(
        listOf(
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
        )
    )

    /** Storage permissions */
    object Storage : PermissionGroup(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and newer split storage reads into three per-media permissions, so this list
            // has three entries.
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 to 32 only the read permission is listed; write access is not requested
            // from API 30 onward.
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            // Up to API 29 both read and write are listed, for example two entries on an API 28
            // device.
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
    )

    /** Notification permission (API 33+) */
    object Notifications : PermissionGroup(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 posting notifications needs this runtime permission.
            listOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Before API 33 the list is empty, so the group has nothing to request.
            emptyList()
        }
    )

    /** Custom permission group */
    class Custom(permissions: List<String>) : PermissionGroup(permissions)
}
