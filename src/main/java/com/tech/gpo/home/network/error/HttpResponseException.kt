/*
 * Base for the status-specific exceptions; its message combines status, body, HTTP method and URL.
 */
package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

open class HttpResponseException(response: HttpResponse, responseBody: String) : RuntimeException(
    """
        Got response ${response.status} with body
        $responseBody
        on request ${response.request.method.value} ${response.request.url}
    """
        .trimIndent(),
) {
    /**
     * Parsed once, at construction.
     */
    val errorKey: String? = responseBody.parseErrorKey()
}
