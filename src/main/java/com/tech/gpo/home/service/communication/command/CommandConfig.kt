package com.tech.gpo.home.service.communication.command

/**
 * The commands one action sends, in order.
 */
sealed class CommandConfig(
    val commands: List<Command>,
)
