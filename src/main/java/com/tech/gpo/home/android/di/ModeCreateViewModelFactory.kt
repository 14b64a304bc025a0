/*
 * Builds a ModeCreateViewModel for Koin from a ModeService and a ProfileService resolved from the
 * given scope; the params holder is never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.navigation.modes.ModeCreateViewModel
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ModeCreateViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val service = scope.get<ModeService>()
        // Both lookups are by type, so a missing definition for either makes Koin throw before the
        // view model exists.
        val profileService = scope.get<ProfileService>()

        return ModeCreateViewModel(
            modeService = service,
            profileService = profileService,
        )
    }
}
