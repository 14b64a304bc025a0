/*
 * Binds one entity to the click callback so it can be passed on as a no-argument click handler.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import com.tech.gpo.home.domain.EntityInfo

private class EntityClickAction(
    private val onClickEntity: (EntityInfo) -> Unit,
    private val entity: EntityInfo
) : () -> Unit {
    override fun invoke() {
        onClickEntity(entity)
    }

}
