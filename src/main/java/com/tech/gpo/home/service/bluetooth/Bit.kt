/*
 * Bit positions of the first-part and last-part flags in a part header.
 */
package com.tech.gpo.home.service.bluetooth

enum class Bit(val value: Int) {
    IS_FIRST(0), IS_LAST(1)
}
