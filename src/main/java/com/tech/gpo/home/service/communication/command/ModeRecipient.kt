/*
 * Makes a mode, named by its Int id, a serializable recipient whose serial name is "MODE".
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MODE")
data class ModeRecipient(val id: Int) : Recipient()
