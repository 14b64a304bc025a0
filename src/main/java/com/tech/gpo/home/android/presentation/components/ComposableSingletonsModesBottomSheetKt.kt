package com.tech.gpo.home.android.presentation.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$ModesBottomSheetKt` {
  /**
   * No tint, so Edit takes the surrounding content color, unlike the fixed tints below.
   */
  internal var lambda_1: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Edit, contentDescription = "Edit")
    }
    internal var lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Delete, contentDescription = "Delete", tint = Color.Red)
    }

    /**
     * Fixed white tint stays white whatever the sheet's theme.
     */
    internal var lambda_3: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.AddCircle, contentDescription = "Add", tint = Color.White)
    }
}
