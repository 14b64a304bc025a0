/*
 * Holds everything the heating-panel screen needs and, when invoked with scaffold padding, lays
 * out that screen inside a full-size box. Almost all state and callbacks go straight through to
 * HeatingPanelContent. The one piece of logic added here is a callback that records which bottom
 * sheet was asked for in the shared MutableState and then opens the modal sheet. A bottom control
 * bar is stacked on top of the content while the control segment is selected.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.BottomViewComponent
import com.tech.gpo.home.android.presentation.components.Segment
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.EntityScreenBottomSheetType
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.HeatingPanel
import com.tech.gpo.home.domain.Mode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HeatingPanelScreenContent(
    private val modifier: Modifier,
    private val heatingPanel: HeatingPanel,
    private val modes: List<Mode>,
    private val activeModeId: Int?,
    private val isCompletedUser: Boolean,
    private val stateOn: Boolean,
    private val segment: Segment,
    private val setSegment: (Segment) -> Unit,
    private val navigateToBlePinScreen: () -> Unit,
    private val onClickState: () -> Unit,
    private val setActiveMode: (Int) -> Unit,
    private val groupName: String?,
    private val onClickGroup: () -> Unit,
    private val onClickHome: () -> Unit,
    private val onChangeTargetTemperature: (Float) -> Unit,
    private val onClickEdit: () -> Unit,
    private val onClickBack: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetType: MutableState<EntityScreenBottomSheetType>,
    private val modalSheetState: ModalBottomSheetState
) {

    /**
     * The padding it receives is applied to the content's modifier rather than to the Box, so the
     * box still fills the screen.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Padding comes before background, so the bottom 72 dp is left outside the colored area
        // and outside the space the children are laid out in.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 72.dp)
                .background(MaterialTheme.customColors.mainBackground)
        ) {
            HeatingPanelContent(
                heatingPanel,
                modes,
                activeModeId,
                isCompletedUser,
                stateOn,
                segment,
                setSegment,
                { type: EntityScreenBottomSheetType ->
                    bottomSheetType.value = type
                    // The sheet type is written before show is launched, so the sheet opens on the
                    // newly chosen type; show suspends, which is why it runs in the supplied
                    // scope.
                    coroutineScope.launch { modalSheetState.show() }
                },
                navigateToBlePinScreen,
                onClickState,
                setActiveMode,
                groupName,
                onClickGroup,
                onClickHome,
                onChangeTargetTemperature,
                onClickEdit,
                onClickBack,
                modifier.padding(it)
            )
            // The bar is drawn after the content, so it sits on top of it at the bottom centre,
            // and it appears only while the CONTROL segment is active.
            if (segment == Segment.CONTROL) {
                BottomViewComponent(stateOn, onClickState, Modifier.align(Alignment.BottomCenter))
            }
        }
    }

}
