/*
 * Keeps one prebuilt composable lambda that resolves the localized cancel text through
 * stringMResource and renders it as Text, for use in a row-scoped button slot.
 */
package com.tech.gpo.home.android.presentation.components.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

internal object ComposableSingletonsAlertFilterDialogKt {
  // Content of the dialog's cancel button
  internal var lambda1: @Composable RowScope.() -> Unit = {
                val cancel = stringMResource(MR.strings.cancel)
                Text(cancel)
            }
}
