/*
 * Lists the three choices CameraDialog can report to its caller.
 */
package com.syverio.home.dialog

enum class CameraDialogEvent {
    TakePhoto,
    TakeAlbum,
    Cancel
}
