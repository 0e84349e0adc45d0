package com.syverio.profile.ui.follow.fan

/**
 * File-private, so other files can declare their own TAG without clashing.
 */
private const val TAG = "UserFanContentVm"
