/*
 * Binds one entity to the alert callback so it can be passed on as a no-argument click handler.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import com.tech.gpo.home.domain.EntityInfo

private class EntityAlertAction(
    private val onClickAlert: (EntityInfo) -> Unit,
    private val entity: EntityInfo
) : () -> Unit {
    override fun invoke() {
        onClickAlert(entity)
    }

}
