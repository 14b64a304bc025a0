package com.tech.gpo.home.android.presentation.screens.device.settings.share.access

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

internal object ComposableSingletonsChooseAccessTypeScreenKt {

    internal val lambda1: @Composable () -> Unit = {
        Text(text = stringMResource(MR.strings.settings_thing_access))
    }

    /**
     * Shows the access type screen with empty callbacks, so back and both access choices do
     * nothing when tapped.
     */
    internal val lambda2: @Composable () -> Unit = {
        val list = remember { mutableStateListOf<Any>() }
        ChooseAccessTypeScreen(
            onClickBack = {},
            onSelectOfflineAccess = {},
            onSelectOnlineAccess = {},
        )
    }
}
