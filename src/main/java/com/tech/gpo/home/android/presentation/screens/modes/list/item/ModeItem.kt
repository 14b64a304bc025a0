/*
 * Renders one row of a list of modes: an emoji and the mode name on the left, and on the right a
 * delete icon shown only when editing is allowed. Tapping the row asks the caller to edit the
 * mode. Tapping the icon opens a confirmation dialog, and confirming it asks the caller to delete
 * the mode.
 */
package com.tech.gpo.home.android.presentation.screens.modes.list.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.shcedule.mode.range.customBorder
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun ModeItem(
    modeName: String,
    emoji: String,
    canEditMode: () -> Boolean,
    onClickDeleteMode: () -> Unit,
    onClickEditMode: () -> Unit
) {
    Surface(modifier = Modifier.fillMaxWidth()) {

        // Dialog visibility is local remembered state, so it survives recomposition but resets
        // when this item leaves composition. Only the delete icon sets it to true, and only the
        // dialog's dismiss callback sets it back to false.
        var openDeleteDialog by remember { mutableStateOf(false) }

        if (openDeleteDialog) {
            // Confirming only forwards to onClickDeleteMode. The dialog's title, body and button
            // text are passed as resource ids.
            ConfirmDialog(
                title = MR.strings.removing_mode_title.resourceId,
                description = MR.strings.removing_mode_description.resourceId,
                actionButtonText = MR.strings.delete.resourceId,
                onClickConfirm = { onClickDeleteMode() },
                onDismiss = { openDeleteDialog = false }
            )
        }

        // The click handler sits on the whole row, so a tap anywhere except the delete icon
        // reaches onClickEditMode. Because it follows padding and height in the chain, the
        // clickable area is the 60dp-high region inside the horizontal padding.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .customBorder(0.2.dp, Color.LightGray)
                .height(60.dp)
                .clickable { onClickEditMode() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Row(
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = emoji,
                    fontSize = 16.sp,
                )

                Text(
                    text = modeName,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                )
            }

            // canEditMode is re-invoked on every recomposition, so the icon follows its current
            // result. When it returns false, nothing in this item can open the delete dialog.
            if (canEditMode()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Clipping before clickable keeps the touch ripple inside the rounded shape.
                    Image(
                        Drawable.DeleteIcon,
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .clickable { openDeleteDialog = true }
                    )
                }
            }
        }
    }
}
