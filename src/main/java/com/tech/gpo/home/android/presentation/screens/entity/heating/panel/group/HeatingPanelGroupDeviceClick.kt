/*
 * Adapts a Thing callback into a ThingInfo callback by passing on only the wrapped thing, so
 * device clicks from ThingInfo items reach it.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingInfo

internal class HeatingPanelGroupDeviceClick(
    private val onClickDevice: (Thing) -> Unit
) : ((ThingInfo) -> Unit) {
    override operator fun invoke(thingInfo: ThingInfo) {
        onClickDevice.invoke(thingInfo.thing)
    }
}
