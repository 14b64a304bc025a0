/*
 * Reusable Compose buttons, toggles and image buttons, each a stateless composable that reports
 * taps through a callback and leaves any selected, expanded, on or loading state to its caller.
 * The circle buttons stack: small wrappers pick a drawable and size for CircleImageButton, which
 * places the image inside CircleButton, which draws the theme gradient behind a transparent
 * OutlinedButton. The other buttons are built on OutlinedButton, Card or a clickable Box or Row,
 * and several share the gradientCard brush with white text.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Card
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.android.utils.isCompactScreen
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add

@Composable
fun CircleAddButton(onClick: () -> Unit) {
    // A fixed 40dp square, which the circle shape turns into a 40dp round button.
    CircleImageButton(onClick = onClick, Drawable.PlusIcon, Modifier.size(40.dp))
}

/**
 * Wraps a drawable in CircleButton; contentColor is passed on explicitly, so it does not fall back
 * to CircleButton's contentColorFor default.
 */
@Composable
fun CircleImageButton(
    onClick: () -> Unit,
    drawable: Drawable,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = MaterialTheme.colors.secondary,
    contentPadding: PaddingValues = PaddingValues.Absolute()
) {
    CircleButton(
        onClick = onClick,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        contentPadding = contentPadding
    ) {
        ImageExpandedToBounds(drawable = drawable)
    }
}

@Composable
fun CircleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    contentPadding: PaddingValues = PaddingValues.Absolute(),
    content: @Composable () -> Unit
) {
    // The button's own background is Transparent so that the gradient set on the modifier shows
    // through, while contentColor still tints the content.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.background(MaterialTheme.customColors.gradientCard),
        elevation = elevation,
        shape = CircleShape,
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent, contentColor = contentColor
        ),
        contentPadding = contentPadding
    ) {
        content()
    }
}

@Composable
fun NumPadButton(
    onClick: () -> Unit,
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    backgroundColor: Color = MaterialTheme.colors.secondary,
    contentColor: Color = contentColorFor(backgroundColor),
    contentPadding: PaddingValues = PaddingValues.Absolute(),
    number: String
) {
    // Compact screens get 16sp digits and other screens 20sp, inside a fixed 100x45dp key.
    val fontSize = if (isCompactScreen()) 16.sp else 20.sp
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .height(45.dp)
            .width(100.dp)
            .background(
                brush = MaterialTheme.customColors.gradientCard,
                shape = MaterialTheme.shapes.medium
            ),
        elevation = elevation,
        shape = RoundedCornerShape(10.dp),
        border = border,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent, contentColor = contentColor
        ),
        contentPadding = contentPadding
    ) {
        // The text is always white, whatever contentColor is passed.
        Text(text = number, color = Color.White, fontSize = fontSize)
    }
}

@Composable
fun NavigationBackButton(onClick: () -> Unit) {
    // The third argument is an alignment. Because clip comes before clickable, the click feedback
    // is limited to a circle 40dp wide.
    Image(
        drawable = Drawable.DownArrowIcon,
        modifier = Modifier
            .width(40.dp)
            .clip(CircleShape)
            .clickable { onClick() },
        Alignment.TopStart
    )
}

@Composable
fun NavigationBackButtonWhite(onClick: () -> Unit) {
    Image(
        drawable = Drawable.NextArrowIcon,
        modifier = Modifier
            .width(40.dp)
            .clip(CircleShape)
            .clickable { onClick() },
        Alignment.TopStart
    )
}

@Composable
fun OutlineButtonForMenu(
    @StringRes text: Int,
    color: Color,
    disabled: Boolean = false,
    onClick: () -> Unit
) {
    // The outline border and the text share the same color, and disabled is inverted to feed
    // enabled.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .padding(top = 10.dp)
            .height(50.dp)
            .fillMaxWidth(),
        enabled = !disabled, border = BorderStroke(1.dp, color),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = color
        )
    ) {
        Text(text = stringResource(id = text))
    }
}

@Composable
fun DeleteButton(onClick: () -> Unit, size: Dp = 30.dp) {
    // With 3dp padding on each side, a 30dp button leaves 24dp for the icon; a larger size grows
    // the icon by the same amount.
    CircleImageButton(
        onClick = onClick,
        drawable = Drawable.DeleteIcon,
        modifier = Modifier.size(size),
        backgroundColor = Color.Transparent,
        contentPadding = PaddingValues(3.dp)
    )
}

@Composable
fun CheckCircle(modifier: Modifier = Modifier) {
    // A 20dp circle with no elevation and no content, used as the sliding knob of
    // CustomToggleButton.
    Card(
        modifier = modifier
            .size(20.dp),
        shape = CircleShape,
        elevation = 0.dp
    ) {
    }
}

/**
 * Holds no state of its own; a tap reports the opposite of selected, and the switch only moves
 * once the caller passes that value back in.
 */
@Composable
fun CustomToggleButton(
    selected: Boolean,
    modifier: Modifier = Modifier,
    onUpdate: (Boolean) -> Unit
) {
    // The 20dp knob plus 5dp padding on each side makes the track 30dp tall. In the 50dp width,
    // the knob moves 20dp between the start and end positions.
    Card(
        modifier = modifier
            .width(50.dp)
            .clickable { onUpdate(!selected) },
        shape = RoundedCornerShape(16.dp),
        elevation = 0.dp
    ) {
        // Selected shows the theme secondary color, and unselected shows light gray at 40% alpha.
        // The content alignment moves the knob to the end when selected and to the start when not.
        Box(
            modifier = Modifier.background(
                if (selected) {
                    MaterialTheme.colors.secondary
                } else {
                    Color.LightGray.copy(alpha = 0.4f)
                }
            ),
            contentAlignment = if (selected) Alignment.TopEnd else Alignment.TopStart
        ) {
            CheckCircle(
                Modifier
                    .padding(5.dp)
            )
        }
    }
}

@Composable
fun ExpandCollapseButton(
    @StringRes text: Int,
    onClick: () -> Unit,
    expanded: Boolean
) {
    // Animates the arrow between 0 and 180 degrees whenever expanded changes, so it flips rather
    // than jumps; the caller toggles expanded in onClick.
    val rotation: Float by animateFloatAsState(if (expanded) 180f else 0f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithoutIndication(onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(id = text),
            style = MaterialTheme.typography.h3
        )
        Image(
            drawable = Drawable.DownArrowIcon,
            modifier = Modifier.rotate(rotation)
        )
    }
}

/**
 * The image follows state, and a tap calls switchState without changing anything itself;
 * switchEnabled false ignores taps but still shows the current image.
 */
@Composable
fun TurnOffBtn(state: Boolean, switchState: () -> Unit, switchEnabled: Boolean) {
    val drawable = if (state) {
        Drawable.BtnOn
    } else {
        Drawable.BtnOff
    }
    Image(
        drawable = drawable,
        modifier = Modifier
            .clickable(
                enabled = switchEnabled,
                interactionSource = remember {
                    MutableInteractionSource()
                },
                indication = ripple(bounded = false),
                onClick = { switchState() }
            )
            .clipToBounds()
            .padding(8.dp),
        scale = ContentScale.FillBounds
    )
}

@Composable
fun CustomFloatingActionButton(onClick: () -> Unit, modifier: Modifier) {
    // A zIndex of 1 draws the button above siblings at the default 0 in the same parent. The
    // caller must supply the modifier for size and placement.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier
            .zIndex(1f), // Set the z-index
        backgroundColor = MaterialTheme.customColors.promptBtnBackgroundColor,
        contentColor = Color.White
    ) {
    }
}

@Composable
fun MainButton(
    @StringRes text: Int,
    color: Brush = MaterialTheme.customColors.gradientCard,
    disabled: Boolean = false,
    onClick: () -> Unit
) {
    // When disabled, the disabled theme background replaces the given brush and clicks are turned
    // off.
    val backgroundColor = if (disabled) {
        MaterialTheme.customColors.disabledBtnBackgroundColor
    } else {
        color
    }
    // Padding comes first, so the bottom gap lies outside the clipped, shaded and clickable area.
    // Clicks and their ripple are bounded by the 10dp rounded shape.
    Box(
        modifier = Modifier
            .padding(bottom = CommonPaddings.medium)
            .height(50.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .shadow(2.dp, RoundedCornerShape(10.dp))
            .background(backgroundColor)
            .clickable(
                enabled = !disabled,
                onClick = onClick
            )

    ) {
        Text(
            text = stringResource(id = text),
            modifier = Modifier
                .align(Alignment.Center),
            color = Color.White,
            style = MaterialTheme.typography.h4
        )
    }
}

@Composable
fun ButtonWithLoader(
    @StringRes text: Int,
    color: Brush = MaterialTheme.customColors.gradientCard,
    disabled: Boolean = false,
    onClick: () -> Unit,
    loading: Boolean = false
) {
    // Same layout as MainButton, but disabled only blocks clicks and keeps the given brush.
    Box(
        modifier = Modifier
            .padding(bottom = CommonPaddings.medium)
            .height(50.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .shadow(2.dp, RoundedCornerShape(10.dp))
            .background(color)
            .clickable(
                enabled = !disabled,
                onClick = onClick
            )

    ) {
        // While loading, an indeterminate white progress bar replaces the label; loading alone
        // does not turn off clicks.
        if (loading) {
            LinearProgressIndicator(
                modifier = Modifier.align(
                    Alignment.Center
                ), color = Color.White
            )
        } else {
            Text(
                text = stringResource(id = text),
                modifier = Modifier
                    .align(Alignment.Center),
                color = Color.White,
                style = MaterialTheme.typography.h4
            )
        }
    }
}

/**
 * Holds two composable lambdas in mutable properties: one draws a Box with a white background, the
 * other a 32dp Add icon with an "Add" content description.
 */
internal object ComposableSingletonsButtonsKt {
  internal var lambda_1: @Composable () -> Unit = {
        Box(
          modifier= Modifier.background(Color.White)
        )
    }


    internal var lambda_2: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.Filled.Add,
          contentDescription = "Add",
          modifier = Modifier.size(32.dp)
        )
    }

}
