/*
 * Passes DeviceConnectionService's server-registration and claim-ownership step states to the
 * registration screen as read-only StateFlows, and forwards board registration to the service.
 * Both flows are read from the service once, at construction, so collectors observe the service's
 * own state while registerBoard runs.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.registation

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.BoardRegistrationResult
import com.tech.gpo.home.service.BoardRegistrationStepState
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.communication.command.Recipient

import kotlinx.coroutines.flow.StateFlow

class RegistrationStatusViewModel(
    private val deviceConnectionService: DeviceConnectionService,
) : ViewModel() {

    private val _serverRegistrationState: StateFlow<BoardRegistrationStepState> =
        deviceConnectionService.serverRegistrationState

    private val _claimOwnershipState: StateFlow<BoardRegistrationStepState> =
        deviceConnectionService.claimOwnershipState

    val claimOwnershipState: StateFlow<BoardRegistrationStepState>
        get() = _claimOwnershipState

    val serverRegistrationState: StateFlow<BoardRegistrationStepState>
        get() = _serverRegistrationState

    /**
     * Unlike the PIN view model, this one takes the serial on each call rather than at
     * construction, so a caller must supply the same serial it authenticated.
     */
    suspend fun registerBoard(serial: String, recipient: Recipient, canBeReassigned: Boolean): BoardRegistrationResult {
        return deviceConnectionService.registerBoard(serial, recipient, canBeReassigned)
    }
}
