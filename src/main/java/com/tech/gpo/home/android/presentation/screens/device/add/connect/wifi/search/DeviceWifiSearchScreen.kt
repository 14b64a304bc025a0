/*
 * Shows a given list of Wi-Fi networks and lets the user pick one. It also offers an underlined
 * link for when the wanted network is missing and, on boards with claim ownership V2, a button to
 * skip Wi-Fi. DeviceSearchWifiScreen owns the scaffold, the top bar and a modal bottom sheet, and
 * passes callbacks down to the stateless DeviceSearchWifiContent. Network taps and the skip button
 * go straight to the caller's lambdas, while the link is sent to a coroutine that shows the sheet.
 * The withTitle flag decides whether the wifi_search heading appears in the top bar or in the
 * content, never both.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.ui.TitleWithIcon
import com.tech.gpo.home.android.presentation.screens.device.add.connect.content.DetectedNetworkBox
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.WifiNetwork

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DeviceSearchWifiScreen(
    networks: List<WifiNetwork>,
    withTitle: Boolean = true,
    boardSupportsClaimOwnershipV2: Boolean = false,
    onClickNetwork: (WifiNetwork) -> Unit,
    onClickSkipWifiConnection: () -> Unit = {},
    onClickCanNotConnectToWifi: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The top bar shows the wifi_search text only when withTitle is false, because when it is true
    // the content draws the same heading with an icon. The caller's modifier goes to the content,
    // after the scaffold's inner padding, not to the Scaffold itself.
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                },
                centerContent = {
                    Text(if (withTitle) "" else MR.strings.wifi_search.stringMResource())
                },
            )
        },
    ) { innerPadding ->
        val coroutineScope = rememberCoroutineScope()
        // The sheet can only be Hidden or Expanded. skipHalfExpanded removes the middle step, and
        // confirmValueChange also rejects any move to HalfExpanded, so show() or a drag opens it
        // fully.
        val modalSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
            skipHalfExpanded = true,
        )
        ModalBottomSheetLayout(
            sheetState = modalSheetState,
            sheetContent = {

            },
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        ) {
            // Inputs pass through unchanged, except for the padded modifier and the link callback,
            // which is replaced so the tap opens the sheet.
            DeviceSearchWifiContent(
                networks = networks,
                withTitle = withTitle,
                boardSupportsClaimOwnershipV2 = boardSupportsClaimOwnershipV2,
                onClickSkipWifiConnection = onClickSkipWifiConnection,
                onClickNetwork = onClickNetwork,
                // The "can't connect" link opens the bottom sheet
                onClickCanNotConnectToWifi = {
                    coroutineScope.launch {
                        // show() suspends while the sheet animates, so it runs in the remembered
                        // composition scope, which is cancelled when this screen leaves the
                        // composition.
                        modalSheetState.show()
                    }
                },
                modifier = modifier.padding(innerPadding),
            )
        }
    }
}

/**
 * Holds no state and reports every tap through its lambdas, so it can be driven with plain data.
 */
@Composable
internal fun DeviceSearchWifiContent(
    networks: List<WifiNetwork>,
    withTitle: Boolean,
    boardSupportsClaimOwnershipV2: Boolean,
    onClickSkipWifiConnection: () -> Unit,
    onClickNetwork: (WifiNetwork) -> Unit,
    onClickCanNotConnectToWifi: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children are centred and spaced 10dp apart. The column fills the space it is given so the
    // weighted list below can take whatever height remains.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.customColors.mainBackground),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When withTitle is true the heading and icon are drawn here, and the top bar stays blank.
        if (withTitle) {
            TitleWithIcon(
                title = MR.strings.wifi_search.resourceId,
                image = Drawable.PanelWithRssIcon,
            )
        }
        // Because clickable comes after padding in the chain, only the text itself is tappable,
        // and the 10dp vertical padding lies outside the hit area.
        Text(
            text = MR.strings.required_wifi_is_not_found.stringMResource(),
            style = MaterialTheme.typography.h4,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .clickable { onClickCanNotConnectToWifi() },
            textDecoration = TextDecoration.Underline,
        )
        // weight(1f) gives the list all the height left after the title, the link and the optional
        // button. A long list therefore scrolls inside it while the skip button stays pinned at
        // the bottom.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = CommonPaddings.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // There is one DetectedNetworkBox per network, in list order. Each click lambda
            // captures its own network, so the caller receives exactly the tapped item.
            items(
                items = networks,
            ) { network ->
                DetectedNetworkBox(network = network, onClick = { onClickNetwork(network) })
            }
            if (networks.isEmpty()) {
                item {

                }
            }
        }
        // The skip button appears only when the board supports claim ownership V2. Otherwise
        // onClickSkipWifiConnection is never called from this content.
        if (boardSupportsClaimOwnershipV2) {
            Column(
                modifier = Modifier.padding(horizontal = CommonPaddings.medium),
            ) {
                MainButton(
                    MR.strings.skip_wifi_connection.resourceId,
                    onClick = onClickSkipWifiConnection,
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {

    }
}
