/*
 * Makes a group, named by its numeric id, a serializable recipient whose serial name is "GROUP".
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GROUP")
data class GroupRecipient(val id: Long) : Recipient()
