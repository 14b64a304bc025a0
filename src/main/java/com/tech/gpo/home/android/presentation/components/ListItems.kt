/*
 * Builds the app's list rows. Every arrow variant passes its own arguments to one private
 * ArrowRow, and both status rows share InfoRow, so changing layout or spacing there changes all of
 * them. DescriptionListItem is a separate row with no tap action. Resource ids are resolved with
 * stringResource, while descriptions and values come in as ready strings.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.android.presentation.components.shcedule.mode.range.customBorder
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * A tappable row: optional icon, title with an optional description under it, arrow at the end.
 */
@Composable
private fun ArrowRow(
    @StringRes title: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier.customBorder(0.2.dp, Color.LightGray),
    description: String? = null,
    icon: Drawable? = null,
) {
    // Modifier order matters. clickable comes before the padding, so the whole padded row is
    // tappable. The caller's modifier is added after clickable, which lets it swap the bottom line
    // for a full border, but it cannot change the row's size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .then(modifier)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Groups icon and text at the start, while SpaceBetween in the outer row pushes the arrow
        // to the end.
        Row(
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let { Image(drawable = it) }
            Column {
                Text(text = stringResource(title))
                // A null and an empty description give the same one-line layout.
                if (!description.isNullOrEmpty()) {
                    Text(text = description, color = Color.LightGray, style = MaterialTheme.typography.caption)
                }
            }
        }
        Image(drawable = Drawable.NextArrowIcon)
    }
}

/**
 * Here a border on all four sides replaces ArrowRow's default bottom line.
 */
@Composable
fun NavigationOptionWithBorder(
    drawable: Drawable,
    @StringRes description: Int,
    onClick: () -> Unit
) = ArrowRow(
    title = description,
    onClick = onClick,
    modifier = Modifier.border(0.2.dp, Color.LightGray),
    icon = drawable
)

/**
 * Keeps the default modifier, so the row gets the thin bottom line.
 */
@Composable
fun ArrowListItem(@StringRes titleRes: Int, onClick: () -> Unit) =
    ArrowRow(title = titleRes, onClick = onClick)

@Composable
fun ArrowListItemWithIcon(@StringRes textRes: Int, icon: Drawable, onItemClick: () -> Unit) =
    ArrowRow(title = textRes, onClick = onItemClick, icon = icon)

@Composable
fun ArrowListItemWithDescription(
    @StringRes textRes: Int,
    textDescription: String,
    onItemClick: () -> Unit
) = ArrowRow(title = textRes, onClick = onItemClick, description = textDescription)

@Composable
fun ArrowListItemWithDescriptionAndIcon(
    @StringRes textRes: Int,
    textDescription: String,
    icon: Drawable,
    onItemClick: () -> Unit
) = ArrowRow(title = textRes, onClick = onItemClick, description = textDescription, icon = icon)

/**
 * A read-only row: the caption at the start, its value at the end.
 */
@Composable
fun DescriptionListItem(@StringRes description: Int, value: String) {
    // Same bottom line and padding as ArrowRow, but not clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .customBorder(0.2.dp, Color.LightGray)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(description))
        Text(text = value, color = Color.LightGray)
    }
}

@Composable
private fun InfoRow(text: String, icon: Drawable) {
    // The first padding sits outside the clip and background, so it spaces rows apart; the last
    // padding sits inside the rounded background.
    Row(
        modifier = Modifier
            .padding(vertical = CommonPaddings.small)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.customColors.gradientStart)
            .padding(CommonPaddings.medium),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(drawable = icon)
        Text(text = text)
    }
}

/**
 * General info message with the info icon.
 */
@Composable
fun StatusInfo(message: String) = InfoRow(message, Drawable.InfoIcon)

/**
 * Same row with the group indicator icon.
 */
@Composable
fun ParentStatusInfo(text: String) = InfoRow(text, Drawable.GroupIndicatorIcon)
