/*
 * Wi-Fi connection states, each carrying a fixed integer code from 0 to 5.
 */
package com.tech.gpo.home.domain.metrics

enum class WifiStatus(
    val encodedValue: Int
) {
    DISABLED(0),
    ENABLED(1),
    CONNECTING(2),
    NOT_AVAILABLE(3),
    CONNECTED(4),
    DISCONNECTED(5)
}
