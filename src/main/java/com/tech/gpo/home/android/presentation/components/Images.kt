/*
 * Wraps Compose's Image for the app's Drawable type and for Android bitmaps, with preset scaling
 * and alignment. The stretched and clickable variants both render through the Drawable overload,
 * so its painter lookup and content description apply to them too.
 */
package com.tech.gpo.home.android.presentation.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun Image(
    drawable: Drawable,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // Loads the painter from the drawable's resource id and uses its name as the accessibility
    // description.
    Image(
        painter = painterResource(id = drawable.drawable),
        contentDescription = drawable.name,
        modifier = modifier,
        alignment = alignment,
        contentScale = scale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}

@Composable
fun ImageBitmap(
    bitmap: Bitmap,
    modifier: Modifier = Modifier.fillMaxSize(),
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Crop,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // Passes an empty description. By default the bitmap fills its parent and is cropped rather
    // than distorted.
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = "",
        modifier = modifier,
        alignment = alignment,
        contentScale = scale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}

@Composable
fun ImageExpandedToBounds(
    drawable: Drawable,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // FillBounds stretches the drawable to the Box's full size on both axes, so its aspect
        // ratio is not kept.
        Image(
            drawable = drawable,
            Modifier.fillMaxSize(),
            scale = ContentScale.FillBounds
        )
    }
}

@Composable
fun RoundRippleImage(
    drawable: Drawable,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Remembered so that the same interaction source, and with it the ripple state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    Image(
        drawable = drawable,
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = false), // <- This always gives round ripple
            onClick = onClick
        ),
        scale = ContentScale.FillBounds
    )
}
