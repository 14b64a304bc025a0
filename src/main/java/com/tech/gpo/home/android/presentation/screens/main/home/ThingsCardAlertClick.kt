/*
 * Adapts an entity alert handler to accept EntityInfo, forwarding only its entity field.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.EntityInfo

private class ThingsCardAlertClick(
    private val onClickAlert: (Entity) -> Unit
) : ((EntityInfo) -> Unit) {

    override fun invoke(entityInfo: EntityInfo) {
        onClickAlert(entityInfo.entity)
    }

}
