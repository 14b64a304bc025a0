/*
 * Outcomes of registering a board: success, a registration failure, or a thing-resolution failure.
 */
package com.tech.gpo.home.service

enum class BoardRegistrationResult {
  SUCCESS, REGISTRATION_ERROR, THING_RESOLUTION_ERROR
}
