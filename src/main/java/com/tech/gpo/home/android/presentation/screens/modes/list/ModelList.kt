/*
 * Renders a screen listing modes as rows with edit and delete actions, with a create button below
 * the list. It holds no state of its own: the caller supplies the mode list, the completed-user
 * flag, the edit predicate and every action as callbacks. Each row's callbacks are bound to its
 * own mode, so only that mode's id goes back up. The top bar offers back navigation, and the
 * bottom bar routes to home or profile with BottomBarActiveScreen.None as its active screen.
 */
package com.tech.gpo.home.android.presentation.screens.modes.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.screens.modes.list.item.ModeItem
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.localizedName
import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.toast

/**
 * An empty modes list leaves the list area blank, but the create button still shows.
 */
@Composable
fun ModeListScreen(
    modes: List<Mode>,
    isCompletedUser: Boolean,
    canEditMode: (Mode) -> Boolean,
    onClickBack: () -> Unit,
    onClickDeleteMode: (modeId:Int) -> Unit,
    onClickEditMode: (modeId:Int) -> Unit,
    onClickCreateMode: () -> Unit,
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Wrapping the whole Scaffold makes h5 the default text style for the bar title, the rows and
    // the button label, unless one of them sets its own style.
    ProvideTextStyle(MaterialTheme.typography.h5) {
        // The innerPadding given to the content lambda is applied to the Column below, so content
        // is not drawn under the top or bottom bar.
        Scaffold(
            topBar = {
                TopBar(
                    startContent = { NavigationBackButton(onClickBack) },
                    centerContent = { Text(stringResource(R.string.modes)) }
                )
            },
            bottomBar = { NavigationBottomBar(onClickHome, onClickProfile, BottomBarActiveScreen.None) }
        ) { innerPadding ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the list all the height the button does not use, so a long list
                // scrolls inside that space instead of pushing the button off screen.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // canEditMode is passed as a lambda rather than an evaluated Boolean, so
                    // ModeItem decides when to query it for this mode.
                    items(modes) { mode ->
                        ModeItem(
                            modeName = mode.localizedName(),
                            emoji = mode.emoji,
                            onClickDeleteMode = { onClickDeleteMode(mode.id) },
                            onClickEditMode = { onClickEditMode(mode.id) },
                            canEditMode = {
                                canEditMode(mode)
                            }
                        )
                    }
                }

                // Placed outside the LazyColumn so it never scrolls away with the list.
                // Only completed users may create modes; a guest is told so instead.
                Button(
                    onClick = { if (isCompletedUser) onClickCreateMode() else toast(ToastError.VIRTUAL_USER_EDIT_MODE_ERROR) },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.add_new_mode))
                }

            }
        }
    }
}
