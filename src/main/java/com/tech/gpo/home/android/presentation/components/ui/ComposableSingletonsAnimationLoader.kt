/*
 * Provides two prebuilt composable lambdas that each draw a status image, error or done, followed
 * by a horizontal gap. Both size the square image as twice ROW_DOT_SIZE plus one ROW_DOT_SPACING,
 * so it spans two dots and the gap between them. With dots of 8.dp and spacing of 4.dp, the image
 * would be 20.dp. The trailing spacer then adds one more spacing width after the image.
 */
package com.tech.gpo.home.android.presentation.components.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

internal object ComposableSingletonsAnimationLoaderKt {
  // Error icon sized to two dots plus spacing, followed by a spacer
  internal var lambda1: @Composable () -> Unit = {
                Image(
                    Drawable.Error,
                    Modifier.size(
                        ROW_DOT_SIZE.times(2).plus(ROW_DOT_SPACING)
                    ),
                )
                Spacer(
                    Modifier.width(
                        ROW_DOT_SPACING
                    ),
                )
            }

  // Done icon sized to two dots plus spacing, followed by a spacer
  internal var lambda2: @Composable () -> Unit = {
                Image(
                    Drawable.Done,
                    Modifier.size(
                        ROW_DOT_SIZE.times(2).plus(ROW_DOT_SPACING)
                    ),
                )
                Spacer(
                    Modifier.width(
                        ROW_DOT_SPACING
                    ),
                )
            }
}
