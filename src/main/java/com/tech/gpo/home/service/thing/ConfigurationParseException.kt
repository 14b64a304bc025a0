/*
 * An unchecked exception whose message comes from an optional, nullable constructor argument.
 */
package com.tech.gpo.home.service.thing

internal class ConfigurationParseException(override val message: String? = null): RuntimeException()
