/*
 * Defines device alert kinds, most paired with an encoded string, and folds the two single-sensor
 * alerts into one combined alert.
 */
package com.tech.gpo.home.domain.configuration

enum class ThingAlert(val encodedValue: String? = null) {
    SENS_OUT_BROKEN("sen_out_br"),
    SENS_IN_BROKEN("sen_in_br"),
    /**
     * Has no encoded value; combineSensorAlerts adds it when both sensor alerts are present.
     */
    SENS_BOTH_BROKEN,
    OVERVOLTAGE("vo_ov"),
    OVERCURRENT("cu_ov"),
    UNDERVOLTAGE("vo_un"),
}

internal fun Set<ThingAlert>.combineSensorAlerts() =
    if (contains(ThingAlert.SENS_IN_BROKEN) and contains(ThingAlert.SENS_OUT_BROKEN)) {
        this - listOf(
            ThingAlert.SENS_IN_BROKEN,
            ThingAlert.SENS_OUT_BROKEN
        ) + ThingAlert.SENS_BOTH_BROKEN
    } else this
