/*
 * Unchecked exception naming a thing and a building that could not be found.
 */
package com.tech.gpo.home.repository

class ThingBuildingNotFoundException(thingId: Long, buildingId: Long) :
    RuntimeException("Cannot find building $buildingId for thing $thingId")
