/*
 * Forwards each Int temperature to the main view model's setTimerMaxSurfaceTemperature without
 * conversion, so any bounds are the receiver's concern.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.navigation.MainViewModel

class SetTimerMaxSurfaceTemperatureReference(private val receiver: MainViewModel) : (Int) -> Unit {
    override fun invoke(temperature: Int) = receiver.setTimerMaxSurfaceTemperature(temperature)
}
