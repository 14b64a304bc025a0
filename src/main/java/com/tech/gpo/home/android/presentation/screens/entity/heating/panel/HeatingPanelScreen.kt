/*
 * Builds the heating panel detail screen in Jetpack Compose. HeatingPanelScreen wraps the page in
 * a modal bottom sheet and keeps the selected segment tab. A remembered sheet type decides whether
 * the sheet shows the mode list or the timer. HeatingPanelContent lays out the header card, the
 * segment switch and the Control, Statistic or Device tab, and asks for a sheet through its
 * changeBottomSheetState callback. The control tab shows alerts or status rows and a circular
 * target temperature dial, which maps a 0..1 progress linearly onto the configured
 * minimum..maximum. Panel data arrives as parameters and user changes leave through callbacks.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.ControlBtn
import com.tech.gpo.home.android.presentation.components.ConnectionIndicatorType
import com.tech.gpo.home.android.presentation.components.CustomSwitch
import com.tech.gpo.home.android.presentation.components.EntityTopBar
import com.tech.gpo.home.android.presentation.components.GradientCardComponent
import com.tech.gpo.home.android.presentation.components.Info
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.ModesList
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.components.StatisticList
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.ThingsBreadcrumbs
import com.tech.gpo.home.android.presentation.components.TimerCard
import com.tech.gpo.home.android.presentation.components.TimerComponent
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.bars.CircularControlBar
import com.tech.gpo.home.android.presentation.components.entity.display.ConnectionStatus
import com.tech.gpo.home.android.presentation.components.entity.display.value.roundToIntWithCelsius
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.EntityScreenBottomSheetType
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.configuration.BuildingUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelSharedUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.configuration.ThingAlert
import com.tech.gpo.home.domain.configuration.UIConfiguration
import com.tech.gpo.home.domain.localizedName
import com.tech.gpo.home.domain.metrics.HeatingState
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Owns the bottom sheet for the panel screen. Because sheetContent reads bottomSheetType, the type
 * written before show() decides which sheet slides up. modes, the timer actions and the timer
 * callbacks feed the sheets, and the rest passes through to the page content together with the
 * scope, the sheet type and the sheet state. modifier is applied to the page content, not to the
 * sheet layout.
 */
@Composable
internal fun HeatingPanelScreen(
    heatingPanel: HeatingPanel,
    modes: List<Mode>,
    activeModeId: Int?,
    isCompletedUser: Boolean,
    canEditMode: (Mode) -> Boolean,
    onClickDeleteMode: (modeId: Int) -> Unit,
    onClickEditMode: (modeId: Int) -> Unit,
    onClickCreateMode: () -> Unit,
    setActiveMode: (modeId: Int) -> Unit,
    groupName: String?,
    onClickGroup: () -> Unit,
    onClickEdit: () -> Unit,
    navigateToBlePinScreen: () -> Unit,
    stateOn: Boolean,
    availableTimerActions: List<TimerAction>,
    timerManualModeAction: ManualModeTimerAction,
    setTimerManualModeTemperature: (Int) -> Unit,
    setTimerMaxSurfaceTemperature: (Int) -> Unit,
    startTimer: suspend (TimerAction, Int) -> Unit,
    stopTimer: suspend () -> Unit,
    onClickState: () -> Unit,
    onChangeTargetTemperature: (Float) -> Unit,
    onClickBack: () -> Unit,
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts as MODES_LIST. It is plain remembered state, so the chosen type survives
    // recompositions but resets when the screen leaves composition.
    val bottomSheetType = remember { mutableStateOf(EntityScreenBottomSheetType.MODES_LIST) }

    // Refusing HalfExpanded in confirmValueChange, together with skipHalfExpanded, leaves only
    // Hidden and Expanded. The sheet therefore opens fully, and moving it back to Hidden is still
    // allowed.
    val modalSheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
            skipHalfExpanded = true
        )
    // hide() and show() are suspend functions, so they need a scope. This one is tied to the
    // screen's composition, so a running sheet animation is cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()

    ModalBottomSheetLayout(
        sheetContent = {
            when (bottomSheetType.value) {
                EntityScreenBottomSheetType.MODES_LIST -> {
                    // dismiss only hides the sheet and leaves bottomSheetType as it is, so the
                    // next open shows whatever type is set at that time.
                    ModesList(
                        modes = modes,
                        onClickDeleteMode = onClickDeleteMode,
                        canEditMode = canEditMode,
                        onClickEditMode = onClickEditMode,
                        onClickCreateMode = onClickCreateMode,
                        setActiveMode = setActiveMode,
                        isCompleteUser = isCompletedUser,
                        dismiss = { coroutineScope.launch { modalSheetState.hide() } }
                    )
                }

                EntityScreenBottomSheetType.TIMER -> {
                    // The timer is read from the current panel configuration, so the open sheet
                    // recomposes with each new configuration passed in.
                    TimerComponent(
                        timer = heatingPanel.configuration.timer,
                        availableTimerActions = availableTimerActions,
                        timerManualModeAction = timerManualModeAction,
                        setTimerManualModeTemperature = setTimerManualModeTemperature,
                        setTimerMaxSurfaceTemperature = setTimerMaxSurfaceTemperature,
                        startTimer = startTimer,
                        stopTimer = stopTimer,
                    )
                }
            }
        },
        sheetState = modalSheetState,
        sheetBackgroundColor = MaterialTheme.colors.background,
        scrimColor = MaterialTheme.customColors.scrimWithAlpha,
    ) {
        // Remembered inside the layout content with Segment.CONTROL as the default. Destructuring
        // gives the current value and a setter, and both are handed down so the tab switch writes
        // back here.
        val (segment, setSegment) = remember { mutableStateOf(Segment.CONTROL) }

        // The content sets the sheet type first and then shows the sheet. show() and hide()
        // suspend, so they run in the remembered coroutine scope. It also draws the on/off bar.
        Scaffold(
            bottomBar = {
                BottomBarContent(
                    onClickHome = onClickHome,
                    onClickProfile = onClickProfile,
                )()
            },
        ) { paddingValues ->
            HeatingPanelScreenContent(
                modifier = modifier,
                heatingPanel = heatingPanel,
                modes = modes,
                activeModeId = activeModeId,
                isCompletedUser = isCompletedUser,
                stateOn = stateOn,
                segment = segment,
                setSegment = setSegment,
                navigateToBlePinScreen = navigateToBlePinScreen,
                onClickState = onClickState,
                setActiveMode = setActiveMode,
                groupName = groupName,
                onClickGroup = onClickGroup,
                onClickHome = onClickHome,
                onChangeTargetTemperature = onChangeTargetTemperature,
                onClickEdit = onClickEdit,
                onClickBack = onClickBack,
                coroutineScope = coroutineScope,
                bottomSheetType = bottomSheetType,
                modalSheetState = modalSheetState,
            )(paddingValues)
        }
    }
}

/**
 * Lays out one panel page: the header card with three temperatures, the segment switch and the
 * selected tab. It never touches the sheet itself; the timer card and mode buttons only report the
 * sheet they want via changeBottomSheetState. A null groupName means a standalone panel with its
 * own mode and timer controls. A non-null groupName swaps those controls for group status items.
 */
@Composable
fun HeatingPanelContent(
    heatingPanel: HeatingPanel,
    modes: List<Mode>,
    activeModeId: Int?,
    isCompletedUser: Boolean,
    stateOn: Boolean,
    segment: Segment,
    setSegment: (segment: Segment) -> Unit,
    changeBottomSheetState: (type: EntityScreenBottomSheetType) -> Unit,
    navigateToBlePinScreen: () -> Unit,
    onClickState: () -> Unit,
    setActiveMode: (modeId: Int) -> Unit,
    groupName: String?,
    onClickGroup: () -> Unit,
    onClickNavigateToHome: () -> Unit,
    onChangeTargetTemperature: (Float) -> Unit,
    onClickEdit: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null when activeModeId is null or no mode in the list has that id, and recomputed only when
    // either key changes. A null mode gives an empty mode name and no mode item in the list below.
    val activeMode = remember(modes, activeModeId) { modes.find { it.id == activeModeId } }
    Box(
        Modifier
            .fillMaxSize()
            .padding(CommonPaddings.medium), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            GradientCardComponent {
                EntityTopBar(
                    isThing = true,
                    onClickBack = onClickBack,
                    onClickEntitySettings = onClickEdit
                )
                ThingsBreadcrumbs(
                    heatingPanel = heatingPanel,
                    groupName = groupName,
                    onClickNavigateBack = onClickBack,
                    onClickNavigateToHome = onClickNavigateToHome
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CommonPaddings.small),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The three readings are room, current surface and maximum surface
                    // temperature, each formatted by roundToIntWithCelsius.
                    Info(
                        mainText = heatingPanel.configuration.roomTemperature.roundToIntWithCelsius(),
                        captionText = MR.strings.indoor_temp,
                        drawable = Drawable.HouseIcon
                    )

                    Info(
                        mainText = heatingPanel
                            .configuration
                            .heaterTemperature
                            .roundToIntWithCelsius(),
                        captionText = MR.strings.current_suface_temp,
                        drawable = Drawable.HeaterField
                    )

                    Info(
                        mainText = heatingPanel.configuration.maxSurfaceTemperature.roundToIntWithCelsius(),
                        captionText = MR.strings.panel_surface_temperature,
                        drawable = Drawable.InsideHeater
                    )
                }
            }
            // items is every Segment entry in declaration order. A new entry therefore appears in
            // the switch, but it also needs its own branch in the when below.
            CustomSwitch(
                selectedItem = segment,
                items = Segment.entries,
                isThing = true,
                onSelectionChange = setSegment,
            )
            when (segment) {
                Segment.CONTROL -> {
                    // When the panel has alerts, they replace the normal status row; see
                    // StatusComponent.
                    StatusComponent(
                        alerts = heatingPanel.configuration.alerts,
                        heatingPanelConfiguration = heatingPanel.configuration
                    )
                    // The mode and timer buttons appear only for a standalone panel. A grouped
                    // panel shows the active mode and group status inside the list instead.
                    if (groupName == null) {
                        val modeName = activeMode?.localizedName().orEmpty()
                        // A completed user gets the timer card and the mode button side by side at
                        // equal weight. Others get only the mode button at full width.
                        if (isCompletedUser) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.spacedBy(CommonPaddings.small),
                                verticalAlignment = Alignment.Top,
                            ) {
                                Column(
                                    modifier = Modifier.weight(1f),
                                ) {
                                    // The card reads the same timer object that the timer sheet
                                    // receives, so both render the same configuration.
                                    TimerCard(
                                        timer = heatingPanel.configuration.timer,
                                        onClick = {
                                            changeBottomSheetState(EntityScreenBottomSheetType.TIMER)
                                        },
                                    )
                                }
                                Column(
                                    modifier = Modifier
                                        .weight(1f)
                                ) {
                                    ControlBtn(
                                        mainText = modeName,
                                        captionText = stringResource(MR.strings.mode.resourceId),
                                        changeBottomSheetState = {
                                            changeBottomSheetState(EntityScreenBottomSheetType.MODES_LIST)
                                        },
                                    )
                                }
                            }
                        } else {
                            ControlBtn(
                                mainText = modeName,
                                captionText = stringResource(MR.strings.mode.resourceId),
                                changeBottomSheetState = {
                                    changeBottomSheetState(EntityScreenBottomSheetType.MODES_LIST)
                                },
                            )
                        }
                    }

                    // Top padding is 0 for a standalone panel and medium in a group, where no
                    // buttons sit above the list. Bottom padding is a fixed 72 dp.
                    LazyColumn(
                        modifier = Modifier
                            .padding(
                                top = if (groupName == null) 0.dp else CommonPaddings.medium,
                                bottom = 72.dp
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The BLE pin prompt is added first and independently of stateOn, so it
                        // shows whether the panel is on or off.
                        if (heatingPanel.configuration.bleAuthenticationFailed) {
                            item {
                                BleAuthenticationErrorItem(navigateToBlePinScreen = navigateToBlePinScreen)(this)
                            }
                        }

                        // When the panel is off, the list holds only the logo (plus the BLE prompt
                        // if needed). Mode items require stateOn.
                        if (stateOn) {
                            if (groupName != null) {
                                item {
                                    ActiveModeStatus(mode = activeMode)
                                }
                                item {
                                    VerticalSpacer(height = CommonPaddings.medium)
                                }
                                item {
                                    DeviceControlledStatusItem(groupName = groupName)(this)
                                }
                            }
                            item {
                                VerticalSpacer(height = CommonPaddings.medium)
                            }
                            // Only CUSTOM and MANUAL add an item. Any other type, or a null active
                            // mode, leaves the list ending at the spacer.
                            when (activeMode?.type) {
                                ModeType.CUSTOM -> {
                                    item {
                                        ScheduleModeItem(
                                            activeMode = activeMode,
                                        )(this)
                                    }
                                }

                                ModeType.MANUAL -> {
                                    item {
                                        // showRoomTemperature doubles as the in-group flag. A
                                        // grouped panel gets the room and panel temperature row
                                        // and a disabled dial.
                                        ManualModeItem(
                                            config = heatingPanel.configuration,
                                            showRoomTemperature = groupName != null,
                                            onChangeTargetTemperature = onChangeTargetTemperature,
                                            modifier = Modifier
                                        )
                                    }
                                }

                                else -> Unit
                            }
                        } else {
                            item {
                                HeatingPanelLogo(modifier = Modifier)
                            }
                        }
                    }
                }

                Segment.STATISTIC -> {
                    StatisticList(configuration = heatingPanel.configuration)
                }

                // Both branches show the same group management button and differ only in the
                // status message. In a group, the name is appended after a space.
                Segment.DEVICE -> {
                    if (groupName != null) {
                        StatusInfo(
                            message = stringResource(MR.strings.device_in_group.resourceId) + " $groupName",
                        )

                        MainButton(
                            text = MR.strings.group_management.resourceId,
                            onClick = onClickGroup,
                        )

                    } else {
                        StatusInfo(
                            message = stringResource(MR.strings.device_not_in_group.resourceId),
                        )

                        MainButton(
                            text = MR.strings.group_management.resourceId,
                            onClick = onClickGroup,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always shows the room temperature. The panel temperature appears only when the configuration is
 * a HeatingPanelUIConfiguration, so other shared configurations give a one-item row. warning is
 * passed as false for both, so no warning icon is drawn here.
 */
@Composable
private fun RoomTemperatureRow(
    configuration: HeatingPanelSharedUIConfiguration,
) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.customColors.thingStateColor)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CurrentTemperature(
            title = stringMResource(MR.strings.room),
            value = configuration.roomTemperature.roundToIntWithCelsius(),
            warning = false,
            drawable = Drawable.ThermometerWithHomeIcon,
        )
        if (configuration is HeatingPanelUIConfiguration) {
            CurrentTemperature(
                title = stringMResource(MR.strings.panel_temp),
                value = configuration.heaterTemperature.roundToIntWithCelsius(),
                warning = false,
                drawable = Drawable.ThermometerIcon,
            )
        }
    }
}

/**
 * Draws one labelled reading in a single row: icon, title, value, then a warning icon only when
 * warning is true.
 */
@Composable
private fun CurrentTemperature(
    title: String,
    value: String,
    warning: Boolean,
    drawable: Drawable,
) {
    Column(modifier = Modifier) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                drawable = drawable,
            )
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.h5,
            )
            Text(
                text = value,
                color = Color.White,
                style = MaterialTheme.typography.h4,
            )
            if (warning) {
                Image(
                    drawable = Drawable.WarningIcon,
                )
            }
        }
    }
}

/**
 * Picks the status text by priority: offline beats everything, then stateOn == false, then the
 * heating state. For example, online with stateOn true and state COOLING gives
 * thing_status_cooling, while offline with any state gives heater_offline. A null stateOn triggers
 * no override, so the state text stays.
 */
@Composable
fun HeatingPanelStatus(
    config: HeatingPanelUIConfiguration,
) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.customColors.gradientStart)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ConnectionStatus(config.isOnline)
        // Any state not listed here falls to thing_status_idle.
        var stringResource = when (config.state) {
            HeatingState.HEATING -> {
                MR.strings.thing_status_heating
            }

            HeatingState.MAINTAINING -> {
                MR.strings.thing_status_support
            }

            HeatingState.OVERHEATED -> {
                MR.strings.thing_status_overheating
            }

            HeatingState.COOLING -> {
                MR.strings.thing_status_cooling
            }

            else -> {
                MR.strings.thing_status_idle
            }
        }
        // These overrides run after the when, so they replace whatever text the heating state
        // chose.
        if (!config.isOnline) {
            stringResource = MR.strings.heater_offline
        } else if (config.stateOn == false) {
            stringResource = MR.strings.heater_online
        }
        Text(stringMResource(stringResource))
        // The weighted spacer takes all the free width, which pushes the connection indicator to
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        ConnectionIndicatorType(config)
    }

}

/**
 * Draws a red banner with white text for one alert. It is followed by a 10 dp gap, so stacked
 * banners stay apart.
 */
@Composable
fun AlertStatus(@StringRes title: Int) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFC6566))
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(title), color = Color.White)
    }
    VerticalSpacer(height = 10.dp)
}

/**
 * Delegates to the UIConfiguration overload with the configuration's own state. BuildingControlBar
 * below delegates the same way but passes a null state.
 */
@Composable
internal fun HeatingPanelControlBar(
    config: HeatingPanelSharedUIConfiguration,
    enabled: Boolean = true,
    onChangeTargetTemperature: (Float) -> Unit,
) {
    HeatingPanelControlBar(
        config = config,
        state = config.state,
        enabled = enabled,
        onChangeTargetTemperature = onChangeTargetTemperature,
    )
}

@Composable
internal fun BuildingControlBar(
    config: BuildingUIConfiguration,
    enabled: Boolean = true,
    onChangeTargetTemperature: (Float) -> Unit,
) {
    HeatingPanelControlBar(
        config = config,
        state = null,
        enabled = enabled,
        onChangeTargetTemperature = onChangeTargetTemperature,
    )
}

/**
 * Maps the dial's 0..1 progress linearly onto min..max. Missing limits default to 0 and 35, and a
 * missing manual temperature defaults to 20. For example, min 5, max 35 and current 20 give
 * progress (20 - 5) / 30 = 0.5, and progress 0.5 maps back to 5 + 0.5 * 30 = 20.
 */
@Composable
internal fun HeatingPanelControlBar(
    config: UIConfiguration,
    state: HeatingState?,
    enabled: Boolean = true,
    onChangeTargetTemperature: (Float) -> Unit,
) {
    val min = config.minTargetTemperature ?: 0f
    val max = config.maxTargetTemperature ?: 35f
    // A new manual temperature only replaces the current one when it rounds to a different
    // integer. Small drifts therefore leave the progress key below unchanged.
    val current = rememberUpToRounding(config.manualModeTemperature ?: 20f)
    val calculateCurrent = { progress: Float -> min + progress * (max - min) }
    // Keyed on min, max and current. A changed range or a new rounded temperature resets the dial,
    // and between such changes setProgress keeps the user's drag position.
    var progress by remember(min, max, current) {
        mutableFloatStateOf(
            (current - min) / (max - min)
        )
    }

    // The temperature is reported only once, in onDone, while currentValue follows the drag live.
    // The min and max labels come from the raw configuration limits, not from the defaulted min
    // and max. A null stateOn is passed as off.
    CircularControlBar(
        progress = progress,
        setProgress = { progress = it },
        onDone = { onChangeTargetTemperature(calculateCurrent(progress)) },
        minValue = config.minTargetTemperature.roundToIntWithCelsius(),
        stateOn = config.stateOn ?: false,
        currentValue = calculateCurrent(progress).roundToIntWithCelsius(),
        maxValue = config.maxTargetTemperature.roundToIntWithCelsius(),
        enabled = enabled,
    )
}

/**
 * Shows one AlertStatus per alert, in the set's iteration order, or the HeatingPanelStatus row
 * when the set is empty. A panel with alerts therefore hides its online and heating status.
 */
@Composable
internal fun StatusComponent(
    alerts: Set<ThingAlert>,
    heatingPanelConfiguration: HeatingPanelUIConfiguration,
) {
    Column(
        modifier = Modifier
            .padding(top = CommonPaddings.medium)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (alerts.isNotEmpty()) {
            alerts.forEach {
                // This when maps each of the six ThingAlert entries to a string and has no else
                // branch. Because it is used as an expression, adding an alert entry fails to
                // compile until it gets a string here.
                val id = when (it) {
                    ThingAlert.SENS_IN_BROKEN -> MR.strings.alert_t_inner_err.resourceId
                    ThingAlert.SENS_OUT_BROKEN -> MR.strings.alert_t_outer_err.resourceId
                    ThingAlert.SENS_BOTH_BROKEN -> MR.strings.alert_both_sensors_broken.resourceId
                    ThingAlert.OVERVOLTAGE -> MR.strings.alert_overvoltage.resourceId
                    ThingAlert.UNDERVOLTAGE -> MR.strings.alert_undervoltage.resourceId
                    ThingAlert.OVERCURRENT -> MR.strings.alert_overcurrent.resourceId
                }
                AlertStatus(id)
            }
        } else {
            HeatingPanelStatus(heatingPanelConfiguration)
        }
    }
}

/**
 * Shows a label followed by the mode's localized name. HeatingPanelContent adds it only for a
 * panel that is on and in a group.
 */
@Composable
internal fun ActiveModeStatus(
    mode: Mode?,
) {
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.customColors.gradientStart)
            .padding(horizontal = 10.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("${stringMResource(MR.strings.active_mode)}: ${mode?.localizedName()}")
    }
}

/**
 * The target temperature control of a panel in manual mode. In a group the room and panel
 * temperatures are shown above it and the control is read-only, as the group sets the target.
 */
@Composable
private fun ManualModeItem(
    config: HeatingPanelUIConfiguration,
    showRoomTemperature: Boolean,
    onChangeTargetTemperature: (Float) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CommonPaddings.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showRoomTemperature) {
            RoomTemperatureRow(configuration = config)
        }
        // A stateOn that is null or false disables the dial, the same as being in a group.
        HeatingPanelControlBar(
            config = config,
            enabled = config.stateOn == true && !showRoomTemperature,
            onChangeTargetTemperature = onChangeTargetTemperature,
        )
    }
}

/**
 * Shown in place of the mode controls while the panel is switched off.
 */
@Composable
private fun HeatingPanelLogo(modifier: Modifier) {
    Image(
        drawable = Drawable.EmptyListHeatingPanel,
        modifier = modifier.padding(top = CommonPaddings.large),
    )
}

// Keeps the remembered value until the new value rounds to a different integer.
@Composable
private fun rememberUpToRounding(value: Float): Float {
    // The initial value is taken only once. Later values reach rememberedValue only through the
    // effect below.
    var rememberedValue by remember { mutableFloatStateOf(value) }
    // The effect runs after composition whenever value changes. The first frame with a new value
    // still returns the old one, and the write then triggers a recomposition. For example, with
    // 20.0 remembered, 20.3 is ignored because both round to 20, while 20.6 rounds to 21 and is
    // stored.
    LaunchedEffect(key1 = value) {
        if (
            value.roundToInt() != rememberedValue.roundToInt()
        ) {
            rememberedValue = value
        }
    }
    return rememberedValue
}
