/*
 * Holds one stored pairing of a device serial with its token.
 */
package com.tech.gpo.home

data class DeviceAuthentication (
  val serial: String,
  val token: String,
)
