/*
 * Contract for a retention countdown with reset, start, pause, resume and dispose controls, plus
 * cross-day and server-time checks.
 */
package com.syverio.runtime.count

interface IAppCountController {
    val canRetain: Boolean
    val retainRemainTime: Int
    fun resetRetainCountDown(time: Int = Count_DownTime_Retain)
    fun startRetainCountDown()
    fun pauseRetainCountDown()
    fun resumeRetainCountDown()
    fun disposeRetainCountDown()
    fun isUsedCrossDay(): Boolean
    fun refreshServerTime()
}
