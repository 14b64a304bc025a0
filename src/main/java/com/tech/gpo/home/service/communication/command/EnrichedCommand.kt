/*
 * Pairs a command with a typed recipient and a priority.
 */
package com.tech.gpo.home.service.communication.command

data class EnrichedCommand<RecipientType : Recipient>(
    val recipient: RecipientType,
    val command: Command,
    val priority: CommandPriority,
)
