/*
 * Registers a board for the recipient held by the main view model, suspends until a result comes
 * back, and then navigates according to that result.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.main.navigateBackToHome
import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusViewModel
import com.tech.gpo.home.service.BoardRegistrationResult

suspend fun registerBoardAndNavigate(
    viewModel: RegistrationStatusViewModel,
    serial: String,
    mainViewModel: MainViewModel,
    canBeReassigned: Boolean,
    navController: NavController
) {
    // The recipient is read from the main view model at the moment of the call.
    val registrationResult = viewModel.registerBoard(
        serial = serial,
        recipient = mainViewModel.recipient,
        canBeReassigned = canBeReassigned
    )

    // Any result other than the two listed leaves the current screen in place.
    when (registrationResult) {
        BoardRegistrationResult.SUCCESS                -> navController.navigateToConnectionSuccess(serial)
        // A thing resolution error leaves the whole add-device flow and returns to home.
        BoardRegistrationResult.THING_RESOLUTION_ERROR -> navController.navigateBackToHome()
        else                                           -> {}
    }
}
