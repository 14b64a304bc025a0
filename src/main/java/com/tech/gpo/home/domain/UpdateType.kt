/*
 * Three-value tag naming a change kind: create, update or delete.
 */
package com.tech.gpo.home.domain

enum class UpdateType {
    CREATE,
    UPDATE,
    DELETE
}
