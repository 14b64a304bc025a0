/*
 * Carries the full name, email and password entered for a sign-up.
 */
package com.tech.gpo.home.service

data class SignUpDTO(
  val fullName: String,
  val email: String,
  val password: String,
)
