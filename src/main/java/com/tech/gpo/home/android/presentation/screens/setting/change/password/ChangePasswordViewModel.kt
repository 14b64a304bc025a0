/*
 * Holds the current, new and confirmation password fields as Compose state and submits them
 * through ChangePasswordService. The submit is either an authenticated change or a reset with a
 * code. Both paths first check locally that the new and confirmation fields match. Only then is
 * the service called, and its result is stored in error for the UI and also returned.
 */
package com.tech.gpo.home.android.presentation.screens.setting.change.password

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.ChangePasswordDTO
import com.tech.gpo.home.service.ChangePasswordError
import com.tech.gpo.home.service.ChangePasswordService

class ChangePasswordViewModel(
	private val changePasswordService: ChangePasswordService
): ViewModel() {

	var password by mutableStateOf("")
		private set

	var newPassword by mutableStateOf("")
		private set

	var confirmNewPassword by mutableStateOf("")
		private set

	var error by mutableStateOf<ChangePasswordError>(ChangePasswordError.None)
		private set

	/**
	 * All three inputs are stored as typed, spaces included.
	 */
	fun setPassword1(newPassword: String)  {
		this.password = newPassword
	}

	fun setNewPassword1(newNewPassword: String)  {
		newPassword = newNewPassword
	}

	fun setConfirmNewPassword1(newConfirmNewPassword: String)  {
		confirmNewPassword = newConfirmNewPassword
	}

	suspend fun changePassword(): ChangePasswordError {

		// Compared exactly, so a trailing space in one field counts as a mismatch and the service
		// is never called.
		if(newPassword != confirmNewPassword) {
			error = ChangePasswordError.PasswordsDontMatch
			return ChangePasswordError.PasswordsDontMatch
		}

		val changePasswordDTO = ChangePasswordDTO(
			currentPassword = password,
			newPassword = newPassword
		)

		error = changePasswordService.changePassword(changePasswordDTO)

		return error
	}

	suspend fun resetPassword(code:String): Boolean {
		if(newPassword != confirmNewPassword) {
			error = ChangePasswordError.PasswordsDontMatch
			return false
		}

		// The current password field is not sent on this path; only the code and the new password
		// are.
		error = changePasswordService.resetPassword(code, newPassword)

		// True only when the service reports None; any other error stays in error for display.
		return error  == ChangePasswordError.None
	}
}
