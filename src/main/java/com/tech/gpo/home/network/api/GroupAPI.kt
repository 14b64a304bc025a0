/*
 * Wraps an injected Ktor HttpClient in suspend calls that fetch, rename and delete thing groups,
 * create them, and add or remove things in them, returning each outcome as a Result. Each method
 * builds a path, sends a JSON body where one is needed, and decodes the reply with body().
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.GroupDTO
import com.tech.gpo.home.domain.GroupHierarchyDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

class GroupAPI(private val httpClient: HttpClient) {

    // Failures are wrapped in the Result; cancellation is rethrown instead.
    internal suspend fun getGroupById(groupId: Long): Result<GroupDTO> {
        // The URL is built outside runCatching, so an exception from Endpoints propagates instead
        // of becoming a failed Result.
        val url = Endpoints.propertyThingGroup(groupId)
        return runCatching {
            // A response that cannot be decoded as GroupDTO also ends up as a failed Result.
            httpClient.get(url).body<GroupDTO>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    internal suspend fun updateGroupName(groupId: Long, groupName: String): Result<Unit> {
        val url = Endpoints.thingGroupName(groupId)
        val dto = GroupNameDTO(groupName)
        return runCatching {
            // body<Unit>() ignores the reply payload. Whether an error status fails the Result
            // depends on how the client is configured.
            httpClient.patch(url) {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }.body<Unit>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    internal suspend fun deleteGroup(groupId: Long): Result<Unit> {
        val url = Endpoints.thingGroup(groupId)
        return runCatching {
            httpClient.delete(url) {
                // Every call sends forceDelete=true as a query parameter; this method has no
                // non-forced variant.
                parameter("forceDelete", true)
            }.body<Unit>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    internal suspend fun createGroup(createGroupDTO: CreateGroupDTO): Result<GroupHierarchyDTO> =
        runCatching {
            // This path is a literal, not one from Endpoints, and it is built inside runCatching.
            val url = "/api/enduser/v1/thing-groups"
            httpClient.post(url) {
                contentType(ContentType.Application.Json)
                setBody(createGroupDTO)
            }.body<GroupHierarchyDTO>()
        }.onFailure { if (it is CancellationException) throw it }

    internal suspend fun assignThing(groupId: Long, thingId: Long): Result<GroupHierarchyDTO> {
        val url = Endpoints.thingGroupThings(groupId)
        val dto = AssignThingToGroupDTO(thingId)
        return runCatching {
            httpClient.post(url) {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }.body<GroupHierarchyDTO>()
        }.onFailure { if (it is CancellationException) throw it }
    }

    internal suspend fun unassignThing(groupId: Long, thingId: Long): Result<GroupHierarchyDTO> {
        val url = Endpoints.thingGroupThings(groupId)
        val dto = AssignThingToGroupDTO(thingId)
        return runCatching {
            // Removal uses the same path and body as assignThing; only the DELETE method, which
            // here carries a JSON body, tells it apart.
            httpClient.delete(url) {
                contentType(ContentType.Application.Json)
                setBody(dto)
            }.body<GroupHierarchyDTO>()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
