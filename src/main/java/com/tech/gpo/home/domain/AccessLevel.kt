/*
 * Defines the three access levels, ADMIN, USER and OWNER, that a Building carries.
 */
package com.tech.gpo.home.domain

enum class AccessLevel {
    ADMIN,
    USER,
    OWNER;
}
