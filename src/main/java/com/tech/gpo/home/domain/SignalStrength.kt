/*
 * Maps an RSSI reading in dB to the strongest level whose minimum it reaches.
 */
package com.tech.gpo.home.domain

enum class SignalStrength(val minDB: Int) {
    VERY_BAD(Int.MIN_VALUE),
    BAD(-90),
    MEDIUM(-80),
    GOOD(-60),
    EXCELLENT(-50);

    companion object {
        fun fromRssi(rssi: Int): SignalStrength {
            for (strength in entries.reversed()) {
                // Levels are checked strongest first, so -70 misses -50 and -60 and returns
                // MEDIUM.
                if (rssi >= strength.minDB) return strength
            }
            return VERY_BAD
        }
    }
}
