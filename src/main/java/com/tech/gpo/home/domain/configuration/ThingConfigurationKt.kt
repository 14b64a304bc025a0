/*
 * Walks a JSON tree key by key along a path, then decodes the element reached, reporting every
 * problem as a failed Result rather than throwing.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.utils.json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

internal inline fun <reified T : Any> JsonElement.getFieldByPath(path: JsonPath<T>): Result<T> {
    var currentJson = this
    // Grows as root.a.b while walking, so errors name the exact spot.
    var currentPath = "root"

    for (it in path.path) {
        // Checked before each step, so a primitive or array midway fails here rather than at
        // lookup.
        if (currentJson !is JsonObject) {
            return Result.failure(
                MissingFieldException("Element at path \"${currentPath}\" is not a json object")
            )
        }

        currentPath += ".$it"

        currentJson = (currentJson[it]
            ?: return Result.failure(
                MissingFieldException("Missing element at path \"${currentPath}\""))
        )
    }

    return try {
        Result.success(json.decodeFromJsonElement<T>(currentJson))
    } catch (e: Throwable) {
        Result.failure(
            JsonParseException(
                message = "Error parsing element at path \"${currentPath}\" as ${T::class.simpleName}: ${e.toString()}",
                cause = e
            )
        )
    }
}
