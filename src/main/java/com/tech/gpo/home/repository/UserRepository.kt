/*
 * Writes a domain User into the local user table, replacing any row with the same key. The fields
 * are passed by position, so they must follow the order of the UserDBEntity constructor.
 */
package com.tech.gpo.home.repository

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.UserDBEntity
import com.tech.gpo.home.domain.User

class UserRepository(
    database: AppDatabase,
) {

    private val userQueries = database.userQueries

    fun updateUser(user: User) {
        userQueries.insertOrReplaceUser(with(user) {
            UserDBEntity(
                id,
                email,
                firstName,
                lastName,
                langKey
            )
        })
    }

}
