/*
 * Names the two transports, HTTP and MQTT, a connection can use.
 */
package com.tech.gpo.home.domain

enum class ConnectionType {
    HTTP,
    MQTT
}
