/*
 * A shared single-command configuration whose only command is the buzzer signal.
 */
package com.tech.gpo.home.service.communication.command

object BuzzerSignal : SingleCommandConfig(BuzzerSignalCommand)
