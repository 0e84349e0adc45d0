package com.syverio.home.ui.beauty.all

/**
 * Log tag for this file, kept private to it.
 */
private const val TAG = "BeautyAllContentVm"
