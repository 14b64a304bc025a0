/*
 * Serializable company record in which only id and name are required, while the address and logo
 * fields default to null.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class CompanyDTO(
    val id: Long,
    val name: String,
    val legalAddress: String? = null,
    val actualAddress: String? = null,
    val logo: String? = null,
)
