/*
 * Serializable wrapper around an optional BLEStatus, which defaults to null when absent.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class BLEData(
    val status: BLEStatus? = null
)
