package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.runtime.Composable

import com.tech.gpo.home.domain.mock.mockedModes

public val modesWithTitleSample: @Composable () -> Unit =
    @Composable {
        // first() throws NoSuchElementException if mockedModes is empty.
        ModesWithTitle(
            mockedModes,
            true,
            mockedModes.first().id,
            {},
        )
    }
