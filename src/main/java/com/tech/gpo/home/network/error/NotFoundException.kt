package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse

/**
 * Thrown when the server answers with 404 Not Found.
 */
class NotFoundException(response: HttpResponse, responseBody: String) : HttpResponseException(response, responseBody)
