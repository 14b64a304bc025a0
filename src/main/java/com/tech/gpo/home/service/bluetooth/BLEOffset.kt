package com.tech.gpo.home.service.bluetooth

enum class BLEOffset(val value: Int) {
    VERSION(0), // Byte
    FIRMWARE_REVISION(1), // Byte
    FIRMWARE_MINOR(2), // Byte
    FIRMWARE_MAJOR(3), // Byte
    DEVICE_TYPE(4), // Byte
    BOARD_TIME(5), // UInt32. Since 1970
    INNER_TEMPERATURE(9), // Int16
    OUTER_TEMPERATURE(11), // Int16
    VOLTAGE(13), // UInt16
    CURRENT(15), // UInt16
    SERIAL(17), // 11 bytes
    FLAGS(28), // UInt 8 : 0 - has owner, 1 - can be reassigned, 2 - ready, ...
    RESERVED(29), // 5 reserved bytes
    END(34)
}
