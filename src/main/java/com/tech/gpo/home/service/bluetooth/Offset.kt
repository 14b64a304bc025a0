/*
 * Named integer positions; CHECKSUM and DATA share the value 6.
 */
package com.tech.gpo.home.service.bluetooth

internal enum class Offset(val value: Int) {
    FLAGS(0),
    MESSAGE_NUMBER(1),
    OFFSET(2),
    CHECKSUM(6),
    
    MESSAGE_LENGTH(8),
    DATA(6),
    FIRST_MESSAGE_DATA(12)
}
