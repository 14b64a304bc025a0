/*
 * Holds a possibly null PIN string as a single-field record.
 */
package com.tech.gpo.home

data class SelectThingPinBySerial(
	val pin: String?
)
