/*
 * Reads a building id from a STOMP message's destination header and returns it in a Result, so a
 * parse failure comes back as a failure instead of being thrown.
 */
package com.tech.gpo.home.network.client

import com.tech.gpo.home.service.communication.command.ParseException
import org.hildan.krossbow.stomp.frame.StompFrame

data object BuildingWebsocketRecipient: WebsocketRecipientType<Long> {
    override val description = "building"
    override fun parseRecipientId(message: StompFrame.Message) = runCatching {
        // The whole destination must match the regex; a missing group 1 or text that is not a Long
        // raises ParseException, which runCatching captures.
        val buildingId = websocketTopicBuildingIdRegex.matchEntire(message.headers.destination)?.groupValues?.getOrNull(1)?.toLongOrNull()
            ?: throw ParseException("Error parsing building id from websocket topic: ${message.headers.destination}")
        buildingId
    }
}
