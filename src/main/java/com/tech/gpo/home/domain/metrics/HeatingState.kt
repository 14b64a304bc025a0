/*
 * Heater operating states, each paired with a distinct integer code.
 */
package com.tech.gpo.home.domain.metrics

enum class HeatingState(val encodedValue: Int) {
    IDLE(0),
    HEATING(1),
    OVERHEATED(2),
    COOLING(3),
    MAINTAINING(4);
}
