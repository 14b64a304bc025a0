/*
 * Emits a centered h2 title resolved from a string resource id, then an image of the given
 * drawable. No layout container is added, so the caller's parent decides how the two are arranged.
 */
package com.tech.gpo.home.android.presentation.components.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun TitleWithIcon(
    @StringRes title: Int,
    image: Drawable
) {
    Text(
        text = stringResource(title),
        modifier = Modifier.padding(vertical = 15.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h2
    )
    Image(drawable = image, modifier = Modifier.padding(vertical = 20.dp))
}
