/*
 * Stores each incoming metric in the repository and, for BLE metrics with a raw payload, uploads
 * it in the background. An upload that returns UNKNOWN_ERROR is saved with a timestamp, and
 * uploadAndClearSavedBLEMetrics later retries all saved rows as one batch per serial. A mutex lets
 * saving and the retry batch run only one at a time, so a row saved during a batch cannot be
 * deleted along with that serial's uploaded rows.
 */
package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.metrics.ReceivedThingMetrics
import com.tech.gpo.home.domain.metrics.ThingMetricsSource
import com.tech.gpo.home.network.api.MetricsAPI
import com.tech.gpo.home.network.api.MetricsUploadResult
import com.tech.gpo.home.network.api.MetricsWithTimestampDTO
import com.tech.gpo.home.repository.ThingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

class ThingMetricsService(
    private val thingRepository: ThingRepository,
    private val metricsAPI: MetricsAPI
) {

    private val localScope = CoroutineScope(Dispatchers.IO)
    private val savedBLEMetricsMutex = Mutex()

    fun processThingMetrics(metrics: ReceivedThingMetrics) {
        thingRepository.updateThingMetric(metrics.serial, metrics.metrics)
        asyncUploadOrSaveCurrentBLEMetrics(metrics.serial, metrics.rawMetrics, metrics.source)
    }

    private fun asyncUploadOrSaveCurrentBLEMetrics(serial: String, rawMetrics: String?, source: ThingMetricsSource) {
        // Non-BLE metrics, or metrics with no raw payload, are only stored locally.
        if (source == ThingMetricsSource.BLE && rawMetrics != null)
            localScope.launch {
                val uploadResponse = metricsAPI.uploadCurrentMetrics(serial, rawMetrics)
                if (uploadResponse == MetricsUploadResult.UNKNOWN_ERROR)
                    // The timestamp is taken before waiting for the lock, so it records when the
                    // upload failed, not when the row was written.
                    Clock.System.now().let { now ->
                        savedBLEMetricsMutex.withLock { thingRepository.saveThingBLEMetrics(serial, rawMetrics, now) }
                    }
            }

    }

    internal suspend fun uploadAndClearSavedBLEMetrics() {
        // The lock is held across all network uploads, so new saves wait until the whole batch is
        // deleted.
        savedBLEMetricsMutex.withLock { thingRepository
            .getAllThingBLEMetrics()
            .groupBy { it.serial }
            .mapValues { (_, value) ->
                value.map { metrics ->
                    MetricsWithTimestampDTO(metrics.metrics, metrics.receivedOn)
                }
            }
            .mapValues { (serial, metrics) -> metricsAPI.uploadMetrics(serial, metrics) }
            // Saved metrics are kept only when the upload failed with an unknown error
            .filterValues { it != MetricsUploadResult.UNKNOWN_ERROR }
            .let { thingRepository.deleteThingBLEMetricsBySerialIn(it.keys) } }
    }
}
