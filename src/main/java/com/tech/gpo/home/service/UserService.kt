/*
 * Wraps the user repository. saveUserLocally, visible only within its module, passes a User to
 * updateUser.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.User
import com.tech.gpo.home.repository.UserRepository

class UserService(private val userRepository: UserRepository) {

    internal fun saveUserLocally(user: User) {
        userRepository.updateUser(user)
    }

}
