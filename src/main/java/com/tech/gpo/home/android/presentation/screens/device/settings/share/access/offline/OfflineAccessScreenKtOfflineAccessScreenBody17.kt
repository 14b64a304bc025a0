package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

// Click handler that does nothing
internal val offlineAccessScreenBodyEmptyAction: () -> Unit = {}
