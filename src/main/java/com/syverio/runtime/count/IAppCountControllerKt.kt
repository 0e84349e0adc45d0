/*
 * Default retention countdown length, used by resetRetainCountDown when no time is passed.
 */
@file:JvmName("IAppCountControllerKt")

package com.syverio.runtime.count

const val Count_DownTime_Retain = 120
