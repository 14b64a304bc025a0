/*
 * Adapts a Thing callback into a ThingInfo callback by passing on only the wrapped thing, so alert
 * clicks from ThingInfo items reach it.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingInfo

internal class HeatingPanelGroupAlertClick(
    private val onClickAlert: (Thing) -> Unit
) : ((ThingInfo) -> Unit) {
    override operator fun invoke(thingInfo: ThingInfo) {
        onClickAlert.invoke(thingInfo.thing)
    }
}
