/*
 * No-argument callback that launches a coroutine in the given scope and asks the view model to
 * create a building. The name and address are the ones captured when this object was built, so
 * edited input needs a new instance.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CreateBuildingAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: CreateHomeViewModel,
    private val buildingName: String,
    private val address: String,
    private val navController: NavController,
) : () -> Unit {
    override operator fun invoke() {
        coroutineScope.launch {
            val createdSuccessfully = viewModel.createNewBuilding(
                buildingName = buildingName,
                address = address,
            )

            // On a false result nothing happens here, so the user stays on the current screen.
            if (createdSuccessfully) {
                navController.navigateToCreateBuildingSuccess()
            }
        }
    }
}
