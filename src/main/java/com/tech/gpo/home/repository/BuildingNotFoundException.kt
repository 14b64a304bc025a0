/*
 * Exception thrown when a building id has no row in the local database.
 */
package com.tech.gpo.home.repository

class BuildingNotFoundException(buildingId: Long) :
    RuntimeException("Building with id $buildingId not found in local database")
