/*
 * Unchecked exception naming a thing and a group that could not be found.
 */
package com.tech.gpo.home.repository

class ThingGroupNotFoundException(thingId: Long, groupId: Long) :
    RuntimeException("Cannot find group $groupId for thing $thingId")
