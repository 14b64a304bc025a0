/*
 * Builds a callback that opens the registration status screen; canBeReassigned is the negation of
 * the state's value, read when the callback runs.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

fun registrationStatusNavigation(
    navController: NavController,
    serial: String,
    cannotBeReassigned: MutableState<Boolean>
) : () -> Unit =
    {
        navController.navigateToDeviceRegistrationStatus(
            serial = serial,
            canBeReassigned = !cannotBeReassigned.value
        )
    }
