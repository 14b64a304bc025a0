package com.tech.gpo.home.android.presentation.screens.main.home.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

@Stable
internal object ComposableSingletonsHomeTopBarKt {
    @JvmField
    val lambda_1: @Composable() () -> Unit = @Composable {
        // The callback is re-remembered on each count change, so it always increments the current
        // value.
        val (count, setCount) = remember { mutableIntStateOf(0) }
        HomeTopBar(count, true, false, false, remember(setCount, count) { { setCount(count + 1) } })
    }
}
