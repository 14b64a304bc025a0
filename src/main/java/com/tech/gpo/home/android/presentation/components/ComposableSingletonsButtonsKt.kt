package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$ButtonsKt` {
  /**
   * With no content or size, this Box takes its minimum constraints, so the white shows only where
   * the caller sizes it.
   */
  internal var lambda_1: @Composable () -> Unit = {
        Box(
          modifier= Modifier.background(Color.White)
        )
    }


    /**
     * Fixed 32dp size; the description is what accessibility services announce.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.Filled.Add,
          contentDescription = "Add",
          modifier = Modifier.size(32.dp)
        )
    }

}
