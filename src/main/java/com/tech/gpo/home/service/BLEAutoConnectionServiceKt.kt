package com.tech.gpo.home.service

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

/**
 * Things without a heating-panel configuration, or with null connectedWifi, count as online.
 */
internal fun Thing.isOnline(): Boolean =
  (configuration as? HeatingPanelUIConfiguration)?.connectedWifi ?: true
