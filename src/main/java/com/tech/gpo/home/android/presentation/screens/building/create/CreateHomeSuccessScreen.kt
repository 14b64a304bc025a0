/*
 * Shows a confirmation screen once a new home has been created: a title, a home icon with a done
 * mark beneath it, and a continue button at the bottom. The screen holds no state of its own, and
 * pressing the button only calls onClickBuildingList, so the caller decides where navigation goes
 * next.
 */
package com.tech.gpo.home.android.presentation.screens.building.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

/**
 * The modifier argument is applied to the inner Column only, not to the Scaffold or the background
 * Box.
 */
@Composable
fun CreateBuildingSuccessScreen(
    onClickBuildingList: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The top bar slot is left empty, but the Scaffold's paddingValues are still applied to the
    // Column so the content stays inside the Scaffold's insets.
    Scaffold(
        topBar = {},
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .background(color = MaterialTheme.customColors.mainBackground)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The horizontal padding comes before fillMaxWidth, so the content width is the
                // screen width minus CommonPaddings.medium on each side.
                Column(
                    modifier = modifier
                        .padding(horizontal = CommonPaddings.medium)
                        .fillMaxWidth()
                        .padding(paddingValues),
                ) {
                    CreateHomeTitle(title = MR.strings.new_home_created.resourceId)
                    // The icons sit 60 dp below the title and are centred horizontally.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 60.dp),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(drawable = Drawable.HomeIcon)
                        Image(
                            drawable = Drawable.DoneOrange,
                            modifier = Modifier.padding(top = 30.dp),
                        )
                    }
                    // The weighted Spacer takes up all the Column height left over after the other
                    // children are measured, which pins the button to the bottom of the screen.
                    Spacer(modifier = Modifier.weight(1f))
                    MainButton(
                        text = MR.strings.continue_button.resourceId,
                        onClick = { onClickBuildingList() },
                    )
                }
            }
        },
    )
}
