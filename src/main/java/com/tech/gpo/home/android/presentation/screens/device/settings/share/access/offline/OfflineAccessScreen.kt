/*
 * Shows a device's offline access pin and lets the user copy it or ask for a new one.
 * OfflineAccessScreen supplies the Scaffold with a back button and title, then hands its inputs
 * unchanged to OfflineAccessScreenBody. The body holds only local UI state: whether the confirm
 * dialog is open and the toggle for the instruction block. The pin is never changed here:
 * confirming only calls changeShowCode, so a new code shows only when the caller recomposes with a
 * new blePin. A separate object holds two standalone composable lambdas for a title text and a
 * button label.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ExpandCollapseButton
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import androidx.compose.foundation.layout.RowScope

/**
 * Stateless entry point: all data and callbacks come from the caller. `modifier` is applied to the
 * inner content column, not to the Scaffold itself.
 */
@Composable
fun OfflineAccessScreen(
    modifier: Modifier = Modifier,
    name: String,
    onClickBack: () -> Unit,
    changeShowCode: () -> Unit,
    blePin: Int,

    ) {
    Scaffold(
        topBar = {
            TopBar(
                {
                    // The back arrow only forwards to onClickBack; navigation is left to the
                    // caller.
                    IconButton(onClick = onClickBack) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                {
                    Text(text = stringMResource(MR.strings.offline_access))
                }
            )
        },
        content = {
            Column(modifier = modifier.fillMaxWidth().padding(it)) {
                // The Scaffold's inner padding `it` is applied to the wrapping column so the body
                // starts below the top bar instead of under it.
                OfflineAccessScreenBody(blePin, name, changeShowCode)
            }
        }
    )
}

/**
 * Lays out the name, instructions, the formatted pin with a copy action, a collapsible instruction
 * block, and a button that opens a confirmation dialog before calling changeShowCode.
 */
@Composable
private fun OfflineAccessScreenBody(blePin: Int, name: String, changeShowCode: () -> Unit) {
    val clipboardManager = LocalClipboardManager.current
    // Both flags use remember, not rememberSaveable, so they reset to false when the composable
    // leaves composition or the activity is recreated, for example on rotation.
    var confirmDialogOpen by remember {
        mutableStateOf(false)
    }
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text =  "$name",
                fontWeight = FontWeight.W700,
                style = MaterialTheme.typography.h2)
        }

        Text(
            text = stringMResource(MR.strings.access_offline_ble_insruction),
            modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
            textAlign = TextAlign.Justify,
            style = MaterialTheme.typography.h5,
        )
        // Offline Code
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 30.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Grey rounded pill of fixed 40dp height that holds the pin digits and the copy icon
            // side by side.
            Row(
                modifier = Modifier
                    .background(Color(0xFFEBEBEB), shape = RoundedCornerShape(6.dp))
                    .padding(horizontal = 30.dp).height(40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {

                    // Digits are grouped in pairs separated by three spaces, so 123456 shows as
                    // "12   34   56", and an odd count leaves a single last digit, so 12345 shows
                    // as "12   34   5". Since blePin is an Int, any leading zero is not shown.
                    Text(
                        text = blePin.toString().chunked(2).joinToString("   "),
                        fontWeight = FontWeight.W500,
                        style = MaterialTheme.typography.h1
                    )
                }
                Column(
                    modifier = Modifier.padding(start = 10.dp)
                ) {
                    Image(
                        drawable = Drawable.CopyIcon,
                        modifier = Modifier.clickable {
                            // Copies the plain digits without the display spacing, so 123456 is
                            // copied as "123456".
                            clipboardManager.setText(AnnotatedString(blePin.toString()))
                        }
                    )
                }
            }
        }
        VerticalSpacer(20.dp)
        // The button only flips the local `expanded` flag; the block below reads that flag.
        ExpandCollapseButton(MR.strings.share_instruction.resourceId, {
            expanded = !expanded
        }, expanded = expanded)
        VerticalSpacer(10.dp)
        // The instruction block is drawn while `expanded` is false, so it is visible when the
        // screen first opens and the first tap hides it.
        if (expanded.not()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFEBEBEB), shape = RoundedCornerShape(6.dp))) {
                Row(
                    modifier = Modifier.padding(10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each step is a row of a number column, a text column fixed at 250dp, and for
                    // step one a trailing icon.
                    Column {
                        Text(
                            text = "1. ",
                            style = MaterialTheme.typography.h5,
                        )
                    }
                    Column(
                        modifier = Modifier.width(250.dp)
                    ) {
                        Text(
                            text = stringMResource(MR.strings.access_offline_instruction_1),
                            style = MaterialTheme.typography.h5,
                        )
                    }
                    Column {
                        Image(
                            drawable = Drawable.CopyIcon,
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Unlike step one, this number has no h5 style, so it uses the default text
                    // style.
                    Column {
                        Text(
                            text = "2. ",
                        )
                    }
                    Column(
                        modifier = Modifier.width(250.dp)
                    ) {
                        Text(
                            text = stringMResource(MR.strings.access_offline_instruction_2),
                            style = MaterialTheme.typography.h5,
                        )
                    }
                }
            }
        }

        VerticalSpacer(40.dp)
        // Pressing the button only opens the dialog; nothing is regenerated until the user
        // confirms there.
        Button(
            onClick = { confirmDialogOpen = true },
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, MaterialTheme.colors.primary),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colors.primary,
            )
        ){
            Text(text = stringMResource(MR.strings.generate_pin_code))

        }
        VerticalSpacer(20.dp)
        // Warning row of an info icon and the text about generating a new pin, spaced 8dp apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                drawable = Drawable.InfoIcon,
            )
            Column(
            ) {
                Text(
                    text = stringMResource(MR.strings.generate_new_pin_warning),
                )
            }
        }


        // Confirm Dialog
        if (confirmDialogOpen) {
            // Confirm closes the dialog first and then calls changeShowCode, so the dialog stays
            // closed even if the caller recomposes this screen with a new pin. Dismiss only closes
            // it and leaves the pin as it was.
            ConfirmDialog(
                title = MR.strings.pin_update.resourceId,
                description = MR.strings.confirm_dialog_description_offline_share.resourceId,
                actionButtonText = MR.strings.generate.resourceId,
                actionButtonColor = MaterialTheme.colors.primary,
                onDismiss = { confirmDialogOpen = false },
                onClickConfirm = {
                    confirmDialogOpen = false
                    changeShowCode()
                },
            )
        }
    }
}

/**
 * Holds two prebuilt composable lambdas as fields, so each is one shared instance that calls the
 * same stringMResource lookup whenever it is drawn.
 */
internal object ComposableSingletonsOfflineAccessScreenKt {

    /**
     * Draws the offline access title text, with no arguments, so it fits any plain composable slot
     * such as a top bar title.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(text = stringMResource(MR.strings.access_offline_title))
    }

    /**
     * Has a RowScope receiver, so it can only be invoked inside a Row content block such as a
     * Button's content. It draws the generate-new-pin label with 4dp padding and h3 style.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringMResource(MR.strings.access_generate_new_pin),
            modifier = Modifier.padding(4.dp),
            style = MaterialTheme.typography.h3
        )
    }
}
