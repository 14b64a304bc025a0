/*
 * Possible states of one board-registration step: not started, completed, or ended in error.
 */
package com.tech.gpo.home.service

enum class BoardRegistrationStepState {
  NOT_STARTED, COMPLETED, ERROR
}
