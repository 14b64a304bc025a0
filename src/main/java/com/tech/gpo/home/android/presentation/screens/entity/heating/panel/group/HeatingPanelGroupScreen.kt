/*
 * Builds the heating-panel group screen in Jetpack Compose: a modal bottom sheet wraps a scaffold
 * whose body shows the group's name, its room and surface temperatures, and one of three segments.
 * HeatingPanelGroupScreen owns the state the parts share: which sheet content to show, whether the
 * sheet is visible, and a coroutine scope. It hands all three to the body.
 * HeatingPanelGroupContent draws the card, the segment switch and the chosen segment, and reports
 * sheet requests through changeBottomSheetState. The sheet picks its content from bottomSheetType
 * each time it draws, so the type has to be set before the sheet is shown. Every data change
 * leaves through the callbacks passed in.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ControlBtn
import com.tech.gpo.home.android.presentation.components.CustomSwitch
import com.tech.gpo.home.android.presentation.components.EntityTopBar
import com.tech.gpo.home.android.presentation.components.GradientCardComponent
import com.tech.gpo.home.android.presentation.components.Info
import com.tech.gpo.home.android.presentation.components.ModesList
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.components.StatisticList
import com.tech.gpo.home.android.presentation.components.TimerCard
import com.tech.gpo.home.android.presentation.components.TimerComponent
import com.tech.gpo.home.android.presentation.components.entity.display.value.roundToIntWithCelsius
import com.tech.gpo.home.android.presentation.screens.main.home.EntityList
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.ThingInfo
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.localizedName

import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyItemScope
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.VerticalSpacer

/**
 * Entry composable for the screen. It keeps no domain state of its own and only forwards the
 * caller's data and callbacks, to the sheet content or to the screen body. The sheet and the body
 * read the same bottomSheetType and modalSheetState objects, which is how a tap in the body
 * decides what the sheet shows.
 */
@Composable
fun HeatingPanelGroupScreen(
    heatingPanelGroup: ThingGroup,
    groupDevices: List<Thing>,
    modes: List<Mode>,
    activeModeId: Int?,
    stateOn: Boolean,
    isCompletedUser: Boolean,
    availableTimerActions: List<TimerAction>,
    timerManualModeAction: ManualModeTimerAction,
    setTimerManualModeTemperature: (Int) -> Unit,
    setTimerMaxSurfaceTemperature: (Int) -> Unit,
    startTimer: suspend (TimerAction, Int) -> Unit,
    stopTimer: suspend () -> Unit,
    canEditMode: (Mode) -> Boolean,
    onClickDeleteMode: (Int) -> Unit,
    onClickEditMode: (Int) -> Unit,
    onClickCreateMode: () -> Unit,
    onClickState: () -> Unit,
    setActiveMode: (Int?) -> Unit,
    onClickEdit: () -> Unit,
    onChangeTargetTemperature: (Float) -> Unit,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    onClickDevice: (Thing) -> Unit,
    onClickNewDevice: () -> Unit,
    onClickAlert: (Thing) -> Unit,
    modifier: Modifier = Modifier
) {
    // Chooses which content the sheet draws, and remember keeps the choice across recompositions.
    // It starts on the modes list, so the sheet has content even before any tap has picked a type.
    val bottomSheetType = remember { mutableStateOf(EntityScreenBottomSheetType.MODES_LIST) }
    // The sheet has only two resting states. skipHalfExpanded removes the middle step, and
    // confirmValueChange also refuses any move to HalfExpanded, so the sheet goes straight between
    // Hidden and Expanded.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { newValue ->
            newValue != ModalBottomSheetValue.HalfExpanded
        },
        skipHalfExpanded = true,
    )
    // This scope is tied to this composition. hide() is a suspend function, so plain click
    // callbacks such as dismiss launch it here, and the launched jobs are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Everything in the trailing lambda is the sheet's host content. When the sheet is open it
    // covers that content with the themed scrim color and uses the theme background for itself.
    ModalBottomSheetLayout(
        sheetContent = {
            when (bottomSheetType.value) {
                // The timer panel reads the group's current timer from its configuration.
                // startTimer and stopTimer pass through unchanged as suspend lambdas, so whatever
                // calls them must do so from a coroutine.
                EntityScreenBottomSheetType.TIMER -> {
                    TimerComponent(
                        timer = heatingPanelGroup.configuration.timer,
                        availableTimerActions = availableTimerActions,
                        timerManualModeAction = timerManualModeAction,
                        setTimerManualModeTemperature = setTimerManualModeTemperature,
                        setTimerMaxSurfaceTemperature = setTimerMaxSurfaceTemperature,
                        startTimer = startTimer,
                        stopTimer = stopTimer
                    )
                }

                // The modes sheet gets the same modes list the card uses to find the active mode.
                // isCompletedUser is passed on under the parameter name isCompleteUser.
                EntityScreenBottomSheetType.MODES_LIST -> {
                    ModesList(
                        modes = modes,
                        onClickDeleteMode = onClickDeleteMode,
                        canEditMode = canEditMode,
                        onClickEditMode = onClickEditMode,
                        onClickCreateMode = onClickCreateMode,
                        setActiveMode = setActiveMode,
                        isCompleteUser = isCompletedUser,
                        dismiss = {
                        // This callback from ModesList closes the sheet. It leaves
                        // bottomSheetType as it was, so the same content shows the next time the
                        // sheet opens.
                        coroutineScope.launch { modalSheetState.hide() }
                    })
                }

                else -> {}
            }

        },
        sheetState = modalSheetState,
        sheetBackgroundColor = MaterialTheme.colors.background,
        scrimColor = MaterialTheme.customColors.scrimWithAlpha
    ) {
        // The body keeps the selected segment and adds the add-device button and the on/off bar
        // around the group content.
        Scaffold(
            bottomBar = {
                HeatingPanelGroupBottomBar(onClickHome = onClickHome, onClickProfile = onClickProfile)()
            }
        ) { innerPadding ->
            heatingPanelGroupScreenBody(
                modifier = modifier,
                heatingPanelGroup = heatingPanelGroup,
                groupDevices = groupDevices,
                modes = modes,
                activeModeId = activeModeId,
                stateOn = stateOn,
                isCompletedUser = isCompletedUser,
                onClickNewDevice = onClickNewDevice,
                onChangeTargetTemperature = onChangeTargetTemperature,
                onClickDevice = onClickDevice,
                onClickAlert = onClickAlert,
                onClickEdit = onClickEdit,
                onClickBack = onClickBack,
                onClickState = onClickState,
                coroutineScope = coroutineScope,
                bottomSheetType = bottomSheetType,
                modalSheetState = modalSheetState
            )(innerPadding)
        }
    }
}

/**
 * Stateless body for the group. The caller owns the selected segment and the sheet choice and
 * feeds them in through segment, setSegment and changeBottomSheetState. This composable only reads
 * them and reports taps.
 */
@Composable
fun HeatingPanelGroupContent(
    heatingPanelGroup: ThingGroup,
    groupDevices: List<Thing>,
    modes: List<Mode>,
    activeModeId: Int?,
    stateOn: Boolean,
    isCompletedUser: Boolean,
    segment: Segment,
    setSegment: (Segment) -> Unit,
    changeBottomSheetState: (EntityScreenBottomSheetType) -> Unit,
    onClickNewDevice: () -> Unit,
    onChangeTargetTemperature: (Float) -> Unit,
    onClickDevice: (Thing) -> Unit,
    onClickAlert: (Thing) -> Unit,
    onClickEdit: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Finds the active mode by id and recomputes only when modes or activeModeId change. The
    // result is null when the id is null or not in the list. For example, id 7 with modes holding
    // ids 1 and 2 gives null, which empties the mode name and suppresses the manual-mode notice.
    val mode = remember(modes, activeModeId) {
        activeModeId?.let { id -> modes.find { it.id == id } }
    }

    // Fills the available space with medium padding on every side, and anchors the column to the
    // top start.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(CommonPaddings.medium),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header card: back and settings bar, the group name, then the two temperature
            // readouts, all taken from the group's configuration.
            GradientCardComponent {
                EntityTopBar(
                    onClickBack = onClickBack,
                    onClickEntitySettings = onClickEdit
                )
                Text(
                    text = heatingPanelGroup.name,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.h2.copy(fontSize = 22.sp),
                    textAlign = TextAlign.Center
                )
                // SpaceBetween pushes the indoor and surface readouts to opposite edges of the
                // full-width row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CommonPaddings.small),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both readouts are formatted by the same roundToIntWithCelsius extension, so
                    // they share one display format.
                    Info(
                        drawable = Drawable.HouseIcon,
                        mainText = heatingPanelGroup.configuration.roomTemperature.roundToIntWithCelsius(),
                        captionText = MR.strings.indoor_temp
                    )
                    Info(
                        drawable = Drawable.InsideHeater,
                        mainText = heatingPanelGroup.configuration.maxSurfaceTemperature.roundToIntWithCelsius(),
                        captionText = MR.strings.panel_surface_temperature
                    )
                }
            }

            // Keyed on setSegment, so CustomSwitch gets the same lambda instance on each
            // recomposition until the caller supplies a new setter.
            val onSegmentChange = remember(setSegment) {
                { segment: Segment -> setSegment(segment) }
            }
            // Offers every Segment entry in declaration order. The highlighted item is the segment
            // passed in, so a tap has no visible effect until the caller updates it.
            CustomSwitch(
                selectedItem = segment,
                items = Segment.entries,
                onSelectionChange = onSegmentChange
            )

            // Only CONTROL, DEVICE and STATISTIC draw content here. The else branch draws nothing
            // for any other value.
            when (segment) {
                Segment.CONTROL -> {
                    // Users who are not completed see only the modes button. Completed users also
                    // get the timer card beside it.
                    if (!isCompletedUser) {
                        val modeName = mode?.localizedName() ?: ""
                        val modeLabel = stringResource(MR.strings.mode.resourceId)
                        // Asks for the modes list as sheet content. It is remembered on
                        // changeBottomSheetState so the instance stays stable.
                        val onModesClick = remember(changeBottomSheetState) {
                            { changeBottomSheetState(EntityScreenBottomSheetType.MODES_LIST) }
                        }
                        ControlBtn(
                            mainText = modeName,
                            captionText = modeLabel,
                            changeBottomSheetState = onModesClick
                        )
                    } else {
                        // The two columns have weight 1f each, so they split the row width
                        // equally, with a small gap between them.
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(CommonPaddings.small),
                            verticalAlignment = Alignment.Top
                        ) {
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Requests the timer content. This button exists only for
                                // completed users, and TIMER is the only path to the timer sheet
                                // in this composable.
                                val onTimerClick = remember(changeBottomSheetState) {
                                    { changeBottomSheetState(EntityScreenBottomSheetType.TIMER) }
                                }
                                TimerCard(
                                    timer = heatingPanelGroup.configuration.timer,
                                    onClick = onTimerClick
                                )
                            }
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                val modeName = mode?.localizedName() ?: ""
                                val modeLabel = stringResource(MR.strings.mode.resourceId)
                                val onModesClick = remember(changeBottomSheetState) {
                                    { changeBottomSheetState(EntityScreenBottomSheetType.MODES_LIST) }
                                }
                                ControlBtn(
                                    mainText = modeName,
                                    captionText = modeLabel,
                                    changeBottomSheetState = onModesClick
                                )
                            }
                        }
                    }

                    // Item order is fixed: alert status first, then the optional manual-mode
                    // notice, then either the mode controls or the off notice.
                    LazyColumn(
                        modifier = Modifier.padding(top = CommonPaddings.medium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Read once so the alert item and the manual-mode condition below use the
                        // same value.
                        val hasAlert = heatingPanelGroup.configuration.hasAlert
                        item {
                            with(HeatingPanelGroupAlertStatusItem(hasAlert = hasAlert)) { invoke() }
                        }
                        // The manual notice needs no alert and an active mode of type MANUAL. An
                        // active alert hides it, and so does a null mode, because null type never
                        // equals MANUAL.
                        if (!hasAlert && mode?.type == ModeType.MANUAL) {
                            item {
                                ManualModeInfo()
                            }
                        }
                        // When the group is on, the active mode item shows, and target temperature
                        // changes leave through onChangeTargetTemperature. When it is off, only
                        // the off notice shows.
                        if (stateOn) {
                            item {
                                with(
                                    HeatingPanelGroupModeItem(
                                        activeMode = mode,
                                        heatingPanelGroup = heatingPanelGroup,
                                        onChangeTargetTemperature = onChangeTargetTemperature
                                    )
                                ) { invoke() }
                            }
                        } else {
                            // lambda_2 is a top-level value, so every recomposition hands this
                            // item the same content instance.
                            item(content = lambda_2)
                        }
                    }
                }

                // Device segment: one row per device in the group, spaced by small padding.
                Segment.DEVICE -> {
                    LazyColumn(
                        modifier = Modifier.padding(top = CommonPaddings.medium),
                        verticalArrangement = Arrangement.spacedBy(CommonPaddings.small),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each Thing is wrapped in a ThingInfo, and a new list is built on every
                        // recomposition. Taps on a row and on its alert are passed through the
                        // HeatingPanelGroupDeviceClick and HeatingPanelGroupAlertClick wrappers
                        // around the caller's callbacks.
                        EntityList(
                            entities = groupDevices.map { thing -> ThingInfo(thing) },
                            onClickEntity = HeatingPanelGroupDeviceClick(onClickDevice),
                            onClickAlert = HeatingPanelGroupAlertClick(onClickAlert)
                        )
                    }
                }

                // Statistics are drawn straight from the group's configuration, with no extra
                // state or callbacks.
                Segment.STATISTIC -> {
                    StatisticList(configuration = heatingPanelGroup.configuration)
                }
                else -> {}
            }
        }
    }
}

// List item: vertical gap of twice the large padding
internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    VerticalSpacer(height = CommonPaddings.large * 2)
}

/**
 * Shown in the list while the group is in manual mode.
 */
@Composable
private fun ManualModeInfo() {
    // Text comes from the shared manual_mode string resource. It is reached only through the
    // no-alert, manual-mode branch of the control list.
    StatusInfo(message = stringResource(MR.strings.manual_mode.resourceId))
}

// List item: info shown when the group is switched off
internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    StatusInfo(message = stringResource(MR.strings.group_off_info.resourceId))
}
