/*
 * Wraps account deletion as a callable object; each invocation forwards directly to deleteAccount
 * on the held edit-profile view model.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel

class DeleteAccountAction(private val viewModel: EditProfileViewModel) { operator fun invoke() { viewModel.deleteAccount() } }
