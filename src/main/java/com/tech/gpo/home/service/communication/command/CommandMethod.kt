/*
 * The three HTTP verbs a Command can carry, over either transport.
 */
package com.tech.gpo.home.service.communication.command

enum class CommandMethod {
    GET,
    POST,
    PUT
}
