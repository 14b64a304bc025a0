/*
 * A shared command that posts to the buzzer signal path, given only that path.
 */
package com.tech.gpo.home.service.communication.command

object BuzzerSignalCommand : PostCommand("/api/protected/buzzer/signal")
