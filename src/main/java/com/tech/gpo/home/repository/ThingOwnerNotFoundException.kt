/*
 * Unchecked exception naming a thing and an owner user id that could not be found.
 */
package com.tech.gpo.home.repository

class ThingOwnerNotFoundException(thingId: Long, userId: Int) :
    RuntimeException("Cannot find owner with id $userId for thing $thingId")
