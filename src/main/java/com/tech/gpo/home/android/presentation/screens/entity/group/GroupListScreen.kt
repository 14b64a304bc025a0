/*
 * Compose screen that shows a list of thing groups under a back-button top bar, plus a bottom card
 * that opens a naming dialog for a new group. GroupListScreen owns only whether the dialog is
 * open. The groups and the dialog's initial name come from the caller, and row taps and dialog
 * saves go straight back out through its callbacks. AddToGroupContent draws one EntityItem per
 * group, or GroupEmptyContent when the list is empty.
 */
package com.tech.gpo.home.android.presentation.screens.entity.group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.entity.EntityShortDescription
import com.tech.gpo.home.android.presentation.components.dialog.PromptDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.ThingGroup
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen never changes groups itself, so after onCreateNewGroup the caller has to recompose it
 * with an updated list before a new row appears.
 */
@Composable
fun GroupListScreen(
    groups: List<ThingGroup>,
    onClickBack: () -> Unit,
    newGroupName: String,
    onClickEntity: (entity: Entity) -> Unit,
    onCreateNewGroup: (name: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        topBar = {
            TopBar(
                {
                    IconButton(onClick = onClickBack) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                {
                    Text(text = stringResource(MR.strings.add_group))
                },
            )
        },
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Because the flag uses remember rather than rememberSaveable, it survives
            // recomposition but not a configuration change. The dialog starts closed and reappears
            // closed after, for example, a rotation.
            val isOpenDialog = remember { mutableStateOf(false) }
            if (isOpenDialog.value) {
                // This screen clears the open flag only in onDismiss. onSave is handed the typed
                // name and does not touch the flag here.
                PromptDialog(
                    title = MR.strings.add_group.resourceId,
                    value = newGroupName,
                    onSave = onCreateNewGroup,
                    onDismiss = {
                        isOpenDialog.value = false
                    },
                )
            }
            AddToGroupContent(
                groups = groups,
                onClickEntity = onClickEntity,
            )

            // The weighted spacer takes whatever height the list and the card leave over, which
            // pins the card to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            // The whole card surface is the tap target; tapping sets the flag, and the next
            // recomposition shows PromptDialog.
            Card(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .clickable {
                        isOpenDialog.value = true
                    },
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // uppercase() with no argument uses the device's default locale.
                    Text(
                        text = stringResource(MR.strings.permission_create_before).uppercase(),
                        fontSize = 14.sp,
                        color = Color.Black,
                    )
                }
            }
        }
    }
}

@Composable
private fun AddToGroupContent(
    groups: List<ThingGroup>,
    onClickEntity: (entity: Entity) -> Unit,
) {
    // The fraction applies to the height the Column offers. With 800dp of content height the list
    // gets 680dp, leaving 120dp for the spacer and the create card.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight(fraction = 0.85f),
    ) {
        // No key is given, so rows are identified by position, and inserting a group shifts the
        // identity of every row below it.
        items(
            items = groups,
        ) {
            EntityItem(
                entity = it,
                onClick = onClickEntity,
            )
        }

        // This is emitted inside the list, so it fills the list's height and leaves the rest of
        // the caller's Column to the create card.
        if (groups.isEmpty()) {
            item {
                // fillParentMaxSize sizes the item to the list's viewport, so in the 680dp example
                // the empty image is centred inside those 680dp.
                GroupEmptyContent(modifier = Modifier.fillParentMaxSize())
            }
        }
    }
}

/**
 * One entity row with its short description; a tap hands the entity to onClick.
 */
@Composable
private fun EntityItem(
    entity: Entity,
    onClick: (entity: Entity) -> Unit,
) {
    // Each row spans the list width with 4dp above and below, giving 8dp between neighbouring
    // rows.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onClick(entity) },
    ) {
        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
            EntityShortDescription(entity)
        }
    }
}

/**
 * The centring comes from the outer Column within the size the caller's modifier gives. The inner
 * Row only wraps the image and adds no layout of its own.
 */
@Composable
fun GroupEmptyContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Image(
                drawable = Drawable.EmptyListGroup,
            )
        }
    }
}

/**
 * Uses an empty list so the preview renders the empty-state image and the create card.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        GroupListScreen(
            groups = emptyList(),
            onClickBack = {},
            newGroupName = "",
            onClickEntity = {},
            onCreateNewGroup = {},
        )
    }
}
