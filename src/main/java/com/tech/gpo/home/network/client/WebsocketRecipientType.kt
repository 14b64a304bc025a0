/*
 * Names a recipient kind and extracts its typed id from a STOMP message, as a Result.
 */
package com.tech.gpo.home.network.client

import org.hildan.krossbow.stomp.frame.StompFrame

interface WebsocketRecipientType<RecipientId> {
    val description: String

    fun parseRecipientId(message: StompFrame.Message): Result<RecipientId>
}
