/*
 * Builds the main home screen with Jetpack Compose. HomeScreen owns the list scroll state, a
 * coroutine scope, the selected segment and a modal bottom sheet, and passes them with the
 * caller's callbacks to the body content inside a Scaffold. The Scaffold's bottom bar scrolls the
 * list back to the top. HomeScreenContent draws a building summary card, a segment switch and one
 * of three bodies: the entity list, the mode control panel or statistics. A shared mutable type
 * value chooses whether the sheet shows the mode list or the lifetime-limitation notice. User
 * actions leave the screen only through the callbacks it receives.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ControlBtn
import com.tech.gpo.home.android.presentation.components.CustomFloatingActionButton
import com.tech.gpo.home.android.presentation.components.CustomSwitch
import com.tech.gpo.home.android.presentation.components.GradientCardComponent
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.Info
import com.tech.gpo.home.android.presentation.components.ModesList
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.components.StatisticList
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.dialog.LifetimeLimitationDialog
import com.tech.gpo.home.android.presentation.components.entity.EntityCard
import com.tech.gpo.home.android.presentation.components.entity.display.value.roundToIntWithCelsius
import com.tech.gpo.home.android.presentation.screens.main.home.content.state.HomeState
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.build.Build
import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.EntityInfo
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.localizedName

import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import com.tech.gpo.home.android.presentation.components.StatusInfo
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.AlertStatus

@Composable
internal fun HomeScreen(
    homeName: String,
    tokenRemainingDays: Int?,
    entities: List<EntityInfo>,
    building: Building?,
    onChangeTargetTemperature: (target: Float) -> Unit,
    modes: List<Mode>,
    activeModeId: Int?,
    isCompleteUser: Boolean,
    maxSurfaceTemperature: Float?,
    stateOn: Boolean,
    activeBuildingInfo: BuildingInfo?,
    onClickState: () -> Unit,
    setActiveMode: (Int) -> Unit,
    onClickNewBuilding: () -> Unit,
    onClickBuildingSettings: () -> Unit,
    onClickAllBuilding: () -> Unit,
    onClickEntity: (entity: Entity) -> Unit,
    onClickAlert: (alert: Entity) -> Unit,
    onClickQuickMonitoring: () -> Unit,
    onClickNewGroup: () -> Unit,
    onClickNewDevice: () -> Unit,
    onClickCompleteRegistration: () -> Unit,
    onClickProfile: () -> Unit,
    canEditMode: (Mode) -> Boolean,
    onClickDeleteMode: (Int) -> Unit,
    onClickEditMode: (Int) -> Unit,
    onClickCreateMode: () -> Unit,
    onClickModeList: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scroll and sheet animations started from click handlers run in this composition-bound
    // scope, which is cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // One list state is shared by the bottom bar's scroll-to-top action and the body content, so
    // both act on the same scroll position.
    val state = rememberLazyListState()
    // This is a curried factory: scrollTo(0) returns a click handler that starts an animated
    // scroll to item 0 when invoked, so nothing scrolls during composition.
    val scrollTo: (Int) -> () -> Unit = { index ->
        { coroutineScope.launch { state.animateScrollToItem(index) } }
    }
    // Any non-null remaining-days count, including 0, opens the sheet on first composition.
    // Because the sheet type below starts as the virtual-user notification, that notice is what
    // appears. The remembered sheet state reads initialValue only when it is created.
    val initialSheetState =
        if (tokenRemainingDays != null) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden
    // The sheet type is kept as a MutableState holder rather than a delegated value, so the same
    // holder can be handed to the body content. It starts on the notification so that an initially
    // expanded sheet shows that notice.
    val bottomSheetType = remember { mutableStateOf(HomeScreenBottomSheetType.VIRTUAL_USER_NOTIFICATION) }
    // The half-expanded state is both skipped and rejected in confirmValueChange, so the sheet
    // moves only between Hidden and Expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = initialSheetState,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true,
    )
    // The state is destructured into its value and setter, with DEVICE as the first tab. Plain
    // remember keeps the choice only while this composition lives.
    val (segment, setSegment) = remember { mutableStateOf(Segment.DEVICE) }
    val sheetBackgroundShape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
    )
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            when (bottomSheetType.value) {
                // The mode list receives the mode callbacks unchanged, plus a dismiss that
                // launches sheetState.hide(). That call suspends while the sheet animates out, so
                // it needs the coroutine scope.
                HomeScreenBottomSheetType.MODES_LIST -> ModesList(
                    modes = modes,
                    onClickDeleteMode = onClickDeleteMode,
                    canEditMode = canEditMode,
                    onClickEditMode = onClickEditMode,
                    onClickCreateMode = onClickCreateMode,
                    setActiveMode = setActiveMode,
                    isCompleteUser = isCompleteUser,
                    dismiss = { coroutineScope.launch { sheetState.hide() } },
                    onClickModeList = onClickModeList,
                )

                // Both buttons close the sheet. For registration, the caller's handler runs first
                // and then the hide animation is launched.
                HomeScreenBottomSheetType.VIRTUAL_USER_NOTIFICATION -> LifetimeLimitationDialog(
                    tokenRemainingDays = tokenRemainingDays,
                    onClickCompleteRegistration = {
                        onClickCompleteRegistration()
                        coroutineScope.launch { sheetState.hide() }
                    },
                    onClickContinue = { coroutineScope.launch { sheetState.hide() } },
                )
            }
        },
        sheetShape = sheetBackgroundShape,
    ) {
        // The Home action in the bottom bar reuses scrollTo(0), so tapping it scrolls the shared
        // list to its first item. HomeScreenBodyContent is called with the screen state and
        // callbacks, and its result is then applied to the Scaffold's innerPadding.
        Scaffold(
            bottomBar = { NavigationBottomBar(onClickHome = scrollTo(0), onClickProfile = onClickProfile, activeScreen = BottomBarActiveScreen.Home) },
        ) { innerPadding ->
            HomeScreenBodyContent(
                modifier = modifier,
                homeName = homeName,
                maxSurfaceTemperature = maxSurfaceTemperature,
                entities = entities,
                activeBuildingInfo = activeBuildingInfo,
                modes = modes,
                building = building,
                stateOn = stateOn,
                onChangeTargetTemperature = onChangeTargetTemperature,
                segment = segment,
                setSegment = setSegment,
                activeModeId = activeModeId,
                scrollState = state,
                onClickNewBuilding = onClickNewBuilding,
                onClickAllBuilding = onClickAllBuilding,
                onClickBuildingSettings = onClickBuildingSettings,
                onClickEntity = onClickEntity,
                onClickAlert = onClickAlert,
                onClickQuickMonitoring = onClickQuickMonitoring,
                onClickNewGroup = onClickNewGroup,
                onClickNewDevice = onClickNewDevice,
                onClickState = onClickState,
                coroutineScope = coroutineScope,
                bottomSheetType = bottomSheetType,
                modalSheetState = sheetState,
            )(innerPadding)
        }
    }
}

/**
 * Renders the home body for the given segment. Only the menu-expanded flag is local. The segment,
 * the scroll state and every action come from the caller, so a tab change is made by the caller
 * through onSelectSegment.
 */
@Composable
internal fun HomeScreenContent(
    homeName: String,
    maxSurfaceTemperature: Float?,
    entities: List<EntityInfo>,
    onClickControl: () -> Unit,
    info: BuildingInfo?,
    modes: List<Mode>,
    building: Building?,
    isStateOn: Boolean,
    onChangeTargetTemperature: (Float) -> Unit,
    segment: Segment,
    onSelectSegment: (Segment) -> Unit,
    activeModeId: Int?,
    state: LazyListState,
    onClickNewBuilding: () -> Unit,
    onClickAllBuilding: () -> Unit,
    onClickBuildingSettings: () -> Unit,
    onClickEntity: (Entity) -> Unit,
    onClickAlert: (alert: Entity) -> Unit,
    onClickQuickMonitoring: () -> Unit,
    onClickNewGroup: () -> Unit,
    onClickNewDevice: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is recomputed only when modes or activeModeId change. A null id, or an id with no
    // matching mode, yields null. For example, modes with ids 1 and 2 and activeModeId 3 give
    // null, which leads to an empty mode label and no manual-mode card.
    val activeMode = remember(modes, activeModeId) {
        modes.firstOrNull { it.id == activeModeId }
    }

    // Tracks whether the add-actions menu is open. The floating button sets it, and a dismiss or
    // an item choice clears it through onDismiss.
    var expanded by remember { mutableStateOf(false) }
    // The Box stacks the add-actions menu and the floating button over the column, both aligned to
    // the bottom-end corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(CommonPaddings.medium),
        contentAlignment = Alignment.TopStart,
    ) {
        // The add actions are offered only while the device tab is selected.
        if (segment == Segment.DEVICE) {
            CustomDropdownMenu(
                modifier = Modifier
                    .align(alignment = Alignment.BottomEnd),
                expanded = expanded,
                onDismiss = { expanded = false },
                onClickNewBuilding = onClickNewBuilding,
                onClickNewGroup = onClickNewGroup,
                onClickNewDevice = onClickNewDevice,
                onClickQuickMonitoring = onClickQuickMonitoring,
            )
            // The button opens the menu. Both are aligned BottomEnd, and the menu's own 60 dp
            // bottom padding places its anchor above this 42 dp button.
            CustomFloatingActionButton(
                onClick = { expanded = true },
                modifier = Modifier
                    .padding(end = 10.dp, bottom = 10.dp)
                    .align(alignment = Alignment.BottomEnd)
                    .size(42.dp),
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            GradientCardComponent {
                HomeState(
                    onClickAllBuilding = onClickAllBuilding,
                    onClickBuildingSettings = onClickBuildingSettings,
                )
                Text(
                    text = homeName,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.h2.copy(
                        fontSize = 22.sp,
                    ),
                )

                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = CommonPaddings.small),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // A null info or a null count shows an empty string rather than 0.
                    Info(
                        mainText = info?.totalThingCount?.toString() ?: "",
                        captionText = MR.strings.number_of_devices,
                        drawable = Drawable.RectangleIcon,
                    )

                    // roundToIntWithCelsius is an extension called on a nullable Float, so it
                    // handles a missing temperature itself.
                    Info(
                        mainText = maxSurfaceTemperature.roundToIntWithCelsius(),
                        captionText = MR.strings.panel_surface_temperature,
                        drawable = Drawable.InsideHeater,
                    )
                }
            }
            // Segment.entries lists every enum value, so a new Segment adds a tab. The when below
            // then needs a branch for it, or it falls into else and shows nothing.
            CustomSwitch(
                items = Segment.entries,
                selectedItem = segment,
                onSelectionChange = { onSelectSegment(it) },
            )
            when (segment) {
                Segment.DEVICE -> {
                    // The shared list state is passed here so that the bottom bar's scroll-to-top
                    // moves this list.
                    ThingsCardList(
                        entities = entities,
                        lazyListState = state,
                        onClickEntity = onClickEntity,
                        onClickAlert = onClickAlert,
                    )
                }

                Segment.CONTROL -> {
                    // A missing building or a missing configuration counts as no alert.
                    val isAlert = building?.configuration?.hasAlert ?: false
                    // Shows the active mode's localized name, or empty text when no mode matches.
                    // Tapping it calls onClickControl.
                    ControlBtn(
                        mainText = activeMode?.localizedName() ?: "",
                        captionText = stringResource(MR.strings.mode.resourceId),
                        changeBottomSheetState = onClickControl,
                    )
                    // No state argument is given, so this list keeps its own scroll position and
                    // scrollTo(0) does not move it. The 72 dp bottom padding adds space below the
                    // last item.
                    LazyColumn(
                        modifier = Modifier.padding(top = CommonPaddings.medium, bottom = 72.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The alert banner and the manual-mode card exclude each other. The card
                        // appears only when there is no alert and the active mode's type is
                        // MANUAL.
                        if (isAlert) {
                            item(content = ComposableSingletonsHomeScreenKt.lambda_1)
                        }
                        if (!isAlert && activeMode?.type == ModeType.MANUAL) {
                            item { CustomCard(modifier = Modifier.fillMaxWidth(), onClick = {}) }
                        }
                        // When the building is on, the active-mode panel needs both entities and a
                        // building. If either is missing, return@LazyColumn ends the builder, so
                        // no panel item is added, while the alert or manual-mode item added above
                        // stays. When the building is off, a status message takes the panel's
                        // place.
                        if (isStateOn) {
                            if (entities.isEmpty() || building == null) {
                                return@LazyColumn
                            }
                            // building is smart-cast to non-null after the check above.
                            // ActiveModeContent returns an item-scoped lambda, which is invoked at
                            // once with this LazyItemScope.
                            item {
                                ActiveModeContent(
                                    activeMode = activeMode,
                                    building = building,
                                    onChangeTargetTemperature = onChangeTargetTemperature,
                                )(this)
                            }
                        } else {
                            item(content = ComposableSingletonsHomeScreenKt.lambda_3)
                        }
                    }
                }

                // A null building passes a null configuration through.
                Segment.STATISTIC -> {
                    StatisticList(configuration = building?.configuration)
                }

                else -> {}
            }
        }
    }
}

/**
 * When no list state is given, one is remembered locally. Each card forwards the inner entity, not
 * the EntityInfo wrapper, to the callbacks.
 */
@Composable
fun ThingsCardList(
    entities: List<EntityInfo>,
    lazyListState: LazyListState = rememberLazyListState(),
    onClickEntity: (Entity) -> Unit,
    onClickAlert: (alert: Entity) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.padding(top = CommonPaddings.medium),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(CommonPaddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty list ends the builder early and renders an empty LazyColumn.
        if (entities.isEmpty()) {
            return@LazyColumn
        }
        EntityList(
            entities = entities,
            onClickEntity = { onClickEntity(it.entity) },
            onClickAlert = { onClickAlert(it.entity) },
        )
    }
}

/**
 * Marks the building as running in manual mode.
 */
@Composable
private fun CustomCard(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // clickable is added onto the caller's modifier, so the whole card is the touch target.
    GradientCardComponent(modifier = modifier.clickable(onClick = onClick)) {
        Text(text = stringResource(MR.strings.manual_mode.resourceId))
    }
}

/**
 * Takes a plain Android string resource id, so callers pass resourceId from MR.strings.
 */
@Composable
private fun ActionMenuItem(description: Int, img: Drawable) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(drawable = img)
        Text(
            stringResource(description),
            modifier = Modifier.padding(start = 5.dp),
            color = Color.Black,
            style = MaterialTheme.typography.h4,
        )
    }
}

/**
 * Each item calls onDismiss first and then its action, so the menu closes before the action runs.
 */
@Composable
fun CustomDropdownMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onClickNewBuilding: () -> Unit,
    onClickNewGroup: () -> Unit,
    onClickNewDevice: () -> Unit,
    onClickQuickMonitoring: () -> Unit,
) {
    // DropdownMenu positions itself against this Box. The 60 dp bottom padding lifts that anchor
    // above the floating button.
    Box(
        modifier = modifier.padding(bottom = 60.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
        ) {
            DropdownMenuItem(
                onClick = {
                    onDismiss()
                    onClickNewBuilding()
                },
                content = {
                    ActionMenuItem(MR.strings.new_building.resourceId, img = Drawable.HomeSettingIcon)
                },
            )

            DropdownMenuItem(
                onClick = {
                    onDismiss()
                    onClickNewGroup()
                },
                content = {
                    ActionMenuItem(MR.strings.create_group.resourceId, img = Drawable.AddGroup)
                },
            )

            DropdownMenuItem(
                onClick = {
                    onDismiss()
                    onClickNewDevice()
                },
                content = {
                    ActionMenuItem(MR.strings.new_device.resourceId, img = Drawable.AddDevice)
                },
            )

            // Quick monitoring is only offered in development builds
            if (Build.IS_DEVELOPMENT_BUILD) {
                DropdownMenuItem(
                    onClick = {
                        onDismiss()
                        onClickQuickMonitoring()
                    },
                    content = {
                        ActionMenuItem(MR.strings.quick_monitoring.resourceId, img = Drawable.QuickMonitoring)
                    },
                )
            }
        }
    }
}

/**
 * SideEffect applies the color after every successful recomposition, which keeps the system bars
 * in step with the latest color argument. setSystemBarsColor sets both the status bar and the
 * navigation bar.
 */
@Composable
fun SetStatusBarColor(color: Color) {
    val systemUiController = rememberSystemUiController()
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = color,
        )
    }
}

/**
 * As an extension on LazyListScope, this adds one item per entity to whichever list calls it. It
 * is generic over EntityInfo subtypes, so the callbacks receive the caller's exact type. No key is
 * given, so items are identified by their position.
 */
fun <EntityType : EntityInfo> LazyListScope.EntityList(
    entities: List<EntityType>,
    onClickEntity: (EntityType) -> Unit,
    onClickAlert: (alert: EntityType) -> Unit,
) {
    items(entities) { entity ->
        EntityCard(
            entity = entity,
            onClick = { onClickEntity(entity) },
            onClickAlert = { onClickAlert(entity) },
        )
    }
}

// Shared composable lambdas used by the home screen lists and its action menu.
object ComposableSingletonsHomeScreenKt {
    /**
     * Each lambda is one shared instance held in a JvmField var and reused across compositions.
     * lambda_1 is the building alert banner placed on the control tab when the configuration
     * reports an alert.
     */
    @JvmField
    var lambda_1: @Composable LazyItemScope.() -> Unit = {
        AlertStatus(MR.strings.building_alert.resourceId)
    }

    /**
     * Adds a vertical gap twice the large common padding.
     */
    @JvmField
    var lambda_2: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(CommonPaddings.large * 2)
    }

    /**
     * The status text shown on the control tab when the home is off.
     */
    @JvmField
    var lambda_3: @Composable LazyItemScope.() -> Unit = {
        StatusInfo(stringResource(MR.strings.home_off_info.resourceId))
    }

    /**
     * Row-scoped menu-item content. lambda_4 to lambda_7 use the add_* strings, while the dropdown
     * above passes the new_* strings directly.
     */
    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_building.resourceId, Drawable.HomeSettingIcon)
    }

    @JvmField
    var lambda_5: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_group.resourceId, Drawable.AddGroup)
    }

    @JvmField
    var lambda_6: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.add_device.resourceId, Drawable.AddDevice)
    }

    @JvmField
    var lambda_7: @Composable RowScope.() -> Unit = {
        ActionMenuItem(MR.strings.quick_monitoring.resourceId, Drawable.QuickMonitoring)
    }

    /**
     * Each accessor returns the field's current value, so reassigning one of the var fields
     * changes what later callers receive.
     */
    internal fun getLambda_1(): @Composable LazyItemScope.() -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable LazyItemScope.() -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable LazyItemScope.() -> Unit {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable RowScope.() -> Unit {
        return lambda_4
    }

    internal fun getLambda_5(): @Composable RowScope.() -> Unit {
        return lambda_5
    }

    internal fun getLambda_6(): @Composable RowScope.() -> Unit {
        return lambda_6
    }

    internal fun getLambda_7(): @Composable RowScope.() -> Unit {
        return lambda_7
    }
}
