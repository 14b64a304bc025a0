/*
 * Sealed root of timer actions, so conversions can switch on it exhaustively.
 */
package com.tech.gpo.home.domain

sealed class TimerAction
