/*
 * Draws a row of three circular logo buttons for Apple ID, Facebook and Google, and each button
 * forwards its taps to its own caller-supplied callback. The public row hands each callback to a
 * private wrapper that picks the logo, and all three wrappers go through one helper so the buttons
 * share the same size and background.
 */
package com.tech.gpo.home.android.presentation.components.bars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.CircleImageButton
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun IntegrationsInRow(
    onClickAppleId: () -> Unit,
    onClickFacebook: () -> Unit,
    onClickGoogle: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // The order of these calls sets the order of the buttons along the row.
        AppleIdIntegration(onClickAppleId)
        FacebookIntegration(onClickFacebook)
        GoogleIntegration(onClickGoogle)
    }
}

@Composable
private fun AppleIdIntegration(onClick: () -> Unit) {
    IntegrationButton(onClick = onClick, drawable = Drawable.AppleLogo)
}

@Composable
private fun FacebookIntegration(onClick: () -> Unit) {
    IntegrationButton(onClick, Drawable.FacebookLogo)
}

@Composable
private fun GoogleIntegration(onClick: () -> Unit) {
    IntegrationButton(onClick, Drawable.GoogleLogo)
}

@Composable
private fun IntegrationButton(onClick: () -> Unit, drawable: Drawable) {
    CircleImageButton(
        onClick = onClick,
        drawable = drawable,
        modifier = Modifier.size(48.dp),
        backgroundColor = Color.Transparent
    )
}

@Preview
@Composable
private fun Preview() {
    // The empty lambdas make taps do nothing, and fillMaxWidth gives SpaceEvenly spare width to
    // distribute.
    IntegrationsInRow({}, {}, {}, modifier = Modifier.fillMaxWidth())
}
