package com.tech.gpo.home.service

import com.tech.gpo.home.domain.Mode

/**
 * Filters a list of modes based on user ownership and entity active mode ID.
 *
 * A mode is kept if it is owned by the effective user, has ID 0,
 * or is the entity's active mode.
 *
 * @param userId The ID of the currently logged-in user. Null if no user is logged in.
 * @param userIsCompleted Whether the user is completed. If false, user ID 1 is used instead of [userId].
 * @param entityActiveModeId The ID of the mode that is currently active for the entity. Null if no active mode is set.
 * @return A filtered list of [Mode] objects.
 */
fun List<Mode>.filterEntityModes(
    userId: Int?,
    userIsCompleted: Boolean,
    entityActiveModeId: Int?,
): List<Mode> {
    // An incomplete user always matches modes of owner 1, whatever userId holds.
    val effectiveUserId = if (!userIsCompleted) 1 else userId

    // Keeps the input order and returns a new list; an empty list gives an empty result.
    return this.filter { mode ->
        // Condition 1: The mode is owned by the effective user.
        mode.ownerId == effectiveUserId ||
        // Condition 2: The mode has ID 0.
        mode.id == 0 ||
        // Condition 3: The mode is the entity's currently active mode.
        mode.id == entityActiveModeId
    }
}
