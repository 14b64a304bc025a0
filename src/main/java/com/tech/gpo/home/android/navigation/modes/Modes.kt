/*
 * Registers the three mode destinations (a list, a creation editor and an edit editor) on a
 * navigation graph, and adds NavController helpers that open them. The list destination reads
 * modes and the profile from a Koin-provided view model and forwards its clicks to delete, create,
 * edit, home or profile. Both editor destinations drive the same ModeEditorScreen. Each edit
 * callback builds a new EditMode from the current one with the domain extension functions and
 * writes it back, to a remembered state when creating and to the view model's editMode when
 * editing. Saving runs in a coroutine and goes back only when the view model reports success.
 */
package com.tech.gpo.home.android.navigation.modes

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.idArg
import com.tech.gpo.home.android.navigation.main.navigateBackToHome
import com.tech.gpo.home.android.navigation.profile.navigateBackToProfile
import com.tech.gpo.home.android.navigation.routeToId
import com.tech.gpo.home.android.presentation.screens.modes.editor.ModeEditorScreen
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListScreen
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.addInterval
import com.tech.gpo.home.domain.addSchedule
import com.tech.gpo.home.domain.changeEmoji
import com.tech.gpo.home.domain.changeName
import com.tech.gpo.home.domain.localizedName
import com.tech.gpo.home.domain.removeInterval
import com.tech.gpo.home.domain.removeSchedule
import com.tech.gpo.home.domain.replaceInterval
import com.tech.gpo.home.domain.toggleDay
import com.tech.gpo.home.domain.updateSchedule
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * globalModifier is passed unchanged to every screen this graph builds, so callers style all three
 * destinations in one place.
 */
fun NavGraphBuilder.addModesGraph(
    navController: NavController,
    globalModifier: Modifier = Modifier
) {
    composable(
        route = Routes.Modes.ModeList.route
    ) {
        // koinViewModel ties the view model to this back stack entry, so returning to the list
        // reuses the same instance and its collected flows.
        val model = koinViewModel<ModeListViewModel>()
        // collectAsState turns each flow into Compose state, so a new emission of modes or profile
        // recomposes the list.
        val modes by model.allModes.collectAsState()
        val profile by model.profile.collectAsState()

        // A profile that has not loaded yet (null) counts as not completed, so the list starts in
        // its restricted form until the profile arrives.
        ModeListScreen(
            modes = modes,
            isCompletedUser = profile?.completed ?: false,
            canEditMode = { mode -> model.canEditMode(mode) },
            onClickBack = { navController.navigateUp() },
            onClickDeleteMode = { id -> model.deleteMode(id) },
            onClickEditMode = { id ->
                navController.navigateToModeEdit(id)
            },
            onClickCreateMode = {
                navController.navigateToModeCreate()
            },
            onClickHome = {
                navController.navigateBackToHome()
            },
            onClickProfile = {
                navController.navigateBackToProfile()
            },
            modifier = globalModifier,
        )
    }
    composable(
        route = Routes.Modes.ModeCreate.route,
    ) {
        // The draft starts as a default EditMode and lives only in this composition. The view
        // model is handed each draft explicitly, through canEditMode and createMode.
        val modeState = remember { mutableStateOf(EditMode()) }
        val model = koinViewModel<ModeCreateViewModel>()
        // The scope is tied to this destination's composition, so a save still running when the
        // user leaves is cancelled with it.
        val scope = rememberCoroutineScope()

        ModeEditorScreen(
            editMode = modeState.value,
            canEditMode = model.canEditMode(modeState.value),
            onClickSaveMode = {
                scope.launch {
                    // On a false result the editor stays open with the draft intact, so the user
                    // can correct it and save again.
                    if (model.createMode(modeState.value)) {
                        navController.navigateUp()
                    }
                }
            },
            emoji = modeState.value.emoji,
            setEmoji = { emoji -> modeState.value = modeState.value.changeEmoji(emoji) },
            onClickBack = { navController.navigateUp() },
            modeName = modeState.value.localizedName(),
            setModeName = { title ->
                modeState.value = modeState.value.changeName(title)
            },
            addSchedule = {
                modeState.value = modeState.value.addSchedule()
            },
            removeSchedule = { idx ->
                modeState.value = modeState.value.removeSchedule(idx)
            },
            toggleDay = { idx, day ->
                modeState.value = modeState.value.toggleDay(idx, day)
            },
            editInterval = { idx, intervalIdx, updated ->
                modeState.value =
                    modeState.value.updateSchedule(idx) { sched ->
                        sched.replaceInterval(intervalIdx, updated)
                    }
            },
            removeInterval = { idx, intervalIdx ->
                modeState.value =
                    modeState.value.updateSchedule(idx) { sched ->
                        sched.removeInterval(intervalIdx)
                    }
            },
            addInterval = { idx, interval ->
                modeState.value =
                    modeState.value.updateSchedule(idx) { sched ->
                        sched.addInterval(interval)
                    }
            },
            modeSavingInProcess = model.modeSaveInProgress.value,
            modifier = globalModifier,
        )
    }
    // The route carries an id argument declared by Routes.idNavArgument.
    composable(
        route = Routes.Modes.ModeEdit.route,
        arguments = Routes.idNavArgument
    ) { backStackEntry ->
        val modeId = backStackEntry.idArg.toInt()
        // parametersOf hands modeId to the view model's Koin definition, so each edit entry loads
        // the mode for its own id.
        val model = koinViewModel<ModeEditViewModel> { parametersOf(modeId) }

        // Without an editMode there is nothing to edit. The entry draws nothing and navigates up.
        // LaunchedEffect(Unit) makes navigateUp run once rather than on every recomposition, and
        // return@composable skips the editor.
        val state = model.editMode ?: run {
            LaunchedEffect(Unit) {
                navController.navigateUp()
            }
            return@composable
        }

        val scope = rememberCoroutineScope()

        // Unlike the create destination, edits are written to model.editMode. saveMode takes no
        // argument, so the view model saves the draft it holds itself.
        ModeEditorScreen(
            editMode = state,
            canEditMode = model.canEditMode(state),
            onClickSaveMode = {
                scope.launch {
                    // Navigation happens only after saveMode returns true. On false, the editor
                    // and the view model's draft stay as they are.
                    if (model.saveMode()) {
                        navController.navigateUp()
                    }
                }
            },
            emoji = state.emoji,
            setEmoji = { emoji -> model.editMode = state.changeEmoji(emoji) },
            onClickBack = { navController.navigateUp() },
            modeName = state.localizedName(),
            setModeName = { title ->
                model.editMode = state.changeName(title)
            },
            addSchedule = {
                model.editMode = state.addSchedule()
            },
            removeSchedule = { idx ->
                model.editMode = state.removeSchedule(idx)
            },
            toggleDay = { idx, day ->
                model.editMode = state.toggleDay(idx, day)
            },
            editInterval = { idx, intervalIdx, updated ->
                model.editMode =
                    state.updateSchedule(idx) { sched ->
                        sched.replaceInterval(intervalIdx, updated)
                    }
            },
            removeInterval = { idx, intervalIdx ->
                model.editMode =
                    state.updateSchedule(idx) { sched ->
                        sched.removeInterval(intervalIdx)
                    }
            },
            addInterval = { idx, interval ->
                model.editMode =
                    state.updateSchedule(idx) { sched ->
                        sched.addInterval(interval)
                    }
            },
            modeSavingInProcess = model.modeSaveInProgress.value,
            modifier = globalModifier,
        )
    }
}

/**
 * Each helper pushes a new entry for its route onto the back stack.
 */
fun NavController.navigateToModeList() {
    navigate(Routes.Modes.ModeList.route)
}

fun NavController.navigateToModeCreate() {
    navigate(Routes.Modes.ModeCreate.route)
}

fun NavController.navigateToModeEdit(id: Int) {
    // routeToId takes a Long, so the Int id is widened here, and the edit destination converts its
    // argument back with toInt. For example, id 7 leaves here as 7L and arrives there as 7.
    navigate(Routes.Modes.ModeEdit.routeToId(id.toLong()))
}
