/*
 * Lays out the home screen body as a full-size box holding the main home content and, on the
 * control segment only, a bottom control component. The class keeps no state of its own; it stores
 * the screen's values and callbacks and forwards them on each invoke. The innerPadding passed to
 * invoke is added to the caller's modifier and applies only to the main content. The mode-list
 * action is handed the caller's coroutine scope, sheet type holder and sheet state, so the
 * content's control click works with the caller's modal sheet.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.BottomViewComponent
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.EntityInfo
import com.tech.gpo.home.domain.Mode

import kotlinx.coroutines.CoroutineScope

/**
 * Every value is a constructor val, so an instance reflects one snapshot of screen state; a
 * changed value means building a new instance rather than updating this one.
 */
internal class HomeScreenBodyContent(
    private val modifier: Modifier,
    private val homeName: String,
    private val maxSurfaceTemperature: Float?,
    private val entities: List<EntityInfo>,
    private val activeBuildingInfo: BuildingInfo?,
    private val modes: List<Mode>,
    private val building: Building?,
    private val stateOn: Boolean,
    private val onChangeTargetTemperature: (Float) -> Unit,
    private val segment: Segment,
    private val setSegment: (Segment) -> Unit,
    private val activeModeId: Int?,
    private val scrollState: LazyListState,
    private val onClickNewBuilding: () -> Unit,
    private val onClickAllBuilding: () -> Unit,
    private val onClickBuildingSettings: () -> Unit,
    private val onClickEntity: (Entity) -> Unit,
    private val onClickAlert: (Entity) -> Unit,
    private val onClickQuickMonitoring: () -> Unit,
    private val onClickNewGroup: () -> Unit,
    private val onClickNewDevice: () -> Unit,
    private val onClickState: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetType: MutableState<HomeScreenBottomSheetType>,
    private val modalSheetState: ModalBottomSheetState,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Padding comes before background, so the background fills only the area above the 72 dp
        // bottom strip. The bottom component is aligned inside this padded box, so it also sits 72
        // dp above the box's outer bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 72.dp)
                .background(MaterialTheme.customColors.mainBackground)
        ) {
            // A new ShowModesListAction is built on every invoke, sharing the same scope, sheet
            // type holder and sheet state.
            HomeScreenContent(
                homeName = homeName,
                maxSurfaceTemperature = maxSurfaceTemperature,
                entities = entities,
                onClickControl = ShowModesListAction(
                    coroutineScope = coroutineScope,
                    bottomSheetType = bottomSheetType,
                    modalSheetState = modalSheetState
                ),
                info = activeBuildingInfo,
                modes = modes,
                building = building,
                isStateOn = stateOn,
                onChangeTargetTemperature = onChangeTargetTemperature,
                segment = segment,
                onSelectSegment = setSegment,
                activeModeId = activeModeId,
                state = scrollState,
                onClickNewBuilding = onClickNewBuilding,
                onClickAllBuilding = onClickAllBuilding,
                onClickBuildingSettings = onClickBuildingSettings,
                onClickEntity = onClickEntity,
                onClickAlert = onClickAlert,
                onClickQuickMonitoring = onClickQuickMonitoring,
                onClickNewGroup = onClickNewGroup,
                onClickNewDevice = onClickNewDevice,
                modifier = modifier.padding(innerPadding)
            )
            // Declared after the content, so within the Box it is drawn on top of it, pinned to
            // the bottom centre; any segment other than CONTROL shows no bottom component.
            if (segment == Segment.CONTROL)
                // stateOn is given only as the starting value, and onClickState carries no
                // argument, so this class sees a changed state only through a later stateOn.
                BottomViewComponent(
                    isStateOnInitial = stateOn,
                    updateEntityState = onClickState,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
        }

    }
}
