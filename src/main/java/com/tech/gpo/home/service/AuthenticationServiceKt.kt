package com.tech.gpo.home.service

import com.tech.gpo.home.utils.isValidEmail

/**
 * Only the first failing check is returned; sign-in does not check email format.
 */
internal fun SignInDTO.validate(): SignInError {
  return when {
    email.isBlank() -> SignInError.EmptyEmail
    password.isBlank() -> SignInError.EmptyPassword
    password.length < 4 -> SignInError.PasswordTooShort
    else -> SignInError.None
  }
}

internal fun SignUpDTO.validate(): SignUpError {
  return when {
    fullName.isBlank() -> SignUpError.EmptyName
    email.isBlank() -> SignUpError.EmptyEmail
    !this.email.isValidEmail() -> SignUpError.InvalidEmail
    password.isBlank() -> SignUpError.EmptyPassword
    // Length counts spaces, so "ab c" fails and "abcd" passes.
    password.length < 4 -> SignUpError.PasswordTooShort
    else -> SignUpError.None
  }
}
