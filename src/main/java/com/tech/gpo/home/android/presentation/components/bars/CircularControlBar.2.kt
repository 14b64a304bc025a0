package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource

/**
 * The RowScope receiver lets this lambda fill a row-scoped content slot directly.
 */
public val saveButtonContent: @Composable RowScope.() -> Unit =
    @Composable {
        Text(
            text = stringMResource(MR.strings.save),
            style = MaterialTheme.typography.h4,
        )
    }
public val circularControlBarSample: @Composable () -> Unit =
    @Composable {
        // Destructuring the remembered state yields the current value and its setter. With the 0.5
        // start, the middle label reads 0.5 * 25 + 10 = 22.5.
        val (value, onValueChange) = remember { mutableFloatStateOf(0.5f) }

        // Maps the 0..1 state onto the 10..35 range shown on the bar
        CircularControlBar(
            value,
            onValueChange,
            {},
            10f.toString(),
            true,
            "${value * 25f + 10f}",
            35f.toString(),
        )
    }
