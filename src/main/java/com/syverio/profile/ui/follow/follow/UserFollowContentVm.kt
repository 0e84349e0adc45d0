package com.syverio.profile.ui.follow.follow

/**
 * Log tag named after the view model, visible only in this file.
 */
private const val TAG = "UserFollowContentVm"
