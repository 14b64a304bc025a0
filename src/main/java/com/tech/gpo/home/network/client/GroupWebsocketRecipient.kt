package com.tech.gpo.home.network.client

import com.tech.gpo.home.service.communication.command.ParseException
import org.hildan.krossbow.stomp.frame.StompFrame

/**
 * Reads a group id from a STOMP message's destination header and returns it in a Result, so a
 * parse failure comes back as a failure instead of being thrown.
 */
data object GroupWebsocketRecipient: WebsocketRecipientType<Long> {
    override val description = "group"
    override fun parseRecipientId(message: StompFrame.Message) = runCatching {
        // The whole destination must match the regex; a missing group 1 or text that is not a Long
        // raises ParseException, which runCatching captures.
        val groupId = websocketTopicGroupIdRegex.matchEntire(message.headers.destination)?.groupValues?.getOrNull(1)?.toLongOrNull()
            ?: throw ParseException("Error parsing group id from websocket topic: ${message.headers.destination}")
        groupId
    }
}
