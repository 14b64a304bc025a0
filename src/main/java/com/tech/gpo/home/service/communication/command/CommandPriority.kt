package com.tech.gpo.home.service.communication.command

/**
 * Which transports a command may take, and in which order.
 */
enum class CommandPriority {
    BLUETOOTH_ONLY,
    HTTP_ONLY,
    PREFER_BLUETOOTH,
    PREFER_HTTP
}
