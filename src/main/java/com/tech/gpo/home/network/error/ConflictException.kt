/*
 * Marks a 409 Conflict response; handleHttpResponseException throws it for that status.
 */
package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse

class ConflictException(response: HttpResponse, responseBody: String) : HttpResponseException(response, responseBody)
