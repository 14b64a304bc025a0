/*
 * Timer action variant whose only value is the Mode it carries.
 */
package com.tech.gpo.home.domain

data class CustomModeTimerAction(val mode: Mode) : TimerAction()
