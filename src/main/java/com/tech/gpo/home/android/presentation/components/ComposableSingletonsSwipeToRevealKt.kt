package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$SwipeToRevealKt` {
  /**
   * Forwards direction and progress unchanged to SwipeToDeleteRevealedContent inside the BoxScope.
   */
  internal var lambda_1: @Composable BoxScope.(RevealDirection, Float) -> Unit =
          { direction: RevealDirection, progress: Float ->
        SwipeToDeleteRevealedContent(direction, progress)
    }
}
