/*
 * Plain row of company fields; both addresses and the logo may be null.
 */
package com.tech.gpo.home

data class CompanyDBEntity(
  val id: Long,
  val name: String,
  val legalAddress: String?,
  val actualAddress: String?,
  val logo: ByteArray?,
)
