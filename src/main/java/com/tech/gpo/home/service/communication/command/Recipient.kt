/*
 * A serializable sealed root, so its subclasses must share this package and module.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.Serializable

@Serializable
sealed class Recipient
