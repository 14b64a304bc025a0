/*
 * Two-value enum, SERVER then BLE, whose ordinals follow that declaration order.
 */
package com.tech.gpo.home.service.communication.command

enum class ThingConfigurationSource {
    SERVER,
    BLE
}
