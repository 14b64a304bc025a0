/*
 * Renders a stateless form where the user types a Wi-Fi password during device setup and can tick
 * a box to keep it. All state is owned by the caller: the password and save flag arrive as values,
 * and every edit is passed back through setPassword and setSavePassword, so the field and checkbox
 * only change once the caller stores the new value and recomposes. The back and Next buttons just
 * invoke the given callbacks, and no navigation happens here.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.ui.TitleWithIcon
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * The modifier parameter is applied to the inner Column rather than the Scaffold, so a caller's
 * modifier shapes the content area below the top bar, not the whole screen.
 */
@Composable
fun WifiPasswordInputScreen(
    password: String,
    setPassword: (String) -> Unit,
    savePassword: Boolean,
    setSavePassword: (Boolean) -> Unit,
    onClickBack: () -> Unit,
    onClickToWifiConnectLoader: () -> Unit,
    modifier: Modifier = Modifier
){
    // The Scaffold reports the top bar's height through paddingValues. That padding is applied to
    // the Column, so the title is not drawn underneath the bar.
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                }
            )
        },
        bottomBar = {}
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
        ) {
            // Children are centred horizontally with 5 dp between each pair.
            Column (
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleWithIcon(
                    title = MR.strings.connection_to_wifi.resourceId,
                    image = Drawable.PanelWithRssIcon
                )
                // Each keystroke goes straight to setPassword, and the field shows whatever
                // password value is passed back in.
                PasswordField(
                    value = password,
                    onValueChange = setPassword,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 9.dp),
                    label = stringMResource(MR.strings.password),
                    isError = false
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the Checkbox has a change handler, so tapping the text beside it does
                    // not toggle the flag.
                    Checkbox(
                        checked = savePassword,
                        onCheckedChange = setSavePassword
                    )
                    Text(stringMResource(MR.strings.save_password))
                }
                // Weight 1 takes all leftover height in the full-size Column, which pushes the
                // Next button to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))
                // Next stays disabled until the password has at least 8 characters
                MainButton(
                    text = MR.strings.next.resourceId,
                    disabled = password.length < 8,
                    onClick = onClickToWifiConnectLoader
                )
            }
        }
    }
}
