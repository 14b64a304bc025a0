/*
 * Stores an Instant as whole epoch seconds, so any fraction of a second is dropped when encoding.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant

object InstantAdapter : ColumnAdapter<Instant, Long> {
    override fun decode(databaseValue: Long): Instant = Instant.fromEpochSeconds(databaseValue)
    override fun encode(value: Instant): Long = value.epochSeconds
}
