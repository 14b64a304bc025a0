/*
 * Compose building blocks for cards painted with a gradient. GradientCardComponent clips a
 * full-width column to a shape, fills it with a brush and pads its content. ControlBtn wraps that
 * card as a tap target that shows a centred bold title above a caption and hands each tap to a
 * callback. Info places a 28dp image beside a main text, with a fixed-width caption below taken
 * from a StringResource.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

import dev.icerock.moko.resources.StringResource

/**
 * Children passed in content stack vertically because they are placed inside the Column.
 */
@Composable
fun GradientCardComponent(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(10.dp),
    brush: Brush = MaterialTheme.customColors.gradientCard,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first, so anything it adds sits outside the clipped gradient.
    // Clip is applied before background so the brush stays inside the rounded shape. The padding
    // comes last, so it pads the content within the painted area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(brush)
            .padding(horizontal = CommonPaddings.medium, vertical = CommonPaddings.small),
        content = { content() },
    )
}

@Composable
fun Info(
    modifier: Modifier = Modifier,
    mainText: String,
    captionText: StringResource,
    drawable: Drawable,
) {
    // Caps the caption at 100dp; with maxLines 3 and Ellipsis, longer captions are cut off with an
    // ellipsis.
    val textWidth = 100.dp
    // IntrinsicSize.Min sizes the column to its children's minimum intrinsic widths, so it is at
    // least as wide as the 100dp caption or the image-and-text row, whichever is wider.
    Column(
        modifier = modifier.width(IntrinsicSize.Min),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Image(
                drawable = drawable,
                modifier = Modifier.size(28.dp),
            )
            // The start padding leaves a gap between the icon and the main text.
            Text(
                text = mainText,
                style = MaterialTheme.typography.h4,
                modifier = Modifier.padding(start = CommonPaddings.small),
            )
        }
        Text(
            text = captionText.stringMResource(),
            style = MaterialTheme.typography.caption,
            modifier = Modifier
                .width(textWidth)
                .padding(top = CommonPaddings.extraSmall),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

@Composable
fun ControlBtn(
    mainText: String,
    captionText: String,
    changeBottomSheetState: () -> Unit
) {
    // remember keeps the same interaction source across recompositions; with indication set to
    // null, a press shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // This vertical padding comes before the card's own background in the modifier chain. It
    // therefore adds space above and below the gradient instead of inside it, and that space still
    // responds to taps.
    GradientCardComponent(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { changeBottomSheetState() },
            )
            .padding(vertical = CommonPaddings.medium),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                content = {
                    Text(
                        text = mainText,
                        style = MaterialTheme.typography.h3,
                        fontWeight = FontWeight.Bold,
                    )
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                content = {
                    Text(
                        text = captionText,
                        style = MaterialTheme.typography.caption,
                    )
                },
            )
        },
    )
}
