package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.utils.CommonPaddings

// List item: vertical gap of twice the large padding
internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(spaceSize = CommonPaddings.large * 2)
}

// List item: info shown when the group is switched off
internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    StatusInfo(message = stringResource(MR.strings.group_off_info.resourceId))
}
