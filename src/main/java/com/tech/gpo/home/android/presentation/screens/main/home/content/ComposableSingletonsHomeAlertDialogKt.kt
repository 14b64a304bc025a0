package com.tech.gpo.home.android.presentation.screens.main.home.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

/**
 * Fixed dialog content: the title, and the dismiss and save button labels, each held once so every
 * use reuses the same lambda.
 */
@Stable
internal object ComposableSingletonsHomeAlertDialogKt {
    @JvmField
    val lambda_1: @Composable() () -> Unit = {
        HomeAlertDialogTitle()
    }

    @JvmField
    val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = stringMResource(MR.strings.dismiss))
    }

    @JvmField
    val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringMResource(MR.strings.save))
    }
}
