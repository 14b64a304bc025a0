/*
 * Builds a name-change callback that first saves the new name through the view model, then passes
 * the same string to setThingName.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel

internal fun saveThingNameAndNotify(
    viewModel: RegistrationSuccessViewModel,
    setThingName: (String) -> Unit,
): (String) -> Unit = { newThingName ->
    viewModel.saveNewThingName(newThingName)
    setThingName(newThingName)
}
