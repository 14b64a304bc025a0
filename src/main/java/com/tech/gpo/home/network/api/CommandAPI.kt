/*
 * Exchanges device commands with a server over the given HttpClient: it reads a device's
 * unprocessed commands page by page, posts a new command for a recipient, and posts command
 * responses for a device. Each request is built in an HttpRequestBuilder, run through
 * HttpStatement and decoded from the response body. Any exception other than coroutine
 * cancellation becomes a failed Result, so callers handle errors without try/catch.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.communication.command.Command
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.Recipient
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Used both as the requested page size and as the test for whether more pages may follow.
 */
private const val COMMAND_PAGE_SIZE = 20

class CommandAPI(
    private val httpClient: HttpClient
) {
    /** Henter alle sider med ventende kommandoer til en side er mindre enn [COMMAND_PAGE_SIZE]. */
    internal suspend fun getPendingCommands(serial: String): Result<List<Command>> {
        val commands = ArrayList<Command>()
        var page = 0
        while (true) {
            // A failure on any page discards the pages already fetched and returns that failure.
            val batch = getPendingCommandsPage(serial, page).getOrElse { return Result.failure(it) }
            commands.addAll(batch)
            page++
            if (batch.size != COMMAND_PAGE_SIZE) {
                // With 45 pending commands, pages 0 and 1 hold 20 each and page 2 holds 5, so the
                // loop stops after three requests; with exactly 40, a third request returns an
                // empty page before it stops.
                return Result.success(commands)
            }
        }
    }

    private suspend fun getPendingCommandsPage(serial: String, page: Int): Result<List<Command>> {
        val path = Endpoints.thingUnprocessedCommands(serial)
        return try {
            val builder = HttpRequestBuilder()
            builder.url(path)
            builder.parameter("sort", "id")
            builder.parameter("page", page)
            builder.parameter("size", COMMAND_PAGE_SIZE)
            builder.method = HttpMethod.Get
            val response = HttpStatement(builder, httpClient).execute()
            Result.success(response.body<List<Command>>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun sendCommand(
        recipient: Recipient,
        command: Command,
    ): Result<List<Int>> {
        val dto = CommandDTO(recipient, command)
        return try {
            val builder = HttpRequestBuilder()
            builder.url("/api/enduser/v1/command")
            builder.method = HttpMethod.Post
            builder.contentType(ContentType.Application.Json)
            builder.setBody(dto)
            val response = HttpStatement(builder, httpClient).execute()
            Result.success(response.body<List<Int>>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun uploadCommandResponses(
        serial: String,
        responses: List<CommandResponse>,
    ): Result<Unit> {
        val path = Endpoints.thingCommandResponses(serial)
        return try {
            val builder = HttpRequestBuilder()
            builder.url(path)
            builder.method = HttpMethod.Post
            builder.contentType(ContentType.Application.Json)
            builder.setBody(responses)
            val response = HttpStatement(builder, httpClient).execute()
            // Success only means the request and body decoding threw nothing.
            Result.success(response.body<Unit>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
