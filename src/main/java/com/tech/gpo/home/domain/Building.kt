/*
 * Defines the Building domain model and extension functions over BuildingHierarchyDTO. One copies
 * the hierarchy's top-level fields into a flat BuildingDTO. Two others flatten the building, its
 * groups and their things into lists of users and modes. Each collector passes one mutable map
 * down to private helpers, keyed by id, so entries with a repeated id collapse into one.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration
import com.tech.gpo.home.domain.configuration.JsonParseException
import com.tech.gpo.home.domain.configuration.JsonPath
import com.tech.gpo.home.domain.configuration.MissingFieldException
import com.tech.gpo.home.utils.json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

data class Building(
    val id: Long,
    val name: String,
    val address: Address,
    val configuration: BuildingUIConfiguration,
    val accessLevel: AccessLevel,
    val sharedAccess: List<SharedAccess>,
    val outsideWeather: OutsideWeather?,
    val version: Long,
)

fun BuildingHierarchyDTO.toBuildingDTO() = BuildingDTO(
    id = id,
    name = name,
    address = address,
    configuration = configuration,
    metrics = metrics,
    sharedAccess = sharedAccess,
    accessLevel = accessLevel,
    outsideWeather = outsideWeather,
    version = version
)

/**
 * Visits building shares, then each group's shares and things, then top-level things. A repeated
 * user id keeps the later value at its first position, since buildMap preserves insertion order.
 */
fun BuildingHierarchyDTO.getAllUsers(): List<User> = buildMap {
    sharedAccess.getAllUsersInto(result = this)

    groups.forEach {
        it.sharedAccess.getAllUsersInto(result = this)
        it.things.forEach { thing -> thing.getAllUsersInto(result = this) }
    }

    things.forEach { it.getAllUsersInto(result = this) }
}.values.toList()

/**
 * Gathers the building's and each group's active mode, plus the first mode from each thing's
 * upstream configuration.
 */
fun BuildingHierarchyDTO.getAllModes(): List<ModeDTO> = buildMap {
    // The qualified receiver is needed because, inside buildMap, this refers to the map being
    // built.
    this@getAllModes.configuration.activeMode?.let {
        this[it.id] = it
    }

    groups.forEach {
        val activeMode = it.configuration.activeMode
        activeMode?.let { mode ->
            this[mode.id] = mode
        }

        it.things.forEach { child -> child.getAllModes(result = this) }

    }

    things.forEach { it.getAllModes(result = this) }
}.values.toList()

/**
 * Adds each entry's recipient and, when present, its sharer.
 */
private fun List<SharedAccessDTO>.getAllUsersInto(result: MutableMap<Int, User>) {
    forEach {
        result[it.sharedWith.id] = it.sharedWith
        it.sharedBy?.let { user -> result[user.id] = user }
    }
}

private fun ThingHierarchyDTO.getAllUsersInto(result: MutableMap<Int, User>) {
    sharedAccess.getAllUsersInto(result)
    owner?.let { user -> result[user.id] = user }
}

private fun ThingHierarchyDTO.getAllModes(result: MutableMap<Int, ModeDTO>) {
    // A thing without upstream configuration adds no mode.
    var element: JsonElement = upstreamConfiguration ?: return
    var path = "root"
    // Walk the upstream configuration along the path, then decode the element found there
    val modes: Result<List<ModeDTO>> = run select@{
        // Descends configuration, static, mode, mode in turn. The path variable grows, for example
        // to root.configuration.static, so any error names the place where the walk stopped.
        for (key in JsonPath<List<ModeDTO>>("configuration", "static", "mode", "mode").path) {
            val current = element
            if (current !is JsonObject) {
                return@select Result.failure(MissingFieldException("Element at path \"$path\" is not a json object"))
            }
            path = "$path.$key"
            element = current[key]
                ?: return@select Result.failure(MissingFieldException("Missing element at path \"$path\""))
        }
        val target = element
        runCatching { json.decodeFromJsonElement<List<ModeDTO>>(target) }.fold(
            onSuccess = { Result.success(it) },
            onFailure = { e ->
                Result.failure(
                    JsonParseException("Error parsing element at path \"$path\" as ${List::class.simpleName}: $e", e)
                )
            }
        )
    }
    // Only the first decoded mode is kept. A missing key, a non-object step, a parse failure or an
    // empty list adds nothing.
    modes.getOrNull()?.firstOrNull()?.let { result[it.id] = it }
}
