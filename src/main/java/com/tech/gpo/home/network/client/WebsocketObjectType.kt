/*
 * Each kind of object that can arrive over the websocket is tied to the type its message body is
 * decoded into, and to a label used in log and error text.
 */
package com.tech.gpo.home.network.client

import kotlinx.serialization.json.JsonElement

sealed class WebsocketObjectType<T>(val description: String) {
    data object BuildingConfiguration :
        WebsocketObjectType<com.tech.gpo.home.domain.configuration.BuildingConfiguration>(
            description = "configuration",
        )

    data object GroupConfiguration :
        WebsocketObjectType<com.tech.gpo.home.domain.configuration.GroupConfiguration>(
            description = "configuration",
        )

    /**
     * Thing configuration and metrics stay as raw JSON trees, and all three configuration kinds
     * share the same label.
     */
    data object ThingConfiguration : WebsocketObjectType<JsonElement>(
        description = "configuration",
    )

    data object OnlineStatus : WebsocketObjectType<Boolean>(
        description = "online status",
    )

    data object Metrics : WebsocketObjectType<JsonElement>(
        description = "metrics",
    )
}
