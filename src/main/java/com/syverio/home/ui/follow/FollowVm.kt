package com.syverio.home.ui.follow

/**
 * Log tag for this file; private, so other files keep their own.
 */
private const val TAG = "FollowVm"
