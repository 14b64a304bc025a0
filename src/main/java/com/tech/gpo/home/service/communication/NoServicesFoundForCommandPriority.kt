package com.tech.gpo.home.service.communication

/**
 * Thrown if there are no [CommandService] for the priority passed
 */
class NoServicesFoundForCommandPriority : RuntimeException()
