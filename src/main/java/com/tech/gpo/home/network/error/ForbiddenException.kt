package com.tech.gpo.home.network.error

import io.ktor.client.statement.HttpResponse

/**
 * This exception means that the user has not enough access rights to a certain thing.
 */
class ForbiddenException(response: HttpResponse, responseBody: String) : HttpResponseException(response, responseBody)
