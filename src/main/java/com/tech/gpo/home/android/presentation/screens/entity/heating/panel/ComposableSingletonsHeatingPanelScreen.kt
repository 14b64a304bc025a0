/*
 * Holds reusable composable lambdas for items of a heating panel's lazy list, created once as
 * object fields rather than on each composition. Two of them add a medium vertical gap, and the
 * third shows a status message read from the shared MR string resources.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.utils.CommonPaddings

internal object ComposableSingletonsHeatingPanelScreen {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(CommonPaddings.medium)
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(CommonPaddings.medium)
    }

    // Shown when the heating device is switched off
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        StatusInfo(stringResource(MR.strings.device_off_info.resourceId))
    }
}
