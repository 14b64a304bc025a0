/*
 * The two kinds a mode can take, stored in ModeDTO's type field.
 */
package com.tech.gpo.home.domain

enum class ModeType {
    MANUAL,
    CUSTOM,
}
