/*
 * Builds the content of the heating panel group screen as a lambda that takes padding values. The
 * lambda keeps the selected segment in local remembered state, starting on DEVICE, and passes both
 * the value and a setter to HeatingPanelGroupContent. Over that content it draws one overlay
 * chosen by segment. Bottom sheets open through the caller's shared bottomSheetType and
 * modalSheetState. The type is written first, then show is launched in the given coroutine scope,
 * so the sheet never opens with a stale type.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.BottomViewComponent
import com.tech.gpo.home.android.presentation.components.CustomFloatingActionButton
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns the content instead of drawing it, so a caller can pass it as a slot that supplies
 * PaddingValues. Every parameter is captured by the returned lambda, and the segment state is
 * remembered inside it.
 */
@Suppress("LongParameterList")
fun heatingPanelGroupScreenBody(
    modifier: Modifier,
    heatingPanelGroup: ThingGroup,
    groupDevices: List<Thing>,
    modes: List<Mode>,
    activeModeId: Int?,
    stateOn: Boolean,
    isCompletedUser: Boolean,
    onClickNewDevice: () -> Unit,
    onChangeTargetTemperature: (targetTemperature: Float) -> Unit,
    onClickDevice: (Thing) -> Unit,
    onClickAlert: (Thing) -> Unit,
    onClickEdit: () -> Unit,
    onClickBack: () -> Unit,
    onClickState: () -> Unit,
    coroutineScope: CoroutineScope,
    bottomSheetType: MutableState<EntityScreenBottomSheetType>,
    modalSheetState: ModalBottomSheetState
): @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->

    var segment by remember { mutableStateOf(Segment.DEVICE) }

    Box(
        Modifier
            .fillMaxSize()
            .padding(bottom = 72.dp)
            .background(
                MaterialTheme.customColors.mainBackground
            )
    ) {
        // Only the content applies the slot's paddingValues, added on top of the caller's
        // modifier. The surrounding Box uses a fixed 72 dp bottom inset instead.
        HeatingPanelGroupContent(
            heatingPanelGroup = heatingPanelGroup,
            groupDevices = groupDevices,
            modes = modes,
            activeModeId = activeModeId,
            stateOn = stateOn,
            isCompletedUser = isCompletedUser,
            segment = segment,
            setSegment = { segment = it },
            changeBottomSheetState = { type: EntityScreenBottomSheetType ->
                // Select which sheet to display, then open it
                bottomSheetType.value = type
                coroutineScope.launch { modalSheetState.show() }
            },
            onClickNewDevice = onClickNewDevice,
            onChangeTargetTemperature = onChangeTargetTemperature,
            onClickDevice = onClickDevice,
            onClickAlert = onClickAlert,
            onClickEdit = onClickEdit,
            onClickBack = onClickBack,
            modifier = modifier.padding(paddingValues)
        )
        // On the DEVICE segment, a 42 dp add-device button sits in the bottom-end corner. It calls
        // the same onClickNewDevice that the content receives.
        if (segment == Segment.DEVICE) {
            CustomFloatingActionButton(
                onClickNewDevice,
                Modifier
                    .padding(end = 20.dp, bottom = 20.dp)
                    .align(Alignment.BottomEnd)
                    .size(42.dp)
            )
        }
        // On the CONTROL segment, the on/off bar is drawn instead. Because segment holds a single
        // value, at most one of these two overlays is shown at a time.
        if (segment == Segment.CONTROL) {
            BottomViewComponent(
                stateOn,
                onClickState,
                Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
