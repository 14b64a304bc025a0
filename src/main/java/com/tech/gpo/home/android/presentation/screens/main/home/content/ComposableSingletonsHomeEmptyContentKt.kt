/*
 * Holds one composable lambda, run in a RowScope, that draws the add_device string from the MR
 * resources as h3-styled Text with 4 dp padding on every side. As a field of an object it is
 * created once and reused, and @JvmField exposes it as a plain static field.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

@Stable
internal object ComposableSingletonsHomeEmptyContentKt {

    @JvmField
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringMResource(MR.strings.add_device),
            style = MaterialTheme.typography.h3,
            modifier = Modifier.padding(4.dp),
        )
    }
}
