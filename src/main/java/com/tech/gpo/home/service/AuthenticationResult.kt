/*
 * Outcomes of an authentication attempt: success, a rejected PIN, or a failed request.
 */
package com.tech.gpo.home.service

enum class AuthenticationResult {
  SUCCESS, WRONG_PIN, REQUEST_ERROR
}
