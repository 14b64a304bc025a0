/*
 * Packs serial, metrics and receivedOn into a ThingBLEMetricsDBEntity, in the same positions as
 * the mapper signature of ThingQueriesSelectAllThingBLEMetrics1.
 */
package com.tech.gpo.home

import kotlinx.datetime.Instant

internal object ThingQueriesSelectAllThingBLEMetrics2 : (String, String, Instant) -> ThingBLEMetricsDBEntity {
    override fun invoke(serial: String, metrics: String, receivedOn: Instant): ThingBLEMetricsDBEntity = ThingBLEMetricsDBEntity(
        serial,
        metrics,
        receivedOn
    )
}
