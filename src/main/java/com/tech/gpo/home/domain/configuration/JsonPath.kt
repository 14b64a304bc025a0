/*
 * Names a nested JSON location as a chain of keys from the root, tagged with the expected value
 * type.
 */
package com.tech.gpo.home.domain.configuration

/**
 * T appears only in the type, so two paths with equal keys are equal whatever their T.
 */
data class JsonPath<T : Any>(
    val path: List<String>
) {
    constructor(vararg path: String) : this(path.toList())
}
