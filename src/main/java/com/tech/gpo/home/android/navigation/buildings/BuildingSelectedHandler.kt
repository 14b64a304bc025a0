/*
 * A building id callback that launches a coroutine in the given scope to make that building the
 * active one in the main view model.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.navigation.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BuildingSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val mainViewModel: MainViewModel,
) : ((Long) -> Unit) {

    override fun invoke(id: Long) {
        coroutineScope.launch {
            mainViewModel.setActiveBuilding(id)
        }
    }

}
