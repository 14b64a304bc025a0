/*
 * Centers the app logo over the app name with 8 dp between them.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

/**
 * The logo with the application's name under it.
 */
@Composable
fun GpoLogoWithLabel() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(drawable = Drawable.GpoLogo)
        // The name comes from Android's own R string resources, not the shared MR set.
        Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.h2)
    }
}
