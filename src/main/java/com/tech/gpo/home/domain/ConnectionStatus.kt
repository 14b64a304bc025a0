/*
 * Whether a connection is down, or up over HTTP or MQTT.
 */
package com.tech.gpo.home.domain

enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTED_HTTP,
    CONNECTED_MQTT
}
