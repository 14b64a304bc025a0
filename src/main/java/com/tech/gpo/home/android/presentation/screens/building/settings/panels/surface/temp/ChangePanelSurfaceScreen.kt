/*
 * Shows a settings screen for the panel surface temperature and holds no temperature state itself;
 * the caller supplies the displayed value and every action. The minus and plus buttons call
 * decreaseTemp and increaseTemp, and tapping the value opens a bottom sheet with
 * InfiniteNumberPicker over tempRangeList starting at currentTempIndex, whose selection goes to
 * changeTemperature. Save calls onClickSaveTemperature with no argument, so the caller must
 * already hold the edited value. The top bar has a back button, and the bottom bar offers profile
 * and home with no tab marked active.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.InfiniteNumberPicker
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar

import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The bottom sheet layout wraps the whole Scaffold, so the sheet covers both bars as well. The
 * shown value (panelSurfaceTemp) and the picker position (currentTempIndex) are separate
 * parameters, and neither is derived from the other here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChangePanelSurfaceScreen(
    modifier: Modifier,
    tempRangeList: List<Int>,
    currentTempIndex: Int,
    changeTemperature: (Int) -> Unit,
    panelSurfaceTemp: Float,
    increaseTemp: () -> Unit,
    decreaseTemp: () -> Unit,
    onClickProfile: () -> Unit,
    onClickSaveTemperature: () -> Unit,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
) {
    // A composition-bound scope is needed because show() is a suspend function and click handlers
    // are not; coroutines still running are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // skipHalfExpanded and rejecting HalfExpanded in confirmValueChange together keep the sheet
    // moving only between Hidden and Expanded. No code here hides the sheet after a pick, so it
    // closes only through the layout's own drag or scrim tap.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )

    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetContent = {
            InfiniteNumberPicker(
                list = tempRangeList,
                currentIndex = currentTempIndex,
                onSelect = changeTemperature
            )
        },
        content = {
            Scaffold(
                topBar = {
                    TopBar(
                        startContent = {
                            NavigationBackButton(
                                onClick = onClickBack
                            )
                        },
                        centerContent = {
                            Text(
                                text = "Settings",
                                style = MaterialTheme.typography.h6
                            )
                        }
                    )
                },
                bottomBar = {
                    NavigationBottomBar(
                        onClickProfile = onClickProfile,
                        onClickHome = onClickHome,
                        activeScreen = BottomBarActiveScreen.None
                    )
                },
            ) { scaffoldPadding ->
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .padding(scaffoldPadding)
                        .systemBarsPadding()
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Both step callbacks take no value, so the number on screen changes only when
                    // the caller recomposes with a new panelSurfaceTemp.
                    ChangeParameter(
                        modifier = Modifier.fillMaxWidth(),
                        parameterName = stringResource(id = R.string.flag_temp_surface),
                        editedParameterValue = panelSurfaceTemp,
                        onClickDecrease = { decreaseTemp() },
                        onClickIncrease = increaseTemp,
                        // Tapping the value opens the temperature picker sheet
                        onClickParameterValue = {
                            coroutineScope.launch {
                                // Because half expansion is skipped, show() animates straight to
                                // Expanded and suspends until the animation finishes.
                                modalSheetState.show()
                            }
                        }
                    )
                    // Separates the adjust row from the save button.
                    Spacer(modifier = Modifier.height(48.dp))
                    // Saving does not read the value shown here; it relies on the caller's own
                    // state.
                    Button(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        onClick = onClickSaveTemperature
                    ) {
                        Text(text = stringResource(id = R.string.action_save))
                    }
                }
            }
        }
    )
}

/**
 * The parameter name above a row of decrease button, value and increase button; the value is
 * whole degrees and tapping it calls onClickParameterValue.
 */
@Composable
private fun ChangeParameter(
    modifier: Modifier,
    parameterName: String,
    editedParameterValue: Float,
    onClickDecrease: () -> Unit,
    onClickIncrease: () -> Unit,
    onClickParameterValue: () -> Unit,
) {
    // Centers the label and the adjust row horizontally.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = parameterName,
            style = MaterialTheme.typography.h4
        )
        // SpaceBetween pushes the two buttons to the edges and leaves the value in the middle.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only reports the tap; any step size or limit is up to the caller.
            Button(onClick = onClickDecrease) {
                Text(text = "-")
            }
            // roundToInt rounds ties toward positive infinity, so 21.5 shows "22°C", 21.4 shows
            // "21°C" and -0.5 shows "0°C". A NaN value throws instead of rendering.
            Text(
                text = editedParameterValue.roundToInt().toString() + "°C",
                modifier = Modifier.clickable { onClickParameterValue() },
                style = MaterialTheme.typography.h1
            )
            // Mirrors the decrease button on the right edge.
            Button(onClick = onClickIncrease) {
                Text(text = "+")
            }
        }
    }
}
