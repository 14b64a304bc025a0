package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR

/**
 * RowScope receivers let these labels fill Row-based slots such as button content; text resolves
 * from MR strings on each composition, so it follows the locale.
 */
internal object `ComposableSingletons$ConfirmModalKt` {
  internal var lambda_1: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
          text = stringMResource(MR.strings.delete),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    internal var lambda_2: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Text(
          text = stringMResource(MR.strings.cancel),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    /**
     * Same label, padding and style as lambda_1; lambda_4 likewise matches lambda_2.
     */
    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
          text = stringMResource(MR.strings.delete),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

    internal var lambda_4: @Composable RowScope.() -> Unit = {
        Text(
          text = stringMResource(MR.strings.cancel),
          modifier = Modifier.padding(4.dp),
          style = MaterialTheme.typography.h3,
        )
    }

}
