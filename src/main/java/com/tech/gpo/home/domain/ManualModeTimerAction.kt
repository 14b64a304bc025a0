/*
 * TimerAction subtype holding the same two temperatures as ManualModeDTO, without serialization
 * annotations.
 */
package com.tech.gpo.home.domain

data class ManualModeTimerAction(
    val manualModeTemperature: Int,
    val maxSurfaceTemperature: Int,
) : TimerAction()
