/*
 * Serializable sealed root type, so its subclasses must live in this package and module.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
sealed class Metric
