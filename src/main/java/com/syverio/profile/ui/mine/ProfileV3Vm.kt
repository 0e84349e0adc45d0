package com.syverio.profile.ui.mine

/**
 * File-private, so other files in this package cannot use this tag.
 */
private const val TAG = "ProfileV3Vm"
