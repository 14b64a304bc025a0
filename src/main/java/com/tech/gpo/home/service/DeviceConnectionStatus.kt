/*
 * Lists the lifecycle states of a device connection, with separate connection and authorization
 * failures.
 */
package com.tech.gpo.home.service

enum class DeviceConnectionStatus {
    CONNECTING,
    CONNECTED,
    CONNECTION_FAILED,
    AUTHORIZATION_FAILED,
    DISCONNECTING,
}
