/*
 * A query-only payload where salt x produces the query salt=x.
 */
package com.tech.gpo.home.service.communication.command

data class SaltPayload(
    val salt: String,
) : CommandPayload(
    query = "salt=$salt",
)
