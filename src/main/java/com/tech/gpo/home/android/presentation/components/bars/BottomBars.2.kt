package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR

/**
 * Shown as a white, centred h6 line, so the bar behind it must be dark enough for white text to
 * read.
 */
public val noInternetConnectionText: @Composable () -> Unit =
    @Composable {
        Text(
            text = stringResource(MR.strings.no_internet_connection.resourceId),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6,
        )
    }
public val smallProgressIndicator: @Composable () -> Unit =
    @Composable {
        // Padding is applied before size, so the slot is 12dp wide and the indicator is drawn at
        // 10dp, spaced from whatever sits to its left.
        CircularProgressIndicator(
            modifier = Modifier.padding(start = 2.dp).size(10.dp),
            color = Color.White,
            strokeWidth = 1.dp,
        )
    }
