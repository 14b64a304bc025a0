/*
 * Shows an information page before a house is created: a top bar with a back arrow, a centred
 * title, instruction text, a home icon, and two buttons pushed to the bottom of the screen. The
 * screen holds no state of its own; the caller supplies the callbacks, and the back arrow and the
 * cancel button both call the same back callback. The title is drawn by a small helper that
 * resolves a plain Android string resource id.
 */
package com.tech.gpo.home.android.presentation.screens.building.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * The caller's modifier is applied to the inner Column, not to the Scaffold or the Box.
 */
@Composable
fun CreateHomeScreenInfo(
    onClickBack: () -> Unit,
    onClickCreateBuilding: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(
                        onClick = onClickBack
                    )
                },
            )
        },
        content = {padding ->
            Box(modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
            ) {
                // The Scaffold's padding is applied last, inside the horizontal padding and the
                // background, so the content starts below the top bar.
                Column(
                    modifier = modifier
                        .padding(horizontal = CommonPaddings.medium)
                        .background(MaterialTheme.customColors.mainBackground)
                        .fillMaxWidth()
                        .padding(padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title helper takes a raw resource id and resolves it with
                    // stringResource, while the instruction text below goes through
                    // stringMResource.
                    CreateHomeTitle(MR.strings.creating_home.resourceId)
                    Text(
                        text = stringMResource(MR.strings.create_building_instruction),
                        modifier = Modifier.padding(horizontal = 15.dp),
                        textAlign = TextAlign.Center
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            Drawable.HomeIcon
                        )
                    }
                    // A weighted spacer takes whatever height the Column has left, so both buttons
                    // sit at the bottom whatever the text length. This works because the
                    // surrounding Box fills the screen and gives the Column a bounded height.
                    Spacer(modifier = Modifier.weight(1f))
                    MainButton(
                        text = MR.strings.create_house.resourceId,
                        onClick = onClickCreateBuilding
                    )
                    // Cancel reuses onClickBack, so it leaves the screen exactly as the back arrow
                    // does.
                    MainButton(
                        text = MR.strings.cancel.resourceId,
                        onClick = onClickBack
                    )
                }
            }
        }
    )
}

/**
 * The title is an Android string resource id. It is centred in a full-width row with 20dp of
 * padding above and below.
 */
@Composable
fun CreateHomeTitle(title: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.h2,
        )
    }
}
