/*
 * Bit positions within the advertised flags byte that toAdvertisingData tests.
 */
package com.tech.gpo.home.service.bluetooth

enum class FlagsBit(val value: Int) {
    HAS_OWNER(0), CAN_BE_REASSIGNED(1), READY(2)
}
