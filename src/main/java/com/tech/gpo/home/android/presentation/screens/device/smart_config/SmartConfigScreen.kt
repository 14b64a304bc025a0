/*
 * A stateless Compose screen for connecting a device with the user's Wi-Fi password. The caller
 * owns the password text and the connection flag and passes callbacks for edits, back, connect and
 * cancel. The screen reads the fine location permission itself. While that permission is missing,
 * it shows a prompt with a request button and disables the main action button. One button serves
 * as both connect and cancel, depending on the current value of connectionInProgress.
 */
package com.tech.gpo.home.android.presentation.screens.device.smart_config

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SmartConfigScreen(
    password: String,
    setPassword: (String) -> Unit,
    connectionInProgress: Boolean,
    onClickBack: () -> Unit,
    onClickConnect: () -> Unit,
    onClickCancel: () -> Unit,
    modifier: Modifier,
) {
    // The permission state is remembered across recompositions. When the user answers the system
    // dialog, its status changes and the screen recomposes, so the prompt and the button's enabled
    // flag both follow it.
    val fineLocationPermissionState = rememberPermissionState(permission = Manifest.permission.ACCESS_FINE_LOCATION)

    Scaffold(
        topBar = {
            TopBar(
                startContent = { NavigationBackButton(onClickBack) },
                centerContent = { Text(text = stringMResource(MR.strings.connect_device_smart)) }
            )
        },
    ) { innerPadding ->
        Column(
            modifier = modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringMResource(MR.strings.enter_your_wifi_password))
            // Arguments are passed by position, so their order must match PasswordField's
            // parameter list.
            PasswordField(
                password,
                setPassword,
                Modifier.fillMaxWidth(),
                stringMResource(MR.strings.password),
                false,
            )
            VerticalSpacer(16.dp)
            // This block is shown only while the permission is not granted. Once access is
            // granted, the prompt and its button disappear on the next recomposition.
            if (!fineLocationPermissionState.status.isGranted) {
                Text(text = stringMResource(MR.strings.application_requires_location_permission))
                VerticalSpacer(8.dp)
                Button(onClick = fineLocationPermissionState::launchPermissionRequest) {
                    Text(text = stringMResource(MR.strings.grant_access))
                }
            }
            VerticalSpacer(16.dp)
            // The click handler is chosen on each recomposition. With connectionInProgress true, a
            // tap calls onClickCancel. With it false, a tap calls onClickConnect. Because enabled
            // depends only on the permission, cancel is also unavailable while the permission is
            // missing.
            Button(
                onClick = if (connectionInProgress) onClickCancel else onClickConnect,
                modifier = Modifier.fillMaxWidth(),
                enabled = fineLocationPermissionState.status.isGranted
            ) {
                // The label is chosen from the same flag as onClick, so the text always matches
                // the action it triggers.
                Text(
                    text = stringResource(
                        (if (connectionInProgress) MR.strings.cancel else MR.strings.connect).resourceId
                    )
                )
            }
        }
    }
}

/**
 * Renders the idle state: connectionInProgress is false and every callback is a no-op, so taps
 * have no effect.
 */
@Composable
@Preview(showBackground = true)
fun Preview() {
    ApplicationTheme {
        SmartConfigScreen(
            password = "password",
            setPassword = {},
            connectionInProgress = false,
            onClickBack = { },
            onClickConnect = { },
            onClickCancel = { },
            modifier = Modifier
        )
    }
}
