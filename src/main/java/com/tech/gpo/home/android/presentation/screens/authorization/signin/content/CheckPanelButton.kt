/*
 * Renders a white text link, with the login-without-registration label from the shared string
 * resources, that runs a callback when tapped. A preview shows it inside the application theme.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin.content

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.clickableWithoutIndication
import com.tech.gpo.home.android.presentation.components.drawWithUnderline
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme

@Composable
fun LoginWithoutRegistration(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so any padding passed in lies outside the
    // clickable and underlined area.
    Text(
        modifier = modifier
            .clickableWithoutIndication(onClick)
            .drawWithUnderline(Color.White, 3.dp),
        text = stringMResource(MR.strings.login_without_registration),
        color = Color.White,
    )
}

@Composable
@Preview
private fun Preview() {
    ApplicationTheme {
        // The preview uses an empty click handler, and padding keeps the text away from the frame
        // edge.
        LoginWithoutRegistration(onClick = {}, modifier = Modifier.padding(16.dp))
    }
}
