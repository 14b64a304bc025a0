/*
 * Builds a ModeEditViewModel for Koin, supplying the mode id and the two services it needs, all
 * resolved from the given scope.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.navigation.modes.ModeEditViewModel
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ModeEditViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // The id is resolved from the scope by its type Int, not taken from params, so it comes
        // from whatever Int definition the scope holds.
        val id: Int = scope.get()
        val modeService: ModeService = scope.get()
        val profileService: ProfileService = scope.get()

        return ModeEditViewModel(
            modeId = id,
            modeService = modeService,
            profileService = profileService,
        )
    }
}
