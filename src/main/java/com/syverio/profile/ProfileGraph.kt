package com.syverio.profile

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * Marks destinations that belong to the profile navigation graph.
 */
@NavGraph
annotation class ProfileGraph
