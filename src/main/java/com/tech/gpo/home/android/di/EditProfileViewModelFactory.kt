/*
 * Builds the edit-profile view model for Koin from the profile service found in the invoking
 * scope. The Scope-plus-parameters-to-ViewModel shape matches a Koin definition lambda.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel
import com.tech.gpo.home.service.ProfileService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditProfileViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		return EditProfileViewModel(p1.get<ProfileService>())
	}
}
