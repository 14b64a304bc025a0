/*
 * Unchecked exception for a thing serial that is missing from the local database.
 */
package com.tech.gpo.home.repository

class ThingNotFoundException(serial: String) :
    RuntimeException("Thing with serial \"$serial\" not found in local database")
