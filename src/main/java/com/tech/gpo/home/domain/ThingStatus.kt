/*
 * Enumerates the five statuses a thing can have.
 */
package com.tech.gpo.home.domain

enum class ThingStatus {
    NEW,
    REGISTERED,
    ASSIGNED,
    SUSPENDED,
    DISABLED;
}
