package com.tech.gpo.home.domain.configuration

/**
 * Both sensor alerts together collapse into SENS_BOTH_BROKEN; otherwise the set comes back
 * unchanged.
 */
internal fun Set<ThingAlert>.combineSensorAlerts() =
    if (contains(ThingAlert.SENS_IN_BROKEN) and contains(ThingAlert.SENS_OUT_BROKEN)) {
        this - listOf(
            ThingAlert.SENS_IN_BROKEN,
            ThingAlert.SENS_OUT_BROKEN
        ) + ThingAlert.SENS_BOTH_BROKEN
    } else this
