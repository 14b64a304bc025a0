package com.tech.gpo.home.network.client

import com.tech.gpo.home.service.communication.command.ParseException
import org.hildan.krossbow.stomp.frame.StompFrame

/**
 * Reads a thing serial from a STOMP message's destination header and returns it in a Result, with
 * a parse failure coming back as a failure.
 */
data object ThingWebsocketRecipient: WebsocketRecipientType<String> {
    override val description = "thing"
    override fun parseRecipientId(message: StompFrame.Message) = runCatching {
        // Whatever text group 1 captures becomes the serial unchanged; ParseException is raised
        // only when the match or group is missing.
        val serial = websocketTopicThingSerialRegex.matchEntire(message.headers.destination)?.groupValues?.getOrNull(1)
            ?: throw ParseException("Error parsing thing serial from websocket topic: ${message.headers.destination}")
        serial
    }
}
